/*
 * Stand-in for the SSH server host: it joins the servers' group and answers the manager's
 * ClientRPC calls from a settings file, with a plain listening socket in place of an SSH server.
 */
package com.sshtools.virtualsshd.server;

import com.sshtools.virtualsshd.common.api.ClientRPC;
import com.sshtools.virtualsshd.common.api.VirtualConfiguration;
import com.sun.security.auth.UserPrincipal;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.security.Principal;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.jgroups.ChannelException;
import org.jgroups.JChannel;
import org.jgroups.blocks.RpcDispatcher;

public class VirtualSSHDServer {
	private Properties settings;
	private JChannel channel;
	private ServerSocket socket;

	public VirtualSSHDServer(Properties settings) throws ChannelException {
		this.settings = settings;
		channel = new JChannel(VirtualSSHDServer.class.getResource("/udp.xml"));
		new RpcDispatcher(channel, null, null, this);
		channel.connect(ClientRPC.GROUP);
	}

	public VirtualConfiguration getConfiguration() {
		return new VirtualConfiguration(settings);
	}

	public String getVersionInformation() {
		return "Stand-in server 1.0";
	}

	public List<Principal> getUsers() {
		List<Principal> users = new ArrayList<Principal>();
		for (String name : settings.getProperty("Users", "").split(",")) {
			if (!name.trim().isEmpty()) {
				users.add(new UserPrincipal(name.trim()));
			}
		}
		return users;
	}

	public synchronized boolean isStarted() {
		return socket != null;
	}

	public synchronized void startup() throws IOException {
		if (socket == null) {
			socket = new ServerSocket(getConfiguration().getInt("Port"), 50, InetAddress.getByName("127.0.0.1"));
		}
	}

	public synchronized void shutdown() throws IOException {
		if (socket != null) {
			socket.close();
			socket = null;
		}
	}

	public synchronized void restart() throws IOException {
		shutdown();
		startup();
	}

	/**
	 * Stops listening and leaves the group.
	 */
	public void close() throws IOException {
		shutdown();
		channel.close();
	}

	/**
	 * @param args the settings file (Port, and Users separated by commas)
	 */
	public static void main(String[] args) throws Exception {
		Properties settings = new Properties();
		try (InputStream in = new FileInputStream(args[0])) {
			settings.load(in);
		}
		final VirtualSSHDServer server = new VirtualSSHDServer(settings);
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				try {
					server.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		System.out.println("Serving " + args[0] + " in group " + ClientRPC.GROUP);
		Thread.currentThread().join();
	}
}
