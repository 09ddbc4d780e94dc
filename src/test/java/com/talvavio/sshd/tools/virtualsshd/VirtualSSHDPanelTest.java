/*
 * Builds the complete panel on a manager, gathers its component tree and follows one status tab
 * while a server and a silent member join and leave the group. collect adds every descendant depth
 * first, and find returns the first of a type in that order.
 */
package com.talvavio.sshd.tools.virtualsshd;

import static com.talvavio.sshd.tools.virtualsshd.TestSupport.await;
import static com.talvavio.sshd.tools.virtualsshd.TestSupport.freePort;
import static com.talvavio.sshd.tools.virtualsshd.TestSupport.settings;
import static com.talvavio.sshd.tools.virtualsshd.TestSupport.status;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sshtools.ui.swing.NumericTextField;
import com.sshtools.virtualsshd.common.api.ClientRPC;
import com.sshtools.virtualsshd.server.VirtualSSHDServer;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;

import org.junit.Test;

public class VirtualSSHDPanelTest {
	/**
	 * JUnit makes a new instance for each test, so the list starts empty each time.
	 */
	private final List<Component> components = new ArrayList<Component>();

	private void collect(Container container) {
		for (Component component : container.getComponents()) {
			components.add(component);
			// Each JComponent is a Container, so the walk reaches the whole Swing tree.
			if (component instanceof Container) {
				collect((Container) component);
			}
		}
	}

	private <T> T find(Class<T> type) {
		for (Component component : components) {
			if (type.isInstance(component)) {
				return type.cast(component);
			}
		}
		return null;
	}

	@Test
	public void panelShowsTheTabsAndFollowsTheGroup() throws Exception {
		VirtualSSHDPanel panel = new VirtualSSHDPanel();
		panel.init(new VirtualSSHDManager());
		collect(panel);
		List<String> titles = new ArrayList<String>();
		for (Component component : components) {
			// Any button with text is taken in tree order, so the assertion fixes both which
			// titled buttons exist and their order.
			if (component instanceof AbstractButton && !((AbstractButton) component).getText().isEmpty()) {
				titles.add(((AbstractButton) component).getText());
			}
		}
		assertEquals(List.of("Server", "Users", "ClientRPC"), titles);
		StatusTab statusTab = find(StatusTab.class);
		// With no server in the group, the state is Unknown and Start, Stop and Restart are all
		// disabled.
		assertEquals("Unknown 000", status(statusTab));
		assertNull(find(NumericTextField.class).getValue());

		// A server that joins later is shown by the timer's refresh, and is dropped once it leaves.
		VirtualSSHDServer server = new VirtualSSHDServer(settings(freePort(), "alice"));
		try {
			await(() -> status(statusTab).equals("Idle 100"));
		} finally {
			// Closed in finally, so a timeout does not leave the server in the group.
			server.close();
		}
		await(() -> status(statusTab).equals("Unknown 000"));

		// A member that cannot answer makes a refresh fail. The panel leaves the group, joins it
		// again on a later tick, and leaves it for good when closed.
		ClientRPC silent = new ClientRPC(VirtualSSHDPanel.class.getResource("/udp.xml"));
		try {
			// silent first sees the panel's client, so an empty list means the panel left, and a
			// count of one means it joined again.
			await(() -> silent.getServers().isEmpty());
			await(() -> silent.getServers().size() == 1);
			panel.close();
			await(() -> silent.getServers().isEmpty());
		} finally {
			silent.close();
		}
	}
}
