/*
 * Part of the content-server stand-in (not the real service): the files a client downloads (the
 * search index that StandInUnidex builds from the content data set, and the content databases of a
 * full sync that StandInContentDb builds from it), the sync list that names each with its size and
 * MD5 sums (for one asset, or for a content database type: GET /services/local/sync/list/<type>
 * ?languageCode=.., SyncListCdnGetRequest), and the CDN path that serves them whole or by byte range
 * to a client holding the entry's access cookie.
 */
package com.renmevan.stubs.server;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.renmevan.tools.Md5Tool;
import com.renmevan.web.api.AssetKey;
import com.renmevan.web.api.AssetType;
import com.renmevan.web.api.ContentDatabaseType;

class StandInSync
{
	/** The size of the chunks the client checks one by one. */
	static final int CHUNK_BYTES = 16 * 1024;
	static final String COOKIE = "CDN-Access";
	private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

	private final StandInContent content;
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final byte[] secret = new byte[16];
	/** Made on the first content database (it draws the graphics' images). */
	private StandInTopics topics;

	StandInSync(StandInContent content)
	{
		this.content = content;
		new SecureRandom().nextBytes(secret);
	}

	/** The bytes of the file of an asset ("TYPE/id"), made on first use; null for one it does not have. */
	synchronized byte[] file(String key) throws Exception
	{
		if (!files.containsKey(key) && (key.equals(AssetKey.UNIDEX.getKey()) || key.equals(AssetKey.UNIDEX_AUTOCOMPLETE.getKey())))
		{
			File file = File.createTempFile("stand-in-unidex", ".sqlite");
			file.delete();
			StandInUnidex.build(content, file);
			files.put(key, Files.readAllBytes(file.toPath()));
			file.delete();
		}
		if (!files.containsKey(key) && (key.equals(AssetKey.CONTENT_SMALL.getKey()) || key.equals(AssetKey.CONTENT_MEDIUM.getKey())
				|| key.equals(AssetKey.CONTENT_LARGE.getKey())))
		{
			if (topics == null)
				topics = new StandInTopics(content);
			File file = File.createTempFile("stand-in-content", ".sqlite");
			file.delete();
			StandInContentDb.build(content, topics, new AssetKey(AssetType.CONTENT, key.substring(key.indexOf('/') + 1)), file);
			files.put(key, Files.readAllBytes(file.toPath()));
			file.delete();
		}
		return files.get(key);
	}

	/** The access cookie's value for an asset's file. */
	String cookie(String key)
	{
		return StandInServer.mark(secret, key);
	}

	/** The MD5 of part of the bytes, in the hex form the client compares (Md5Tool). */
	static String md5(byte[] bytes, int from, int to) throws Exception
	{
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		md5.update(bytes, from, to - from);
		return Md5Tool.getHexString(md5.digest());
	}

	/** The sync list of one asset: where its file is, its size, its MD5 and the MD5 of each chunk. */
	StandInServer.Answer syncAsset(String type, String id, String domain) throws Exception
	{
		Map<String, Object> bundle = bundle(type, id, domain);
		if (bundle == null)
			return StandInServer.refuse(404, "REMOTE_SERVER_ERROR");
		return new StandInServer.Answer(200, StandInServer.assets(StandInServer.jsonAsset(AssetKey.CDN_SYNC_LIST, Arrays.asList(bundle))));
	}

