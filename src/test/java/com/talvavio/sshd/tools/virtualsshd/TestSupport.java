package com.talvavio.sshd.tools.virtualsshd;

import static org.junit.Assert.fail;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Properties;
import java.util.concurrent.Callable;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

final class TestSupport {
	static Properties settings(int port, String users) {
		Properties settings = new Properties();
		settings.setProperty("Port", String.valueOf(port));
		settings.setProperty("Users", users);
		return settings;
	}

	static int freePort() throws IOException {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/**
	 * Waits until the event thread has run what the tabs posted to it.
	 */
	static void flushEvents() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
		});
	}

	/**
	 * @return the tab's state and whether Start, Stop and Restart are enabled, such as "Idle 100",
	 *         once the event thread has shown the last refresh
	 */
	static String status(StatusTab tab) throws Exception {
		flushEvents();
		StringBuilder status = new StringBuilder(((JLabel) tab.getComponent(3)).getText()).append(' ');
		for (int i = 4; i < 7; i++) {
			status.append(tab.getComponent(i).isEnabled() ? '1' : '0');
		}
		return status.toString();
	}

	static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				fail("Timed out");
			}
			Thread.sleep(100);
		}
	}
}
