/*
 * Lists the users of the first server reported by the shared ClientRPC in a JList backed by a
 * DefaultListModel. The list is loaded once, from the constructor, and any failure is ignored so
 * the tab still appears, possibly empty.
 */
package com.talvavio.sshd.tools.virtualsshd;

import com.sshtools.ui.swing.ResourceIcon;
import com.sshtools.ui.swing.Tab;
import com.sshtools.virtualsshd.common.api.ClientRPC;

import java.awt.BorderLayout;
import java.awt.Component;
import java.security.Principal;
import java.util.Iterator;

import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JPanel;

import org.jgroups.Address;
import org.jgroups.ChannelException;

final class UsersTab extends JPanel implements Tab {

	private JList list;
	private Address address;
	private ClientRPC api;
	/**
	 * The model holds the Principal objects themselves, and the list's default renderer shows each
	 * one through toString.
	 */
	private DefaultListModel model = new DefaultListModel();

	public UsersTab(ClientRPC api) throws ChannelException {
		super(new BorderLayout());
		this.api = api;
		list = new JList(model);
		try {
			updateFromRemote();
		} catch (Throwable e) {

		}
		add(list, BorderLayout.CENTER);
	}

	public boolean validateTab() {
		return true;
	}

	public void tabSelected() {
	}

	public String getTabToolTipText() {
		return "Users";
	}

	public String getTabTitle() {
		return "Users";
	}

	public int getTabMnemonic() {
		return 's';
	}

	public Icon getTabLargeIcon() {
		return new ResourceIcon("/images/users-48x48.png");
	}

	public Icon getTabIcon() {
		return new ResourceIcon("/images/users-32x32.png");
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
		for (Iterator<Address> addressIterator = api.getServers().iterator(); addressIterator.hasNext();) {
			address = addressIterator.next();
			// The model is cleared only once a server is found, so with no servers the old entries
			// remain. A duplicate Principal is added again, since DefaultListModel does not check
			// for duplicates.
			model.removeAllElements();
			for (Iterator<Principal> userIterator = api.getUsers(address); userIterator.hasNext();) {
				model.addElement(userIterator.next());
			}
			break;
		}
	}
}
