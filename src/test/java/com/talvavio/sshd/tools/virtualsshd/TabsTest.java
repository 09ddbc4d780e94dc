/*
 * Tests the status, users and server tabs against live group members. Setup joins one client,
 * starts two servers on free ports and waits until the client sees both, and every test shares
 * them. The status test clicks buttons by child index, refreshes with updateFromRemote and probes
 * the first server's port after each step.
 */
package com.talvavio.sshd.tools.virtualsshd;

import static com.talvavio.sshd.tools.virtualsshd.TestSupport.await;
import static com.talvavio.sshd.tools.virtualsshd.TestSupport.flushEvents;
import static com.talvavio.sshd.tools.virtualsshd.TestSupport.freePort;
import static com.talvavio.sshd.tools.virtualsshd.TestSupport.settings;
import static com.talvavio.sshd.tools.virtualsshd.TestSupport.status;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sshtools.ui.swing.NumericTextField;
import com.sshtools.virtualsshd.common.api.ClientRPC;
import com.sshtools.virtualsshd.server.VirtualSSHDServer;

import java.net.Socket;
import java.rmi.ConnectException;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListModel;

import org.jgroups.Address;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The tabs with ClientRPC as VirtualSSHDPanel joins them, and two stand-in servers, the first of
 * which the tabs show.
 */
public class TabsTest {
	private static ClientRPC rpc;
	private static VirtualSSHDServer first;
	private static VirtualSSHDServer second;
	private static int firstPort;

	@BeforeClass
	public static void joinGroup() throws Exception {
		rpc = new ClientRPC(VirtualSSHDPanel.class.getResource("/udp.xml"));
		firstPort = freePort();
		first = new VirtualSSHDServer(settings(firstPort, "alice,bob"));
		second = new VirtualSSHDServer(settings(freePort(), "carol"));
		// The client's view can lag behind the servers' joins, so the count is polled.
		await(() -> rpc.getServers().size() == 2);
	}

	@AfterClass
	public static void leaveGroup() throws Exception {
		first.close();
		second.close();
	}

	private static void assertListening(boolean listening) throws Exception {
		// A refused connection means nothing listens; the catch names java.net.ConnectException
		// because the imported one is java.rmi's.
		try (Socket socket = new Socket("127.0.0.1", firstPort)) {
			if (!listening) {
				fail("Port " + firstPort + " listens");
			}
		} catch (java.net.ConnectException e) {
			if (listening) {
				throw e;
			}
		}
	}

	@Test
	public void statusTabStartsStopsAndRestartsTheFirstServer() throws Throwable {
		StatusTab tab = new StatusTab(rpc);
		// While stopped, only Start, child 4, is enabled, giving the flags 100.
		assertEquals("Idle 100", status(tab));
		assertEquals("Stand-in server 1.0", ((JLabel) tab.getComponent(1)).getText());
		assertListening(false);

		((AbstractButton) tab.getComponent(4)).doClick();
		// After Start and the refresh, Stop and Restart are enabled and the port accepts
		// connections.
		tab.updateFromRemote();
		assertEquals("Active 011", status(tab));
		assertListening(true);

		((AbstractButton) tab.getComponent(6)).doClick();
		// Restart, child 6, closes the socket and opens it again on the same port, so nothing
		// visible changes.
		tab.updateFromRemote();
		assertEquals("Active 011", status(tab));
		assertListening(true);

		((AbstractButton) tab.getComponent(5)).doClick();
		// Stop, child 5, closes the socket, leaving the shared server stopped.
		tab.updateFromRemote();
		assertEquals("Idle 100", status(tab));
		assertListening(false);
	}

	@Test
	public void usersTabListsTheFirstServersUsers() throws Exception {
		ListModel<?> users = ((JList<?>) new UsersTab(rpc).getComponent(0)).getModel();
		// The server splits its Users setting on commas and keeps that order, so two names come
		// back.
		assertEquals(2, users.getSize());
		assertEquals("alice", users.getElementAt(0).toString());
		assertEquals("bob", users.getElementAt(1).toString());
	}

	@Test
	public void serverTabShowsTheFirstServersPort() throws Exception {
		ServerTab tab = new ServerTab(rpc);
		flushEvents();
		assertEquals(firstPort, ((NumericTextField) tab.getComponent(1)).getValue());
	}

	@Test
	public void serverThatLeftGivesConnectException() throws Exception {
		VirtualSSHDServer third = new VirtualSSHDServer(settings(freePort(), ""));
		await(() -> rpc.getServers().size() == 3);
		// Joining after the other two, the third server is last in the client's view, at index 2.
		Address gone = rpc.getServers().get(2);
		third.close();
		await(() -> rpc.getServers().size() == 2);
		try {
			// The address was once valid, but ClientRPC's membership check now rejects it before
			// any remote call.
			rpc.isStarted(gone);
			fail();
		} catch (ConnectException e) {
		}
	}
}
