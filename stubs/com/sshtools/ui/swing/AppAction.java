/*
 * Stand-in for the maker's UI library: an action of the application (a type only).
 */
package com.sshtools.ui.swing;

import javax.swing.AbstractAction;

public abstract class AppAction extends AbstractAction {
}