	/**
	 * The sync list of a full sync of a content database type (a ContentDatabaseType name, any
	 * case): a bundle per asset key of the type that the stand-in has a file for, the content
	 * database first (the client installs them in this order, and a small one removes the search
	 * index files); a unidex key stands for the language's own (English: UNIDEX and
	 * UNIDEX_AUTOCOMPLETE; another language's index files are not made, so left out). The old
	 * AUTOCOMPLETE and SEARCH_INDEX files of SMALL, MEDIUM and LARGE are not made either.
	 */
	StandInServer.Answer syncList(String databaseType, String languageCode, String domain) throws Exception
	{
		ContentDatabaseType type = ContentDatabaseType.safeValueOf(databaseType.toUpperCase(Locale.ROOT));
		if (type == null)
			return StandInServer.refuse(404, "REMOTE_SERVER_ERROR");
		String suffix = languageCode == null || languageCode.isEmpty() || languageCode.equalsIgnoreCase("EN") ? ""
				: "_" + languageCode.toLowerCase(Locale.ROOT);
		List<AssetKey> keys = new ArrayList<AssetKey>();
		for (Iterator<AssetKey> it = type.getAssetKeys(); it.hasNext();)
		{
			AssetKey key = it.next();
			if (key.getAssetType() == AssetType.CONTENT)
				keys.add(0, key);
			else if (key.getAssetType() == AssetType.UNIDEX)
				keys.add(new AssetKey(AssetType.UNIDEX, key.getAssetId() + suffix));
		}
		List<Map<String, Object>> bundles = new ArrayList<Map<String, Object>>();
		for (AssetKey key : keys)
		{
			Map<String, Object> bundle = bundle(key.getAssetType().name(), key.getAssetId(), domain);
			if (bundle != null)
				bundles.add(bundle);
		}
		return new StandInServer.Answer(200, StandInServer.assets(StandInServer.jsonAsset(AssetKey.CDN_SYNC_LIST, bundles)));
	}

	/** A sync list entry: where the asset's file is, its size, its MD5 and the MD5 of each chunk; null without a file. */
	private Map<String, Object> bundle(String type, String id, String domain) throws Exception
	{
		String key = type + "/" + id;
		byte[] bytes = file(key);
		if (bytes == null)
			return null;
		List<String> chunks = new ArrayList<String>();
		for (int from = 0; from < bytes.length; from += CHUNK_BYTES)
			chunks.add(md5(bytes, from, Math.min(bytes.length, from + CHUNK_BYTES)));
		Map<String, Object> assetKey = new LinkedHashMap<String, Object>();
		assetKey.put("assetType", type);
		assetKey.put("assetId", id);
		Map<String, Object> bundle = new LinkedHashMap<String, Object>();
		bundle.put("assetKey", assetKey);
		bundle.put("url", "https://" + domain + "/cdn/" + key);
		bundle.put("cookieName", COOKIE);
		bundle.put("cookieValue", cookie(key));
		bundle.put("totalBytes", Integer.toString(bytes.length));
		bundle.put("chunkBytes", Integer.toString(CHUNK_BYTES));
		bundle.put("md5Hash", md5(bytes, 0, bytes.length));
		bundle.put("chunkMd5Hashes", chunks);
		return bundle;
	}

	/**
	 * A file from the CDN path: its size (HEAD), the whole file, or the byte range asked for (206);
	 * refused without the access cookie.
	 */
	StandInServer.Answer cdn(String key, String cookies, String range) throws Exception
	{
		byte[] bytes = file(key);
		if (bytes == null)
			return StandInServer.refuse(404, "REMOTE_SERVER_ERROR");
		if (cookies == null || !Arrays.asList(cookies.split(";\\s*")).contains(COOKIE + "=" + cookie(key)))
			return StandInServer.refuse(403, "PERMISSION_DENIED");
		Matcher m = range == null ? null : RANGE.matcher(range);
		if (m == null || !m.matches())
			return new StandInServer.Answer(200, bytes);
		int from = Integer.parseInt(m.group(1));
		int to = m.group(2).isEmpty() ? bytes.length - 1 : (int) Math.min(bytes.length - 1L, Long.parseLong(m.group(2)));
		if (from > to)
			return new StandInServer.Answer(416, new byte[0]);
		if (rangesBeforeDrop == 0 && dropsLeft > 0)
		{
			// the line is down: the connection ends with no answer
			dropsLeft--;
			return new StandInServer.Answer(-1, new byte[0]);
		}
		if (rangesBeforeDrop > 0)
			rangesBeforeDrop--;
		rangesServed++;
		byte[] part = Arrays.copyOfRange(bytes, from, to + 1);
		if (damageNext)
		{
			// the damage a bad line would do in transit
			damageNext = false;
			part[0] ^= 0x5a;
		}
		return new StandInServer.Answer(206, part).header("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
	}

	/** The next range served arrives damaged (one byte changed), as over a bad line. */
	volatile boolean damageNext;
	/** Ranges served before the line goes down (-1: it stays up), and connections it then drops. */
	volatile int rangesBeforeDrop = -1;
	volatile int dropsLeft;
	/** Ranges served so far. */
	volatile int rangesServed;
}
