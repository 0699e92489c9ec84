/*
 * The server stand-in's key (see StandInServer): a self-signed certificate for 127.0.0.1 and
 * localhost, made with the JDK's keytool. The build runs main before the tests, so that the key is
 * in the test JVM's trust store before that JVM's first TLS use.
 */
package com.renmevan.stubs.server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class StandInKey
{
	private StandInKey()
	{
	}

	/** Makes the keystore unless the file already holds one. */
	static void make(File store) throws IOException, InterruptedException
	{
		if (store.isFile())
			return;
		store.getAbsoluteFile().getParentFile().mkdirs();
		String keytool = new File(System.getProperty("java.home"), "bin/keytool").getAbsolutePath();
		Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stand-in", "-keyalg", "RSA", "-keysize", "2048",
				"-validity", "2", "-dname", "CN=localhost", "-ext", "SAN=ip:127.0.0.1,dns:localhost",
				"-storetype", "PKCS12", "-keystore", store.getAbsolutePath(), "-storepass", StandInServer.STORE_PASSWORD)
				.redirectErrorStream(true).start();
		p.getOutputStream().close();
		byte[] out = p.getInputStream().readAllBytes();
		if (p.waitFor() != 0)
			throw new IOException("keytool failed: " + new String(out, StandardCharsets.UTF_8));
	}

	/** java ... StandInKey KEYSTORE */
	public static void main(String[] args) throws Exception
	{
		make(new File(args[0]));
	}
}
