/*
 * Computes the MD5 digest of a file's bytes and renders it as lowercase hex, optionally writing
 * that text to a sibling file. getMd5MessageDigest does the streaming read, and the other methods
 * build on it.
 */
package com.renmevan.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class Md5Tool {

  public static void main(String[] argv) {
    try {
      System.out.println(Md5Tool.getMD5Checksum(new File("apache-tomcat-5.5.17.exe")));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static String getHexString(byte[] b) throws Exception {
    String result = "";
    for (int i = 0; i < b.length; i++) {
      // Adding 0x100 forces three hex digits before the first is dropped, keeping leading zeros:
      // byte 0x0A gives 266, "10a", then "0a".
      result += Integer.toString((b[i] & 0xff) + 0x100, 16).substring(1);
    }
    return result;
  }

  public static String getMD5Checksum(File file) throws Exception {
    return getHexString(getMd5ChecksumBytes(file));
  }

  public static byte[] getMd5ChecksumBytes(File file) throws Exception {
    return getMd5MessageDigest(file).digest();
  }

  public static MessageDigest getMd5MessageDigest(File file) throws Exception {
    InputStream fis = new FileInputStream(file);
    byte[] ioBuffer = new byte[1048576];
    MessageDigest digest = MessageDigest.getInstance("MD5");
    int read;
    // read until end of stream
    do {
      read = fis.read(ioBuffer);
      // The 1 MiB buffer is reused; only the bytes read are digested, and the loop ends when read
      // returns -1.
      if (read > 0) {
        digest.update(ioBuffer, 0, read);
      }
    } while (read != -1);
    fis.close();
    return digest;
  }

  public static File writeMD5ChecksumFile(File fileToWriteMd5For) throws Exception {
    // get Checksum as a hex string
    String checksum = getMD5Checksum(fileToWriteMd5For);
    // The hex text, with no newline, goes next to the input with .MD5 appended to its full path.
    File returnFile = new File(fileToWriteMd5For.getAbsolutePath() + ".MD5");
    FileOutputStream out = new FileOutputStream(returnFile);
    out.write(checksum.getBytes());
    out.close();
    return returnFile;
  }

}
