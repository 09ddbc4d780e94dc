/*
 * Stand-in for the maker's application framework: a window that shows the application's panel.
 */
package com.sshtools.appframework.api.ui;

import com.sshtools.appframework.ui.SshToolsApplication;

public interface SshToolsApplicationContainer {
	void init(SshToolsApplication application, SshToolsApplicationPanel panel);
}
