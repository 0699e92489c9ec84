package com.renmevan.web.api.license;

import com.renmevan.web.exceptions.UtdRuntimeException;

public class Base32Encoder {
    public static final String PADDING_CHAR = "Z";
    public static final String QUINTET_DELIMITER = "-";
    /**
     * The alphabet has 32 characters and no Z, which leaves Z free to act as padding.
     */
    private static final String base32Chars = "ABCDEFGHIJKLMNOPQRSTUVWXY2345679";
    private static final int[] base32Lookup = {
            0xFF,0xFF,0x19,0x1A,0x1B,0x1C,0x1D,0x1E, // '0', '1', '2', '3', '4', '5', '6', '7'
            0xFF,0x1F,0xFF,0xFF,0xFF,0xFF,0xFF,0xFF, // '8', '9', ':', ';', '<', '=', '>', '?'
            0xFF,0x00,0x01,0x02,0x03,0x04,0x05,0x06, // '@', 'A', 'B', 'C', 'D', 'E', 'F', 'G'
            0x07,0x08,0x09,0x0A,0x0B,0x0C,0x0D,0x0E, // 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O'
            0x0F,0x10,0x11,0x12,0x13,0x14,0x15,0x16, // 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W'
            0x17,0x18,0x19,0xFF,0xFF,0xFF,0xFF,0xFF, // 'X', 'Y', 'Z', '[', '\', ']', '^', '_'
            0xFF,0x00,0x01,0x02,0x03,0x04,0x05,0x06, // '`', 'a', 'b', 'c', 'd', 'e', 'f', 'g'
            0x07,0x08,0x09,0x0A,0x0B,0x0C,0x0D,0x0E, // 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o'
            0x0F,0x10,0x11,0x12,0x13,0x14,0x15,0x16, // 'p', 'q', 'r', 's', 't', 'u', 'v', 'w'
            0x17,0x18,0xFF,0xFF,0xFF,0xFF,0xFF,0xFF  // 'x', 'y', 'z', '{', '|', '}', '~', DEL
            };


    /**
     * The end index is exclusive. Each byte maps straight to one char.
     */
    public static String byteArrayToASCIIString(byte[] bytes,int start, int end)
    {
    	StringBuffer output = new StringBuffer();
    	while (start < end)
    	{
            output.append((char)bytes[start++]);
    	}
        return output.toString();
    }

    /**
     * Unlike byteArrayToASCIIString, the end index here is inclusive. Decoding is big-endian:
     * {0x01,0x02} over 0..1 gives 258. More than eight bytes shift the earliest ones out.
     */
    public static long byteArrayToLong(byte[] bytes, int start, int end) {
        long v = 0;
        for (; start <= end; start++) {
            v = (v << 8) + (bytes[start] & 0xFF);
        }
        return v;
    }
    
    public static byte[] decode(String str) {
        // Take the string and turn it back into a byte array
        int decodedLength = str.length() * 5 / 8;
        byte[] b = new byte[decodedLength];  // note this will probably be bigger than we need, the remaining bytes will be empty bits
        int m = 0;
        int k = 0;

        // m counts the bits already filled in b[k]. With m up to 3, the next 5 bits still fit in
        // the current byte.
        for (int iSource = 0; iSource < str.length() ; iSource++) {
            // Characters below '0' are skipped rather than rejected, which is how dashes are
            // ignored.
            int v = (int)str.charAt(iSource) - 48;
            if (v < 0 || v >= 127) {
                continue;  // invalid value
            }
            v = base32Lookup[v];
            if (v == 0xFF) {
                continue;  // invalid value
            }
            // we got a valid value here
            if (m <= 3) {
                m = m + 5;
                m = m % 8;
                if (m == 0) {
                    b[k] = (byte) (b[k] | v);
                    k++;
                    if (k >= b.length) break;
                } else {
                    b[k] = (byte)(b[k] | (v << (8 - m)));
                }
            } else {
                // The value straddles two bytes. For example, with m=6 the top 2 bits close b[k]
                // and the low 3 bits start b[k+1].
                m = m + 5;
                m = m % 8;
                b[k] = (byte) (b[k] | (v >>> m));
                k++;
                if (k >= b.length) break;
                b[k] = (byte) (b[k] | (v << (8-m)));
            }
        }
        return b;
    }
    
