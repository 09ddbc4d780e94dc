/*
 * Stand-in for the maker's UI library: an icon loaded from the classpath.
 */
package com.sshtools.ui.swing;

import javax.swing.ImageIcon;

public class ResourceIcon extends ImageIcon {
	public ResourceIcon(String path) {
		this(ResourceIcon.class, path);
	}

	public ResourceIcon(Class<?> base, String path) {
		super(base.getResource(path));
	}
}
