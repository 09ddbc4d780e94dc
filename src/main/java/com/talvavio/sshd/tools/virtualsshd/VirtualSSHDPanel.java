/*
 * Hosts the management tabs in a side-bar tabber and keeps the group connection alive. init
 * creates one ClientRPC from the /udp.xml resource, shares it with the server, users and status
 * tabs, and starts a daemon timer that fires at once and then every CONNECT_DELAY milliseconds.
 * While disconnected the timer tries to connect; otherwise it refreshes only the status tab. close
 * stops the timer and closes the ClientRPC.
 */
package com.talvavio.sshd.tools.virtualsshd;

import com.sshtools.appframework.api.SshToolsApplicationException;
import com.sshtools.appframework.api.ui.ActionMenu;
import com.sshtools.appframework.api.ui.SshToolsApplicationPanel;
import com.sshtools.appframework.ui.SshToolsApplication;
import com.sshtools.ui.swing.AppAction;
import com.sshtools.ui.swing.ResourceIcon;
import com.sshtools.ui.swing.SideBarTabber;
import com.sshtools.virtualsshd.common.api.ClientRPC;

import java.awt.BorderLayout;
import java.util.Collection;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jgroups.ChannelException;

/**
 * <p>
 * Panel that is used in all the VirtualSSHD windows.
 * </p>
 */
public class VirtualSSHDPanel extends SshToolsApplicationPanel {

	static final Log log = LogFactory.getLog(VirtualSSHDPanel.class);

	/**
	 * Timer period in milliseconds, so a status refresh or a reconnect attempt happens every five
	 * seconds.
	 */
	private static final int CONNECT_DELAY = 5000;

	private SideBarTabber tabber;
	private Timer timer;
	private StatusTab statusTab;
	private ClientRPC rpc;

	@Override
	public boolean canClose() {
		return true;
	}

	@Override
	public boolean close() {
		// This stops the timer's thread and leaves the group. close always allows the panel to close.
		timer.cancel();
		rpc.close();
		return true;
	}

	@Override
	public Collection<ActionMenu> getAdditionalActionMenus() {
		return null;
	}

	@Override
	public void init(SshToolsApplication application) throws SshToolsApplicationException {
		super.init(application);
		try {

			rpc = new ClientRPC(getClass().getResource("/udp.xml"));
			tabber = new SideBarTabber();
			tabber.addTab(new ServerTab(rpc));
			tabber.addTab(new UsersTab(rpc));
			tabber.addTab(statusTab = new StatusTab(rpc));
		} catch (ChannelException e) {
			// A ChannelException from creating the ClientRPC or building a tab is wrapped so that
			// init fails with a message.
			throw new SshToolsApplicationException("Failed to connect to status rpc.", e);
		}
		setLayout(new BorderLayout());
		add(tabber, BorderLayout.CENTER);
		// The timer runs on a daemon thread, so it alone does not keep the JVM running.
		timer = new Timer("ConnectTimer", true);
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				// Check for connection
				if (!isConnected()) {
					connect();
				} else {
					// Refresh the status tab
					try {
						statusTab.updateFromRemote();
					} catch (Throwable ce) {
						log.error("Lost connection.", ce);
						// Leaving the group makes isConnected false, so the next tick goes to connect(),
						// which joins it again.
						rpc.disconnect();
					}
				}
			}
		}, new Date(), CONNECT_DELAY);
	}

	@Override
	public Collection<AppAction> getAdditionalActions() {
		return null;
	}

	@Override
	public ResourceIcon getIcon() {
		return null;
	}

	@Override
	public void setAvailableActions() {
	}

	private boolean isConnected() {
		// rpc is null until init runs, and that counts as not connected.
		return rpc != null && rpc.isConnected();
	}

	private void connect() {
		// Only the timer calls this, after checking isConnected, so the exception marks a broken
		// precondition.
		if (isConnected()) {
			throw new IllegalStateException("Already connected");
		}
		try {
			rpc.connect();
			statusTab.updateFromRemote();
		} catch (Throwable e) {
			// If connect fails, the next tick retries. If only the refresh fails, the group stays
			// joined and the next tick refreshes again.
			log.error("Failed to join group.", e);
		}
	}
}
