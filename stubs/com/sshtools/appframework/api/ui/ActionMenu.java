/*
 * Stand-in for the maker's application framework: a menu of actions (a type only).
 */
package com.sshtools.appframework.api.ui;

public class ActionMenu {
}
