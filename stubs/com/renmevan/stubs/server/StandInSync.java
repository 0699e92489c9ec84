/*
 * Part of the content-server stand-in (not the real service): the files a client downloads (the
 * search index that StandInUnidex builds from the content data set), the sync list entry that names
 * each with its size and MD5 sums, and the CDN path that serves them whole or by byte range to a
 * client holding the entry's access cookie.
 */
package com.renmevan.stubs.server;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.renmevan.web.api.AssetKey;

class StandInSync
{
	/** The size of the chunks the client checks one by one. */
	static final int CHUNK_BYTES = 16 * 1024;
	static final String COOKIE = "CDN-Access";
	private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

	private final StandInContent content;
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final byte[] secret = new byte[16];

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
		return files.get(key);
	}

	/** The access cookie's value for an asset's file. */
	String cookie(String key) throws Exception
	{
		MessageDigest sha = MessageDigest.getInstance("SHA-256");
		sha.update(secret);
		return Base64.getUrlEncoder().withoutPadding().encodeToString(sha.digest(key.getBytes(StandardCharsets.UTF_8)));
	}

	static String md5(byte[] bytes, int from, int to) throws Exception
	{
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		md5.update(bytes, from, to - from);
		StringBuilder hex = new StringBuilder();
		for (byte b : md5.digest())
			hex.append(String.format("%02x", b & 0xff));
		return hex.toString();
	}

	/** The sync list of one asset: where its file is, its size, its MD5 and the MD5 of each chunk. */
	StandInServer.Answer syncAsset(String type, String id, String domain) throws Exception
	{
		String key = type + "/" + id;
		byte[] bytes = file(key);
		if (bytes == null)
			return StandInServer.refuse(404, "REMOTE_SERVER_ERROR");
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
		return new StandInServer.Answer(200, StandInServer.assets(StandInServer.jsonAsset(AssetKey.CDN_SYNC_LIST, Arrays.asList(bundle))));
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
		return new StandInServer.Answer(206, Arrays.copyOfRange(bytes, from, to + 1))
				.header("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
	}
}
