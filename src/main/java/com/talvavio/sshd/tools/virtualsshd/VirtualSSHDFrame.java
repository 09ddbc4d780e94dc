/*
 * Main window: sets the frame icon from /images/frame48.png and hides the new-window action.
 */
package com.talvavio.sshd.tools.virtualsshd;

import com.sshtools.appframework.ui.SshToolsApplicationFrame;
import com.sshtools.ui.swing.ResourceIcon;

public class VirtualSSHDFrame extends SshToolsApplicationFrame {
	public VirtualSSHDFrame() {
		setIconImage(new ResourceIcon(getClass(), "/images/frame48.png").getImage());

		showNewWindowAction(false);
	}
}
