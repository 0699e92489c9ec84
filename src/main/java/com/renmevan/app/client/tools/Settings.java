package com.renmevan.app.client.tools;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.TreeMap;

import com.google.gson.reflect.TypeToken;
import com.renmevan.tools.JsonTool;
import com.renmevan.web.exceptions.UtdRuntimeException;

/**
 * The client's persistent key-value store: a JSON file in the data folder, written after every
 * change. Values that are not strings are kept as their JSON. Given a public folder and a key,
 * an encrypted copy is kept there too, and read when the data folder has none (after the app's
 * data was cleared). A failed save is kept as the last exception for the app to report.
 */
public class Settings
{
	static final String FILE_NAME = "settings.json";

	private static Settings instance;

	private File file;
	private File publicFile;
	private String encryptKey;
	private final Map<String, String> values = new TreeMap<String, String>();
	private Throwable lastException;

	protected Settings()
	{
	}

	public static synchronized Settings getInstance()
	{
		if (instance == null)
			throw new UtdRuntimeException("Settings used before Settings.init");
		return instance;
	}

	public static synchronized void init(File dataDir)
	{
		init(dataDir, null, null, Settings.class);
	}

	public static synchronized void init(File dataDir, File publicDir, String encryptKey, Class<? extends Settings> clazz)
	{
		Settings settings;
		try
		{
			settings = clazz.getDeclaredConstructor().newInstance();
		}
		catch (ReflectiveOperationException exc)
		{
			throw new UtdRuntimeException(exc);
		}
		settings.file = new File(dataDir, FILE_NAME);
		if (publicDir != null && encryptKey != null)
		{
			settings.publicFile = new File(publicDir, FILE_NAME);
			settings.encryptKey = encryptKey;
		}
		settings.load();
		instance = settings;
	}

	public synchronized String getString(String key)
	{
		return values.get(key);
	}

	public synchronized <T> T getObject(String key, Class<T> clazz)
	{
		String json = values.get(key);
		return json == null ? null : JsonTool.fromJson(json, clazz);
	}

	public synchronized boolean put(String key, Object value)
	{
		if (value == null)
			return remove(key);
		values.put(key, value instanceof String ? (String) value : JsonTool.toJson(value));
		return save();
	}

	public synchronized boolean remove(String key)
	{
		if (values.remove(key) == null)
			return true;
		return save();
	}

	public synchronized Throwable getLastException()
	{
		return lastException;
	}

	public synchronized void clearLastException()
	{
		lastException = null;
	}

	private void load()
	{
		try
		{
			String json = null;
			if (file.isFile())
				json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
			else if (publicFile != null && publicFile.isFile())
				json = new String(UserDataDecryptor.streamCipherDecrypt(encryptKey, Files.readAllBytes(publicFile.toPath())),
						StandardCharsets.UTF_8);
			if (json != null)
			{
				Type type = new TypeToken<Map<String, String>>() {}.getType();
				Map<String, String> stored = JsonTool.fromJson(json, type);
				if (stored != null)
					values.putAll(stored);
			}
		}
		catch (IOException | RuntimeException exc)
		{
			// An unreadable store starts empty; the next save replaces it.
			lastException = exc;
		}
	}

	private boolean save()
	{
		try
		{
			byte[] json = JsonTool.toJson(values).getBytes(StandardCharsets.UTF_8);
			write(file, json);
			if (publicFile != null)
				write(publicFile, UserDataDecryptor.streamCipherDecrypt(encryptKey, json));
			return true;
		}
		catch (IOException | RuntimeException exc)
		{
			lastException = exc;
			return false;
		}
	}

	private static void write(File target, byte[] data) throws IOException
	{
		target.getParentFile().mkdirs();
		File tmp = new File(target.getPath() + ".tmp");
		Files.write(tmp.toPath(), data);
		Files.move(tmp.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
	}
}
