/*
 * Stand-in for the maker's UI library: a page of a SideBarTabber.
 */
package com.sshtools.ui.swing;

import java.awt.Component;

import javax.swing.Icon;

public interface Tab {
	boolean validateTab();

	void tabSelected();

	String getTabToolTipText();

	String getTabTitle();

	int getTabMnemonic();

	Icon getTabLargeIcon();

	Icon getTabIcon();

	Component getTabComponent();

	String getTabCategory();

	void applyTab();
}
