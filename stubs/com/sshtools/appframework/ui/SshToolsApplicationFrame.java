/*
 * Stand-in for the maker's application framework: the main window, holding the application's
 * panel under File and Help menus.
 */
package com.sshtools.appframework.ui;

import com.sshtools.appframework.api.ui.SshToolsApplicationContainer;
import com.sshtools.appframework.api.ui.SshToolsApplicationPanel;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class SshToolsApplicationFrame extends JFrame implements SshToolsApplicationContainer {
	private JMenuItem newWindow = new JMenuItem("New Window");

	public void showNewWindowAction(boolean show) {
		newWindow.setVisible(show);
	}

	public void init(final SshToolsApplication application, final SshToolsApplicationPanel panel) {
		setTitle(application.getApplicationName() + " (" + application.getUnlicensedDescription() + ")");
		newWindow.addActionListener(e -> {
			try {
				application.newContainer(getClass().getDeclaredConstructor().newInstance());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		});
		JMenuItem exit = new JMenuItem("Exit");
		exit.addActionListener(e -> close(panel));
		JMenu file = new JMenu("File");
		file.add(newWindow);
		file.add(exit);
		JMenuItem about = new JMenuItem("About");
		about.addActionListener(e -> application.showAbout(this));
		JMenu help = new JMenu("Help");
		help.add(about);
		JMenuBar bar = new JMenuBar();
		bar.add(file);
		bar.add(help);
		setJMenuBar(bar);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				close(panel);
			}
		});
		getContentPane().add(panel);
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
	}

	/**
	 * Asks the panel, closes it and ends the program.
	 */
	private void close(SshToolsApplicationPanel panel) {
		if (panel.canClose() && panel.close()) {
			dispose();
			System.exit(0);
		}
	}
}
