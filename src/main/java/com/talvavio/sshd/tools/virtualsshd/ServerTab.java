/*
 * Shows a server's settings in a MigLayout form with a port field and a listening-address field.
 * It fills the port from the first server that the shared ClientRPC reports. Loading happens once,
 * from the constructor: the remote calls run on the calling thread and only the widget update is
 * posted to the Swing event thread.
 */
package com.talvavio.sshd.tools.virtualsshd;

import com.sshtools.ui.swing.NumericTextField;
import com.sshtools.ui.swing.ResourceIcon;
import com.sshtools.ui.swing.Tab;
import com.sshtools.virtualsshd.common.api.ClientRPC;
import com.sshtools.virtualsshd.common.api.VirtualConfiguration;

import java.awt.Component;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.jgroups.Address;

final class ServerTab extends JPanel implements Tab {
	private ClientRPC api;
	private Address address;
	private NumericTextField port;
	private JTextField listeningAddress;

	ServerTab(ClientRPC api) {
		super(new MigLayout());
		this.api = api;
		add(new JLabel("Port"), "gap para");
		add(port = new NumericTextField(0, 65535), "wrap");
		add(new JLabel("Listening Addresses"), "gap para");
		add(listeningAddress = new JTextField(20), "wrap");
		// Any failure, such as no reachable server, is swallowed so the tab is still built with
		// empty fields.
		try {
			updateFromRemote();
		} catch (Throwable e) {
		}
	}

	public boolean validateTab() {
		return true;
	}

	public void tabSelected() {
	}

	public String getTabToolTipText() {
		return "Server Configuration";
	}

	public String getTabTitle() {
		return "Server";
	}

	public int getTabMnemonic() {
		return 's';
	}

	public Icon getTabLargeIcon() {
		return new ResourceIcon("/images/server-48x48.png");
	}

	public Icon getTabIcon() {
		return new ResourceIcon("/images/server-32x32.png");
	}

	public Component getTabComponent() {
		return this;
	}

	public String getTabCategory() {
		return "Configuration";
	}

	public void applyTab() {
	}

	public void updateFromRemote() throws Throwable {
		// Only the first address is used: the loop stores it, reads its configuration and breaks.
		// With no servers, address and the fields stay unchanged.
		for (Iterator<Address> addressIterator = api.getServers().iterator(); addressIterator.hasNext();) {
			address = addressIterator.next();
			final VirtualConfiguration config = api.getConfiguration(address);
			// The Swing update is posted to the event thread, and config is final so the Runnable
			// can capture it.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					port.setValue(config.getInt("Port"));
				}
			});
			break;
		}
	}
}
