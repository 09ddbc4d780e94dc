/*
 * Stand-in for the maker's UI library: a splash image shown until dismissed or for at most
 * the given time.
 */
package com.sshtools.ui.swing;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.Timer;

public class SplashWindow {
	private JWindow window;
	private Timer timer;

	public SplashWindow(JFrame owner, Image image, int millis) {
		window = new JWindow(owner);
		window.getContentPane().add(new JLabel(new ImageIcon(image)));
		window.pack();
		window.setLocationRelativeTo(null);
		timer = new Timer(millis, e -> dismiss());
		timer.setRepeats(false);
	}

	public void show() {
		window.setVisible(true);
		timer.start();
	}

	public void dismiss() {
		timer.stop();
		window.dispose();
	}
}
