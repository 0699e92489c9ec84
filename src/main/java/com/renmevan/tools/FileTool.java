package com.renmevan.tools;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream and file helpers.
 */
public class FileTool {

	private static final int BUFFER_SIZE = 8192;

	private FileTool() {
	}

	/**
	 * Copies everything from input to output, then closes both, also when the copy fails. Closing
	 * the output is what finishes a wrapping stream such as DeflaterOutputStream, so callers read
	 * the target only after this returns.
	 * 
	 * @return the number of bytes copied
	 */
	public static long copyStream(final InputStream input, final OutputStream output) throws IOException {
		long total = 0;
		try (InputStream in = input; OutputStream out = output) {
			final byte[] buffer = new byte[BUFFER_SIZE];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
				total += read;
			}
			out.flush();
		}
		return total;
	}
}
