/*
 * Stand-in for the maker's application framework: a panel painted with an image.
 */
package com.sshtools.appframework.ui;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JPanel;

public class ImagePanel extends JPanel {
	private Icon icon;

	public ImagePanel(Icon icon) {
		this.icon = icon;
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		return new Dimension(Math.max(size.width, icon.getIconWidth()), Math.max(size.height, icon.getIconHeight()));
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		icon.paintIcon(this, g, 0, 0);
	}
}
