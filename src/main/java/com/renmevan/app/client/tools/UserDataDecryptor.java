package com.renmevan.app.client.tools;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.renmevan.web.exceptions.UtdRuntimeException;

/**
 * The stream cipher of user data: AES in counter mode, its 128-bit key and counter block taken
 * from the SHA-256 digest of the key string. The output is as long as the input, and applying the
 * cipher twice with the same key gives the input back, so the same call encrypts and decrypts.
 */
public class UserDataDecryptor
{
	private UserDataDecryptor()
	{
	}

	public static byte[] streamCipherDecrypt(String key, byte[] data)
	{
		try
		{
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
			Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOfRange(digest, 0, 16), "AES"),
					new IvParameterSpec(Arrays.copyOfRange(digest, 16, 32)));
			return cipher.doFinal(data);
		}
		catch (GeneralSecurityException exc)
		{
			throw new UtdRuntimeException(exc);
		}
	}
}