    /**
     * The output length is the bit count divided by 5, rounded up. For example, 2 bytes are 16
     * bits and give 4 characters, the last padded with one zero bit. No Z padding is added here.
     */
    public static String encode(byte[] b) {
        StringBuffer o = new StringBuffer((b.length  + 7) * 8 / 5);
        int m=0;
        int k=0;
        while (k < b.length) {
            int v = b[k];
            if (v < 0) v += 256;
            // Fewer than 5 bits remain in b[k], so the rest are borrowed from the next byte. Past
            // the end, that byte counts as zero.
            if (m > 3) {
                // take the 8-m bits available in b[k], shift them right to as
                // far right as we can get them, then move up to the next b[k]
                // and use that too.
                int nextByte = 0;
                k++;
                if (k < b.length) {
                    nextByte = b[k];
                    if (nextByte < 0)  nextByte += 256;
                }
                v = (v & (0xFF >> m)); // set the high bits to zero
                m = m + 5;
                m = m % 8;
                // we now want to put m bits into this result
                v = (v << m);
                int numberOfRightBitsNeeded = 8 - m;
                v = v | (nextByte >>> numberOfRightBitsNeeded);
            } else {
                // this is easier
                m = m + 5;
                v = ((v >>> (8 - m)) & 0x1F);
                m = m % 8;
                if (m == 0) {
                    k++;
                }
            }
            // we have our byte, convert to character
            char c = base32Chars.charAt(v);
            o.append(c);
        }
        return o.toString();
    }

    /**
     * The checksum is the sum of the character codes mod 256, split into two 4-bit indexes. For
     * example, "AB" sums to 131 (0x83), giving indexes 8 and 3.
     */
    public static String getChecksum(String input) {
    	int checksum = 0;
    	for (int iPtr = 0; iPtr < input.length(); iPtr++) {
    		checksum = (checksum + (int)input.charAt(iPtr)) % 256; // unsigned byte
    	}
    	StringBuffer o = new StringBuffer();
    	o.append(base32Chars.charAt(checksum >> 4));
    	o.append(base32Chars.charAt((checksum & 0x0F)));
        return o.toString().toUpperCase();
    }

    /**
     * Each pair of hex digits becomes one byte: "0AFF" gives {0x0A, (byte)0xFF}. Input must have
     * even length, or charAt(i+1) throws.
     */
    public static byte[] hexStringToByteArray(String s) {
        int l = s.length();
        byte[] data = new byte[l/2];
        for (int i = 0; i < l; i+= 2) {
            data[i/2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                                 + Character.digit(s.charAt(i+1), 16));
        }
        return data;
    }

    /**
     * Keeps the low numberOfBytes bytes, big-endian: 258 with 2 bytes gives {0x01, 0x02}.
     */
    public static byte[] intToByteArray(int value, int numberOfBytes)
    {
    	byte[] outBytes = new byte[numberOfBytes];
    	for (int iTarget = 0; iTarget < numberOfBytes; iTarget++)
    	{
    		int rightMostBits = value >>> (8 * (numberOfBytes - 1 - iTarget));
    		int selectedBits = rightMostBits & 0x0000FF;
    		outBytes[iTarget] = (byte) selectedBits;
    	}
        return outBytes;
    }
    /**
     * Splits input into dash-joined groups of five, for example "ABCDEFGHIJ" becomes
     * "ABCDE-FGHIJ". An empty input gives an empty result.
     */
    public static String makeQuintets(String input)
    {
    	// Take an input and convert it to quintets
    	StringBuffer output = new StringBuffer();
    	if ((input.length() % 5) != 0) throw new UtdRuntimeException("Tried to make quintets out of a string that was an unexpected length");
    	for (int iStartIndex = 0; iStartIndex < input.length(); iStartIndex+= 5)
    	{
    		output.append(input.substring(iStartIndex, iStartIndex + 5));
    		if (iStartIndex < input.length() - 5) output.append(QUINTET_DELIMITER);
    	}
    	return output.toString();
    }
}
