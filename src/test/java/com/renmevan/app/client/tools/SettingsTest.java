/*
 * Checks Settings, a singleton that Settings.init points at a data folder. Values must persist
 * across a second init on that folder. An optional public folder keeps an encrypted copy that
 * restores deleted data. A write that cannot be saved is reported by put returning false and by
 * getLastException. Each test calls init on fresh folders before using getInstance.
 */
package com.renmevan.app.client.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.renmevan.web.api.ApplicationVersion;

public class SettingsTest
{
	/**
	 * Gives each test empty folders that are removed afterwards, so no stored value leaks between
	 * tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void valuesSurviveARestart() throws Exception
	{
		File data = folder.newFolder("data");
		Settings.init(data);
		Settings.getInstance().put("currentLanguage", "en-US");
		Settings.getInstance().put("version", new ApplicationVersion("3.74.2"));
		Settings.getInstance().put("gone", "x");
		// The removal must be persisted as well, not only the puts.
		Settings.getInstance().remove("gone");

		// A second init on the same folder reloads from disk, which stands in for a restart.
		Settings.init(data);
		assertEquals("en-US", Settings.getInstance().getString("currentLanguage"));
		assertEquals(new ApplicationVersion("3.74.2"), Settings.getInstance().getObject("version", ApplicationVersion.class));
		assertNull(Settings.getInstance().getString("gone"));
	}

	@Test
	public void theEncryptedPublicCopyRestoresClearedData() throws Exception
	{
		File data = folder.newFolder("data");
		File pub = folder.newFolder("public");
		Settings.init(data, pub, "key", Settings.class);
		LocalItemInfo item = new LocalItemInfo("7", "medical", "adult", "Asthma", "1", "en-US", new Date(1000));
		Settings.getInstance().put("bookmarks", item);
		// The public copy must not contain the title as readable text.
		assertFalse(new String(Files.readAllBytes(new File(pub, Settings.FILE_NAME).toPath())).contains("Asthma"));

		// Deleting the data file forces the next init to restore from the public copy.
		assertTrue(new File(data, Settings.FILE_NAME).delete());
		Settings.init(data, pub, "key", Settings.class);
		LocalItemInfo restored = Settings.getInstance().getObject("bookmarks", LocalItemInfo.class);
		assertEquals("Asthma", restored.getTitle());
		// The date comes back exact to the millisecond.
		assertEquals(1000, restored.getDate().getTime());
	}

	@Test
	public void aFailedSaveIsKeptAsTheLastException() throws Exception
	{
		// a data "folder" that is a file cannot hold the store
		Settings.init(folder.newFile("not-a-folder"));
		// The failed save returns false instead of throwing.
		assertFalse(Settings.getInstance().put("k", "v"));
		assertTrue(Settings.getInstance().getLastException() != null);
		Settings.getInstance().clearLastException();
		assertNull(Settings.getInstance().getLastException());
	}
}
