package com.renmevan.web.api.license;

import org.apache.commons.codec.binary.Base64;

public class ActivationRequest {
	private String deviceType;
	private String deviceFingerprint;
	public ActivationRequest(String deviceType, String deviceFingerprint)
	{
		this.deviceType = deviceType;
		this.deviceFingerprint = deviceFingerprint;
	}
	public static ActivationRequest getActivationRequest(String input) throws Exception
	{
		// Input is a quintets of base32-encoded padded data.  Our encoding strips off the "Z" padding.
		// Data is 2 bytes of device type followed by the fingerprint bytes, returned in base64
		String replacedStr = input.replace("Z", "").replace("-","");
		// The last two characters are the checksum and the rest is data. Input shorter than two
		// characters after stripping throws here.
		String checksum = replacedStr.substring(replacedStr.length() - 2);
		// The checksum covers only the data characters, matching what getHumanReadable appends
		// before padding.
		if (!checksum.equalsIgnoreCase(Base32Encoder.getChecksum(replacedStr.substring(0,replacedStr.length() - 2)))) {
			throw new Exception("Checksum did not match in string " + replacedStr);
		}
        byte[] unpaddedData = Base32Encoder.decode(replacedStr.substring(0,replacedStr.length() - 2));
        // The first two decoded bytes become the device type, one character per byte. Decoded data
        // must hold at least two bytes.
        String deviceType = Base32Encoder.byteArrayToASCIIString(unpaddedData, 0,2);
        byte[] deviceFingerPrintBytes = new byte[unpaddedData.length - 2];
        for (int iTarget = 0, iSource = 2; iSource < unpaddedData.length; iTarget++, iSource++)
    	{
    		deviceFingerPrintBytes[iTarget] = unpaddedData[iSource];
    	}
        // The fingerprint is kept as base64 so getHumanReadable can rebuild the same bytes.
        String deviceFingerprint = Base64.encodeBase64String(deviceFingerPrintBytes);
		return new ActivationRequest(deviceType, deviceFingerprint);
	}
	public String getDeviceFingerprint() {
		return deviceFingerprint;
	}
	public String getDeviceType() {
		return deviceType;
	}

    /**
     * This is the inverse of getActivationRequest. It builds device type bytes plus fingerprint,
     * then base32, checksum, Z padding and dashed groups of five.
     */
    public String getHumanReadable() {
		// base64 - decode back to bytes, add device type, then encode back to base32
    	byte[] dfBytes = Base64.decodeBase64(deviceFingerprint);
    	byte[] ecBytes = new byte[dfBytes.length + 2];  // packed data to decode
    	int iTarget = 0;
    	for (int iSource = 0; iSource < 2; iTarget++, iSource++)
    	{
    		// Only the first two bytes of the device type are packed.
    		ecBytes[iTarget] = deviceType.getBytes()[iSource];
    	}
    	for (int iSource = 0; iSource < dfBytes.length; iTarget++, iSource++)
    	{
    		ecBytes[iTarget] = dfBytes[iSource];
    	}
    	String o = Base32Encoder.encode(ecBytes);
		o += Base32Encoder.getChecksum(o);

		int byteAdditionLength = (o.length() % 5);
		if (byteAdditionLength != 0)
		for (int iCount = 0; iCount < (o.length() % 5); iCount++)
		{
			o += Base32Encoder.PADDING_CHAR; // in base 32, the padding character
		}
		o = Base32Encoder.makeQuintets(o);
		return o;
	}
}
