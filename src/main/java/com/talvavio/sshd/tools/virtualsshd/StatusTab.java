/*
 * Shows the version and run state of the first server that the shared ClientRPC reports, with
 * start, stop and restart buttons that act on that server. updateFromRemote queries the remote
 * side, remembers the server in address, and posts one label and button refresh to the Swing event
 * thread. The constructor calls it once, and the panel's background timer calls it again every few
 * seconds. The buttons send their command to whichever address the latest refresh stored.
 */
package com.talvavio.sshd.tools.virtualsshd;

import com.sshtools.ui.swing.ResourceIcon;
import com.sshtools.ui.swing.Tab;
import com.sshtools.virtualsshd.common.api.ClientRPC;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.ConnectException;
import java.util.Iterator;

import javax.management.Notification;
import javax.management.NotificationListener;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jgroups.Address;
import org.jgroups.ChannelException;

public final class StatusTab extends JPanel implements Tab,
		NotificationListener {

	static final Log log = LogFactory.getLog(StatusTab.class);

	/**
	 * Each state pairs a label colour with its text: UNKNOWN covers a failed or missing query, and
	 * ACTIVE and IDLE come from isStarted.
	 */
	public enum StatusType {
		UNKNOWN(Color.magenta, "Unknown"), ACTIVE(Color.green.darker(),
				"Active"), IDLE(Color.orange.darker(), "Idle"), STOPPED(
				Color.red.darker(), "Stopped");

		private Color color;
		private String text;

		StatusType(Color color, String text) {
			this.color = color;
			this.text = text;
		}

		public Color getColor() {
			return color;
		}

		public String getText() {
			return text;
		}
	}

	private static final long serialVersionUID = 1L;
	private JLabel versionLabel;
	private JLabel statusLabel;
	private JButton start;
	private JButton stop;
	private StatusType statusType;
	private ClientRPC api;
	private String versionText;
	private JButton restart;
	private Address address;

	public StatusTab(ClientRPC api) throws ChannelException {
		super(new MigLayout());
		add(new JLabel("Version:"), "");
		add(versionLabel = new JLabel("Unknown"), "growx,span 2,wrap");
		add(new JLabel("ClientRPC:"), "");
		add(statusLabel = new JLabel("Unknown"), "span 2,wrap");
		add(start = new JButton(new ResourceIcon("/images/start-64x64.png")),
				"gapx,gapy");
		add(stop = new JButton(new ResourceIcon("/images/stop-64x64.png")),
				"gapx,gapy");
		add(restart = new JButton(new ResourceIcon("/images/restart-64x64.png")),
				"gapx,gapy,wrap");
		statusLabel.setFont(UIManager.getFont("Label.font").deriveFont(
				Font.BOLD));
		// Each button passes address, which is null until a refresh has found a server. Any
		// failure is printed and shown in an error dialog rather than propagated.
		start.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					api.startup(address);
				} catch (Throwable e1) {
					e1.printStackTrace();
					JOptionPane.showMessageDialog(StatusTab.this, e1.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
				}
			}
		});
		stop.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					api.shutdown(address);
				} catch (Throwable e1) {
					e1.printStackTrace();
					JOptionPane.showMessageDialog(StatusTab.this, e1.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
				}
			}
		});
		restart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					api.restart(address);
				} catch (Throwable e1) {
					e1.printStackTrace();
					JOptionPane.showMessageDialog(StatusTab.this, e1.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
				}
			}
		});
		this.api = api;
		// Failures are dropped so the tab is still built, and the refresh still posts the Unknown
		// state through its finally block.
		try {
			updateFromRemote();
		} catch (Throwable e) {
		}
	}

	private void doSimpleMethod(String name) {
	}

	public void updateFromRemote() throws Throwable {

		// The values are reset first so that a failed query ends as Unknown rather than keeping
		// the previous result.
		versionText = "Unknown";
		statusType = StatusType.UNKNOWN;
		try {
			for (Iterator<Address> addressIterator = api.getServers().iterator(); addressIterator.hasNext();) {
				address = addressIterator.next();
				System.out.println("Connecting to " + address);
				// If isStarted throws, statusType stays UNKNOWN. If only getVersionInformation
				// throws, the state is already ACTIVE or IDLE while the version stays Unknown.
				statusType = api.isStarted(address) ? StatusType.ACTIVE
						: StatusType.IDLE;
				versionText = api.getVersionInformation(address);
				break;
			}
		} catch (ConnectException ce) {
			// A ConnectException is rethrown so the panel's timer sees the lost connection. Other
			// Throwables pass through the same way, since the method declares Throwable.
			statusType = StatusType.UNKNOWN;
			throw ce;
		} finally {
			// This refresh is posted whether the query succeeded or threw. For example, isStarted
			// true gives a green Active label with stop and restart enabled and start disabled,
			// IDLE enables only start, and UNKNOWN disables all three.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					versionLabel.setText(versionText);
					statusLabel.setForeground(statusType.getColor());
					statusLabel.setText(statusType.getText());
					stop.setEnabled(statusType.equals(StatusType.ACTIVE));
					start.setEnabled(statusType.equals(StatusType.IDLE));
					restart.setEnabled(statusType.equals(StatusType.ACTIVE));
				}
			});
		}
	}

	public boolean validateTab() {
		return true;
	}

	public void tabSelected() {
	}

	public String getTabToolTipText() {
		return "Current status of service";
	}

	public String getTabTitle() {
		return "ClientRPC";
	}

	public int getTabMnemonic() {
		return 's';
	}

	public Icon getTabLargeIcon() {
		return new ResourceIcon("/images/status-48x48.png");
	}

	public Icon getTabIcon() {
		return new ResourceIcon("/images/status-32x32.png");
	}

	public Component getTabComponent() {
		return this;
	}

	public String getTabCategory() {
		return "Configuration";
	}

	public void applyTab() {
	}

	/**
	 * This only logs the notification, and no state or label changes.
	 */
	public void handleNotification(Notification notification, Object handback) {
		log.info("!!!!" + notification);
	}

}
