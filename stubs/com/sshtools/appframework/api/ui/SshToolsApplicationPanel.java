/*
 * Stand-in for the maker's application framework: the panel that the application places in
 * each container.
 */
package com.sshtools.appframework.api.ui;

import com.sshtools.appframework.api.SshToolsApplicationException;
import com.sshtools.appframework.ui.SshToolsApplication;
import com.sshtools.ui.swing.AppAction;

import java.util.Collection;

import javax.swing.Icon;
import javax.swing.JPanel;

public abstract class SshToolsApplicationPanel extends JPanel {
	protected SshToolsApplication application;

	public void init(SshToolsApplication application) throws SshToolsApplicationException {
		this.application = application;
	}

	public abstract boolean canClose();

	public abstract boolean close();

	public abstract Collection<ActionMenu> getAdditionalActionMenus();

	public abstract Collection<AppAction> getAdditionalActions();

	public abstract Icon getIcon();

	public abstract void setAvailableActions();
}
