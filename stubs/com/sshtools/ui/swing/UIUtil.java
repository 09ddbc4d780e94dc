/*
 * Stand-in for the maker's UI library: placing windows.
 */
package com.sshtools.ui.swing;

import java.awt.Component;
import java.awt.Window;

public class UIUtil {
	/**
	 * Centres a window over relativeTo, SwingConstants.CENTER being the one position that this
	 * program asks for.
	 */
	public static void positionComponent(int position, Component comp, Component relativeTo) {
		((Window) comp).setLocationRelativeTo(relativeTo);
	}
}
