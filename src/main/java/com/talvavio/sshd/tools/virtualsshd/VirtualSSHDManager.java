/*
 * Starts and describes the VirtualSSHD desktop application on top of SshToolsApplication. Class
 * loading installs a handler that prints uncaught exceptions and resolves the preferences
 * directory. main then parses the command line, starts the plugin manager, builds the frame and
 * optional splash, and finishes on the Swing event thread by creating the container, dismissing
 * the splash and activating plugins. The remaining overrides supply the name, icons, preferences
 * directory, CLI options, reuse settings and about dialog that the framework asks for.
 */
package com.talvavio.sshd.tools.virtualsshd;

import com.maverick.util.GeneralUtil;
import com.sshtools.appframework.api.SshToolsApplicationException;
import com.sshtools.appframework.api.ui.SshToolsApplicationContainer;
import com.sshtools.appframework.ui.ImagePanel;
import com.sshtools.appframework.ui.MemoryMonitor;
import com.sshtools.appframework.ui.SshToolsApplication;
import com.sshtools.appframework.util.BrowserLauncher;
import com.sshtools.ui.swing.ResourceIcon;
import com.sshtools.ui.swing.SplashWindow;
import com.sshtools.ui.swing.UIUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.text.ParseException;

import javax.management.AttributeChangeNotification;
import javax.management.Notification;
import javax.management.NotificationListener;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Options;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * Manages the VirtualSSHD user interface and loaded plugins.
 * </p>
 */
