/*
 * Stand-in for the maker's application framework: a failure of the application.
 */
package com.sshtools.appframework.api;

public class SshToolsApplicationException extends Exception {
	public SshToolsApplicationException(String message, Throwable cause) {
		super(message, cause);
	}
}
