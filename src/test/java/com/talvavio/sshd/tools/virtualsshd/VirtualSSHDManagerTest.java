/*
 * Checks the manager's preference directory, its command-line parsing and the logging of its
 * notification listener. The directory path comes from the virtualsshd.prefs system property,
 * which must be set before this class loads, since new File(null) throws NullPointerException.
 */
package com.talvavio.sshd.tools.virtualsshd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.management.AttributeChangeNotification;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.UnrecognizedOptionException;
import org.junit.BeforeClass;
import org.junit.Test;

public class VirtualSSHDManagerTest {
	private static File prefs = new File(System.getProperty("virtualsshd.prefs"));

	@BeforeClass
	public static void removePreferences() {
		// The manager class is not loaded yet, so its start creates the directory again.
		prefs.delete();
		// File.delete removes only an empty directory, so this fails if an earlier run left files
		// there.
		assertFalse(prefs.exists());
	}

	@Test
	public void preferencesDirectoryIsCreatedWhereThePropertySays() {
		// File.equals compares paths as written, so the manager must use the property's path
		// unresolved.
		assertEquals(prefs, VirtualSSHDManager.PREF_DIR);
		assertTrue(prefs.isDirectory());
	}

	@Test
	public void commandLineOptions() throws Exception {
		VirtualSSHDManager manager = new VirtualSSHDManager();
		manager.init(new String[] { "-n", "--memmon", "-c", "conf" });
		CommandLine cli = manager.getCLI();
		assertTrue(cli.hasOption('n'));
		// The long --memmon is found under its short name m, so both names belong to one option.
		assertTrue(cli.hasOption('m'));
		assertEquals("conf", cli.getOptionValue('c'));
	}

	@Test
	public void unknownOptionFailsInit() throws Exception {
		try {
			new VirtualSSHDManager().init(new String[] { "--bogus" });
			fail();
		} catch (UnrecognizedOptionException e) {
			assertEquals("Unrecognized option: --bogus", e.getMessage());
		}
	}

	@Test
	public void clientListenerLogsAttributeChanges() {
		final List<String> lines = new ArrayList<String>();
		Logger logger = Logger.getLogger(VirtualSSHDManager.class.getName());
		Handler handler = new Handler() {
			public void publish(LogRecord record) {
				lines.add(record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		};
		logger.addHandler(handler);
		try {
			new VirtualSSHDManager.ClientListener().handleNotification(
					new AttributeChangeNotification("server", 1, 0, "Port changed", "Port", "int", 22, 2222), null);
		} finally {
			// Removed in finally, so a failed call does not leave the handler on the shared
			// logger.
			logger.removeHandler(handler);
		}
		// Each field is a separate record led by a tab; 22 and 2222 are the notification's old and
		// new values, its last two constructor arguments.
		assertTrue(lines.contains("\tMessage: Port changed"));
		assertTrue(lines.contains("\tAttributeName: Port"));
		assertTrue(lines.contains("\tNewValue: 2222"));
		assertTrue(lines.contains("\tOldValue: 22"));
	}
}