public class VirtualSSHDManager extends SshToolsApplication {
	/**
	 * My logger
	 */
	static final Log log = LogFactory.getLog(VirtualSSHDManager.class);
	static {
		// Catch uncaught exceptions and output the error stack.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

			public void uncaughtException(Thread t, Throwable e) {
				e.printStackTrace();
			}
		});
	}
	/**
	 * Preferences directory
	 */
	public static File PREF_DIR = null;

	static {
		// If user.home cannot be read, PREF_DIR stays null and getApplicationPreferencesDirectory
		// returns null.
		String userHome = GeneralUtil.checkAndGetProperty("user.home", null);

		if (userHome != null) {
			String userSetPrefDir = System.getProperty("virtualsshd.prefs");

			// The virtualsshd.prefs system property overrides the default. With user.home set to
			// /home/u and no override, the result is /home/u/.virtualsshd.
			if (userSetPrefDir != null) {
				PREF_DIR = new File(userSetPrefDir);
			} else {
				PREF_DIR = new File(userHome + File.separator + ".virtualsshd");
			}

			// mkdirs creates any missing parents and its result is ignored, so an existing
			// directory is left as it is.
			PREF_DIR.mkdirs();
		}
	}

	/**
	 * Construct the manager with the default main container.
	 * 
	 * @throws ParseException
	 * @throws IOException
	 */
	public VirtualSSHDManager() throws IOException, ParseException {
		this(VirtualSSHDFrame.class);
	}

	/**
	 * Construct the manager with the specified main container class.
	 * 
	 * @param containerClass
	 * @throws ParseException
	 * @throws IOException
	 */
	public VirtualSSHDManager(Class<? extends SshToolsApplicationContainer> containerClass) throws IOException,
			ParseException {
		// VirtualSSHDPanel is the panel class the framework places in each container, and
		// containerClass is the window type around it.
		super(VirtualSSHDPanel.class, containerClass);
	}

	@Override
	public String getApplicationName() {
		return "VirtualSSHD";
	}

	@Override
	protected String getUnlicensedDescription() {
		return "Foundation";
	}

	@Override
	public BigInteger getApplicationModulus() {
		// Licence key modulus placeholder
		return new BigInteger(new byte[] { 0 });
	}

	@Override
	public BigInteger getApplicationExponent() {
		return new BigInteger(new byte[] { 1, 0, 1 });
	}

	@Override
	public Icon getApplicationLargeIcon() {
		return new ResourceIcon(getClass(), "/images/frame48.png");
	}

	@Override
	public File getApplicationPreferencesDirectory() {
		return PREF_DIR;
	}

	@Override
	public boolean canUpgrade() {
		return false;
	}

	@Override
	protected void postInitialization() {
	}

	/**
	 * Application entry point.
	 * 
	 * @param args
	 */
	public static final void main(String[] args) {
		try {
			// Create the main manager instance.
			final VirtualSSHDManager mgr = new VirtualSSHDManager();
			// The args go to init, and the later getCLI() checks for 'n' and 'm' read the options
			// declared in buildCLIOptions.
			mgr.init(args);
			log.info("Starting plugin manager");
			// Plugins are started here, before any window exists, and are only activated after the
			// container is built on the event thread.
			mgr.getPluginManager().start();
			log.info("Started plugin manager");
			// Create the container JFrame
			final VirtualSSHDFrame container = new VirtualSSHDFrame();
			// Show the splash screen if one wasnt requested otherwise on the
			// command line
			final SplashWindow splash = mgr.getCLI().hasOption('n') ? null : new SplashWindow(container,
					new ResourceIcon(VirtualSSHDFrame.class, "/images/splash.png").getImage(), 5000);
			// With -n or --nosplash, splash is null, so both the show here and the later dismiss
			// are skipped.
			if (splash != null) {
				splash.show();
			}
			// Now setup the application once the event thread has been started
			// up
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					try {
						log.debug("Creating container");
						// Container setup, the memory monitor, splash dismissal and plugin
						// activation all run in this order on the event thread, so plugins are
						// activated only once the window exists.
						mgr.newContainer(container);
						log.debug("Created container");
						// Were we asked to show the memory monitor
						if (mgr.getCLI().hasOption('m')) {
							MemoryMonitor.showMemoryMonitor();
						}
						if (splash != null) {
							splash.dismiss();
						}
						mgr.getPluginManager().activate();
					} catch (Exception e) {
						e.printStackTrace();
						JOptionPane.showMessageDialog(null, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
						// Any failure here shows the message and then exits with status 1.
						System.exit(1);
					}
				}
			});
		} catch (Exception e) {
			// Failures before the event-thread step, such as in the constructor, init or plugin
			// start, are reported the same way and end with exit status 1.
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}

	@Override
	public void buildCLIOptions(Options options) {
		// The superclass options are added first, then the three options here; only -c takes a
		// value.
		super.buildCLIOptions(options);
		options.addOption("n", "nosplash", false, "do not show the splash screen at startup.");
		options.addOption("m", "memmon", false, "display the memory monitor frame.");
		options.addOption("c", "configuration", true,
				"Use the specified directory as the location for SSHD configuration files.");
	}

	@Override
	public boolean isReuseCapable() {
		return true;
	}

	@Override
	public void reuseRequest(CommandLine arguments) throws SshToolsApplicationException {
	}

	/**
	 * Shows the about dialog with the application link and version.
	 */
	public void showAbout(Component parent) {
		// Builds a modal dialog that shows the about image, with a clickable link and a version
		// label over it and a Close button at the bottom right.
		JPanel buttonPanel = new JPanel(new BorderLayout());
		buttonPanel.setOpaque(false);
		JButton close = new JButton("Close");
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		buttonPanel.add(close, BorderLayout.EAST);
		JLabel linkLabel = new JLabel(getAboutURL());
		linkLabel.setForeground(Color.blue);
		linkLabel.setFont(new Font(linkLabel.getFont().getName(), Font.BOLD, 10));
		linkLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		// A click opens getAboutURL in the browser, and an IOException is only printed.
		linkLabel.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				try {
					BrowserLauncher.openURL(getAboutURL());
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
		});
		JLabel versionLabel = new JLabel(getApplicationVersion());
		versionLabel.setFont(new Font(versionLabel.getFont().getName(), Font.BOLD, 10));
		JPanel middlePanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		// The 120-pixel top inset pushes the link and version labels down over the image.
		middlePanel.setBorder(BorderFactory.createEmptyBorder(120, 0, 0, 0));
		middlePanel.setOpaque(false);
		middlePanel.add(linkLabel);
		middlePanel.add(versionLabel);
		ImagePanel imagePanel = new ImagePanel(new ResourceIcon(getClass(), "/images/about.png"));
		imagePanel.setLayout(new BorderLayout());
		imagePanel.add(buttonPanel, BorderLayout.SOUTH);
		imagePanel.add(middlePanel, BorderLayout.CENTER);
		// The owner is parent itself when it is a Frame, otherwise the window that contains
		// parent.
		final JDialog dialog = new JDialog(parent instanceof Frame ? (Frame) parent : (Frame) SwingUtilities
				.getWindowAncestor(parent), "About", true);
		dialog.getContentPane().setLayout(new BorderLayout());
		dialog.getContentPane().add(imagePanel, BorderLayout.CENTER);
		dialog.pack();
		UIUtil.positionComponent(SwingConstants.CENTER, dialog, parent);
		// The Close listener is added before setVisible, because a modal dialog blocks there until
		// it is disposed.
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.dispose();
			}
		});
		dialog.setVisible(true);
	}

	/**
	 * Writes the class, source, type and message of each received JMX notification to the log. For
	 * an attribute change it also logs the attribute name and type and the old and new values.
	 */
	public static class ClientListener implements NotificationListener {

		public void handleNotification(Notification notification, Object handback) {
			log.info("\nReceived notification:");
			log.info("\tClassName: " + notification.getClass().getName());
			log.info("\tSource: " + notification.getSource());
			log.info("\tType: " + notification.getType());
			log.info("\tMessage: " + notification.getMessage());
			if (notification instanceof AttributeChangeNotification) {
				AttributeChangeNotification acn = (AttributeChangeNotification) notification;
				log.info("\tAttributeName: " + acn.getAttributeName());
				log.info("\tAttributeType: " + acn.getAttributeType());
				log.info("\tNewValue: " + acn.getNewValue());
				log.info("\tOldValue: " + acn.getOldValue());
			}
		}
	}

	@Override
	protected int getDefaultReusePort() {
		return 48693;
	}

}
