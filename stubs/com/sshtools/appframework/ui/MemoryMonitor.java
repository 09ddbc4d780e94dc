/*
 * Stand-in for the maker's application framework: a window showing the JVM's memory use.
 */
package com.sshtools.appframework.ui;

import java.awt.Frame;

import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.Timer;

public class MemoryMonitor {
	public static void showMemoryMonitor() {
		final JFrame frame = new JFrame("Memory Monitor");
		final JProgressBar bar = new JProgressBar();
		bar.setStringPainted(true);
		frame.add(bar);
		Timer timer = new Timer(1000, e -> {
			if (!frame.isDisplayable()) {
				((Timer) e.getSource()).stop();
				return;
			}
			Runtime runtime = Runtime.getRuntime();
			int used = (int) ((runtime.totalMemory() - runtime.freeMemory()) >> 20);
			int total = (int) (runtime.totalMemory() >> 20);
			bar.setMaximum(total);
			bar.setValue(used);
			bar.setString(used + " MB used of " + total + " MB (max " + (runtime.maxMemory() >> 20) + " MB)");
		});
		timer.setInitialDelay(0);
		timer.start();
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.setSize(320, 60);
		// Beside the main window.
		for (Frame main : Frame.getFrames()) {
			if (main.isShowing()) {
				frame.setLocation(main.getX() + main.getWidth(), main.getY());
			}
		}
		frame.setVisible(true);
	}
}
