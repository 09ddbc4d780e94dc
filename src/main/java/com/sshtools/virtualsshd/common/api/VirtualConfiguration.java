/*
 * Carries a server's settings back through a remote call; Properties is Serializable, so the
 * wrapper is too.
 */
package com.sshtools.virtualsshd.common.api;

import java.io.Serializable;
import java.util.Properties;

/**
 * One server's settings, as sent to the manager.
 */
public class VirtualConfiguration implements Serializable {
	private static final long serialVersionUID = 1L;

	private Properties settings;

	public VirtualConfiguration(Properties settings) {
		this.settings = settings;
	}

	public int getInt(String name) {
		// Trimming lets " 2222 " parse as 2222; a name that is not set fails with
		// NullPointerException.
		return Integer.parseInt(settings.getProperty(name).trim());
	}
}
