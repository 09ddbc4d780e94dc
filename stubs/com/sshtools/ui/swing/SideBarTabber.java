/*
 * Stand-in for the maker's UI library: a side bar of the tabs' icons and titles beside the
 * chosen tab's component.
 */
package com.sshtools.ui.swing;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

public class SideBarTabber extends JPanel {
	private Box bar = Box.createVerticalBox();
	private CardLayout cards = new CardLayout();
	private JPanel pages = new JPanel(cards);
	private ButtonGroup group = new ButtonGroup();

	public SideBarTabber() {
		super(new BorderLayout());
		add(bar, BorderLayout.WEST);
		add(pages, BorderLayout.CENTER);
	}

	public void addTab(final Tab tab) {
		final String key = String.valueOf(group.getButtonCount());
		pages.add(tab.getTabComponent(), key);
		AbstractButton button = new JToggleButton(tab.getTabTitle(), tab.getTabLargeIcon());
		button.setToolTipText(tab.getTabToolTipText());
		button.setVerticalTextPosition(SwingConstants.BOTTOM);
		button.setHorizontalTextPosition(SwingConstants.CENTER);
		button.setMaximumSize(new Dimension(Short.MAX_VALUE, button.getPreferredSize().height));
		button.addActionListener(e -> {
			cards.show(pages, key);
			tab.tabSelected();
		});
		group.add(button);
		bar.add(button);
		if (group.getButtonCount() == 1) {
			button.doClick();
		}
	}
}
