/*
 * Checks that AssetTool decodes assets in each encoding: plain JSON, Base64 with compression, and
 * enciphered content encoding. The enciphered case picks its key by asset key. Enciphered test
 * assets come from encoded, which follows the server's order of steps. It calls the decrypt
 * routine to encipher, which works for a stream cipher that applies the same keystream in both
 * directions.
 */
package com.renmevan.app.client.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;
import java.util.EnumSet;

import org.apache.commons.codec.binary.Base64;
import org.junit.Test;

import com.renmevan.tools.CompressionTool;
import com.renmevan.web.api.Asset;
import com.renmevan.web.api.AssetEncoding;
import com.renmevan.web.api.AssetKey;
import com.renmevan.web.api.AssetType;
import com.renmevan.web.api.DeviceInfo;
import com.renmevan.web.api.content.ContentVersion;
import com.renmevan.web.exceptions.UtdDecryptionException;

public class AssetToolTest
{
	/**
	 * A serialized ContentVersion 3.74.2. Decoding it to that class lets the tests check major 3
	 * and minor 74.
	 */
	private static final String JSON = "{\"major\":3,\"minor\":74,\"increment\":2}";

	/**
	 * Supplies the two keys assets are enciphered with: the fingerprint and the device key.
	 */
	private static DeviceInfo device()
	{
		DeviceInfo deviceInfo = new DeviceInfo("fingerprint-1", "android");
		deviceInfo.setDeviceKey("device-key-1");
		return deviceInfo;
	}

	/** Encodes as the server does: JSON, then zlib, then the cipher, then Base64. */
	private static Asset encoded(AssetKey key, String text, String cipherKey) throws Exception
	{
		// Compresses first and then enciphers, so decoding must reverse the steps: Base64, then
		// the cipher, then inflate.
		byte[] bytes = UserDataDecryptor.streamCipherDecrypt(cipherKey, CompressionTool.deflate(text.getBytes(StandardCharsets.UTF_8)));
		// copyOf gives this asset a set of its own rather than the shared CONTENT_ENCODING
		// constant.
		return new Asset(key, EnumSet.copyOf(AssetEncoding.CONTENT_ENCODING), Base64.encodeBase64String(bytes));
	}

	@Test
	public void decodesEachEncoding() throws Exception
	{
		Asset json = new Asset(new AssetKey(AssetType.TOPIC, "1"), EnumSet.of(AssetEncoding.JSON), JSON);
		// Nothing is enciphered here, so a null device is enough to decode.
		assertEquals(3, AssetTool.decodeObject(json, null, ContentVersion.class).getMajor());

		byte[] zipped = CompressionTool.deflate(JSON.getBytes(StandardCharsets.UTF_8));
		Asset compressed = new Asset(new AssetKey(AssetType.TOPIC, "2"), EnumSet.of(AssetEncoding.BASE64, AssetEncoding.COMPRESSED),
				Base64.encodeBase64String(zipped));
		assertEquals(JSON, AssetTool.decodeString(compressed, null));

		// every asset but the device info is encrypted with the device key
		Asset topic = encoded(new AssetKey(AssetType.TOPIC, "3"), JSON, "device-key-1");
		assertEquals(74, AssetTool.decodeObject(topic, device(), ContentVersion.class).getMinor());
		// DEVICE_INFO is enciphered with the fingerprint rather than the device key.
		Asset deviceInfo = encoded(AssetKey.DEVICE_INFO, JSON, "fingerprint-1");
		assertEquals(JSON, AssetTool.decodeString(deviceInfo, device()));
	}

	@Test
	public void refusesAWrongKey() throws Exception
	{
		try
		{
			// A wrong key must raise UtdDecryptionException; fail is reached only if decoding
			// succeeds.
			AssetTool.decodeString(encoded(new AssetKey(AssetType.TOPIC, "4"), JSON, "another-key"), device());
			fail("decoded with the wrong key");
		}
		catch (UtdDecryptionException expected)
		{
		}
		try
		{
			// The key follows the asset key, so a DEVICE_INFO asset enciphered with the device key
			// is refused.
			AssetTool.decodeObject(encoded(AssetKey.DEVICE_INFO, JSON, "device-key-1"), device(), ContentVersion.class);
			fail("device info decoded with the device key");
		}
		catch (UtdDecryptionException expected)
		{
		}
	}

	@Test
	public void removeBase64KeepsTheSharedEncodingSets()
	{
		Asset asset = new Asset(new AssetKey(AssetType.TOPIC, "5"), AssetEncoding.DEFAULT_ENCODING, Base64.encodeBase64String(new byte[] { 1, 2, 3 }));
		// Decodes the data to raw bytes in place and drops BASE64 from this asset's encodings. The
		// last assertion shows that the shared DEFAULT_ENCODING constant still holds BASE64.
		AssetTool.removeBase64(asset);
		assertArrayEquals(new byte[] { 1, 2, 3 }, (byte[]) asset.getData());
		assertFalse(asset.isBase64());
		assertTrue(asset.isCompressed());
		assertTrue(AssetEncoding.DEFAULT_ENCODING.contains(AssetEncoding.BASE64));
	}
}
