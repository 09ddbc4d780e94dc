/*
 * Stand-in for the maker's application framework: parses the command line, hands a second
 * start's arguments to the running instance, and builds the application's panel into its
 * container. It reads no licence, so the application always runs as its unlicensed edition.
 */
package com.sshtools.appframework.ui;

import com.sshtools.appframework.api.SshToolsApplicationException;
import com.sshtools.appframework.api.ui.SshToolsApplicationContainer;
import com.sshtools.appframework.api.ui.SshToolsApplicationPanel;

import java.awt.Component;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.jar.JarFile;

import javax.swing.Icon;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.Options;

public abstract class SshToolsApplication {
	private Class<? extends SshToolsApplicationPanel> panelClass;
	private Options options = new Options();
	private CommandLine cli;
	private PluginManager pluginManager = new PluginManager();

	/**
	 * @param containerClass unused here: the container is handed to newContainer
	 */
	public SshToolsApplication(Class<? extends SshToolsApplicationPanel> panelClass,
			Class<? extends SshToolsApplicationContainer> containerClass) {
		this.panelClass = panelClass;
	}

	public abstract String getApplicationName();

	protected abstract String getUnlicensedDescription();

	public abstract BigInteger getApplicationModulus();

	public abstract BigInteger getApplicationExponent();

	public abstract Icon getApplicationLargeIcon();

	public abstract File getApplicationPreferencesDirectory();

	public abstract boolean canUpgrade();

	protected abstract void postInitialization();

	public abstract boolean isReuseCapable();

	public abstract void reuseRequest(CommandLine arguments) throws SshToolsApplicationException;

	protected abstract int getDefaultReusePort();

	public abstract void showAbout(Component parent);

	public void buildCLIOptions(Options options) {
	}

	/**
	 * Parses the command line. When the application is reuse capable and another instance
	 * already listens on the reuse port, the arguments go to it and this process exits.
	 */
	public void init(String[] args) throws Exception {
		buildCLIOptions(options);
		cli = new DefaultParser().parse(options, args);
		if (isReuseCapable()) {
			InetAddress loopback = InetAddress.getByName("127.0.0.1");
			try (Socket socket = new Socket(loopback, getDefaultReusePort())) {
				DataOutputStream out = new DataOutputStream(socket.getOutputStream());
				out.writeInt(args.length);
				for (String arg : args) {
					out.writeUTF(arg);
				}
				out.flush();
				System.exit(0);
			} catch (ConnectException e) {
				listenForReuse(new ServerSocket(getDefaultReusePort(), 50, loopback));
			}
		}
		postInitialization();
	}

	private void listenForReuse(final ServerSocket server) {
		Thread listener = new Thread("ReuseListener") {
			public void run() {
				while (true) {
					try (Socket socket = server.accept()) {
						DataInputStream in = new DataInputStream(socket.getInputStream());
						String[] args = new String[in.readInt()];
						for (int i = 0; i < args.length; i++) {
							args[i] = in.readUTF();
						}
						reuseRequest(new DefaultParser().parse(options, args));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
		listener.setDaemon(true);
		listener.start();
	}

	public CommandLine getCLI() {
		return cli;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/**
	 * Creates the panel, initialises it and shows it in the container.
	 */
	public SshToolsApplicationContainer newContainer(SshToolsApplicationContainer container)
			throws SshToolsApplicationException {
		SshToolsApplicationPanel panel;
		try {
			panel = panelClass.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new SshToolsApplicationException("Cannot create " + panelClass.getName(), e);
		}
		panel.init(this);
		container.init(this, panel);
		return container;
	}

	public String getAboutURL() {
		return getManifestAttribute("Implementation-URL");
	}

	public String getApplicationVersion() {
		return getManifestAttribute("Implementation-Version");
	}

	/**
	 * @return the attribute of the application jar's manifest, or null when not run from a jar
	 */
	private String getManifestAttribute(String name) {
		try (JarFile jar = new JarFile(new File(getClass().getProtectionDomain().getCodeSource().getLocation().toURI()))) {
			return jar.getManifest().getMainAttributes().getValue(name);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Starts and activates plugins. This program ships none, so there is nothing to load.
	 */
	public static class PluginManager {
		public void start() {
		}

		public void activate() {
		}
	}
}
