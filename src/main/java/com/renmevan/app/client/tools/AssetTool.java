package com.renmevan.app.client.tools;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.EnumSet;
import java.util.Set;

import org.apache.commons.codec.binary.Base64;

import com.google.gson.JsonParseException;
import com.renmevan.app.client.MessageBundleLocal;
import com.renmevan.tools.CompressionTool;
import com.renmevan.tools.JsonTool;
import com.renmevan.web.api.Asset;
import com.renmevan.web.api.AssetEncoding;
import com.renmevan.web.api.AssetKey;
import com.renmevan.web.api.DeviceInfo;
import com.renmevan.web.api.LocalAppMessage;
import com.renmevan.web.exceptions.UtdDecryptionException;
import com.renmevan.web.exceptions.UtdRuntimeException;

/**
 * Undoes the encodings of an asset's payload. The server applies them in the order JSON,
 * COMPRESSED (zlib), ENCRYPTED (UserDataDecryptor's cipher), BASE64; they are undone in reverse.
 * The DEVICE_INFO asset is encrypted with the device's fingerprint, every other one with the
 * device key. Encrypted data that does not decode with the key raises UtdDecryptionException.
 */
public class AssetTool
{
	private AssetTool()
	{
	}

	public static <T> T decodeObject(Asset asset, DeviceInfo deviceInfo, Class<T> clazz)
	{
		String json = decodeString(asset, deviceInfo);
		if (json == null)
			return null;
		try
		{
			return JsonTool.fromJson(json, clazz);
		}
		catch (JsonParseException exc)
		{
			if (asset.isEncrypted())
				throw new UtdDecryptionException(new MessageBundleLocal(LocalAppMessage.GENERIC_ERROR), exc);
			throw new UtdRuntimeException("Asset " + asset.getAssetKey() + " is not valid JSON", exc);
		}
	}

	/**
	 * The payload as text. A payload that is neither text nor bytes (already decoded) is returned
	 * as its string form; a null asset or payload gives null.
	 */
	public static String decodeString(Asset asset, DeviceInfo deviceInfo)
	{
		if (asset == null || asset.getData() == null)
			return null;
		Object data = asset.getData();
		if (!(data instanceof String) && !(data instanceof byte[]))
			return data.toString();
		if (data instanceof String && !asset.isBase64() && !asset.isEncrypted() && !asset.isCompressed())
			return (String) data;

		byte[] bytes = data instanceof byte[] ? (byte[]) data : ((String) data).getBytes(StandardCharsets.UTF_8);
		if (asset.isBase64())
			bytes = Base64.decodeBase64(bytes);
		if (asset.isEncrypted())
		{
			String key = getKey(asset.getAssetKey(), deviceInfo);
			bytes = UserDataDecryptor.streamCipherDecrypt(key, bytes);
		}
		if (asset.isCompressed())
		{
			try
			{
				bytes = CompressionTool.inflate(bytes);
			}
			catch (IOException | RuntimeException exc)
			{
				if (asset.isEncrypted())
					throw new UtdDecryptionException(new MessageBundleLocal(LocalAppMessage.GENERIC_ERROR), exc);
				throw new UtdRuntimeException("Asset " + asset.getAssetKey() + " does not inflate", exc);
			}
		}
		if (!asset.isEncrypted())
			return new String(bytes, StandardCharsets.UTF_8);
		try
		{
			// Text decrypted with a wrong key is almost never valid UTF-8.
			return StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
					.onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(bytes)).toString();
		}
		catch (CharacterCodingException exc)
		{
			throw new UtdDecryptionException(new MessageBundleLocal(LocalAppMessage.GENERIC_ERROR), exc);
		}
	}

	/**
	 * Turns a Base64 text payload into its bytes and drops the BASE64 flag, so that storage keeps
	 * the bytes. The asset gets a set of its own, as the encoding sets may be shared.
	 */
	public static void removeBase64(Asset asset)
	{
		if (!asset.isBase64() || asset.getData() == null)
			return;
		Object data = asset.getData();
		byte[] bytes = data instanceof byte[] ? (byte[]) data : data.toString().getBytes(StandardCharsets.UTF_8);
		asset.setData(Base64.decodeBase64(bytes));
		Set<AssetEncoding> encodings = EnumSet.noneOf(AssetEncoding.class);
		encodings.addAll(asset.getAssetEncoding());
		encodings.remove(AssetEncoding.BASE64);
		asset.setAssetEncoding(encodings);
	}

	private static String getKey(AssetKey assetKey, DeviceInfo deviceInfo)
	{
		if (deviceInfo == null)
			throw new UtdDecryptionException(new MessageBundleLocal(LocalAppMessage.GENERIC_ERROR),
					new IllegalStateException("No device info to decrypt " + assetKey));
		String key = AssetKey.DEVICE_INFO.equals(assetKey) ? deviceInfo.getFingerPrint() : deviceInfo.getDeviceKey();
		if (key == null)
			throw new UtdDecryptionException(new MessageBundleLocal(LocalAppMessage.GENERIC_ERROR),
					new IllegalStateException("No key to decrypt " + assetKey));
		return key;
	}
}
