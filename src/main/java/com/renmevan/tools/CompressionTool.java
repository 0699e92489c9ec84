package com.renmevan.tools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

/**
 * Compression helpers built on java.util.zip Deflater and Inflater streams, for byte arrays and
 * files.
 */
public class CompressionTool {

	/**
	 * Compresses bytes of given array
	 * @param input the bytes to compress
	 * @return the compressed bytes
	 * @throws IOException
	 */
	public static byte[] deflate(final byte[] input) throws IOException {
		final ByteArrayInputStream bais = new ByteArrayInputStream(input);
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();

		FileTool.copyStream(bais, new DeflaterOutputStream(baos));
		final byte[] retVal = baos.toByteArray();

		baos.close();
		return retVal;

	}

	/**
	 * Compresses a given file
	 * @param input the file to compress
	 * @param output the file to write the compressed data to
	 * @throws Exception
	 */
	public static void deflateFile(final File input, final File output) throws Exception {
		// Creates missing parent directories first so opening the output file does not fail for
		// that reason.
		output.getAbsoluteFile().getParentFile().mkdirs();
		FileTool.copyStream(new FileInputStream(input), new DeflaterOutputStream(new FileOutputStream(output)));
	}

	/**
	 * Uncompresses bytes of given array
	 * @param input the compressed bytes
	 * @return the uncompressed bytes
	 * @throws IOException
	 */
	public static byte[] inflate(final byte[] input) throws IOException {

		final ByteArrayInputStream bais = new ByteArrayInputStream(input);
		final InflaterInputStream iis = new InflaterInputStream(bais);
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		FileTool.copyStream(iis, baos);
		final byte[] retVal = baos.toByteArray();

		bais.close();
		return retVal;

	}

	/**
	 * Uncompresses a given file
	 * @param input the compressed file
	 * @param output the file to write the uncompressed data to
	 * @throws IOException 
	 */
	public static void inflateFile(final File input, final File output) throws IOException {
		// Creates missing parent directories before the output file is opened.
		output.getAbsoluteFile().getParentFile().mkdirs();
		FileTool.copyStream(new InflaterInputStream(new FileInputStream(input)), new FileOutputStream(output));
	}
}
