/*
 * Folds any number of byte arrays or strings, the latter using the platform default charset, into
 * a fixed-length buffer. Each input byte is XOR-ed into the next position, wrapping to the start;
 * getFingerprint returns that buffer itself.
 */
package com.renmevan.app.client;

public class FingerprintBuilder {

	public void append( byte[] bytes ) {
		
	    // not the best XOR multi-byte algo but "good enough"
		if ( null == bytes )
			return;
		for ( int i = 0; i < bytes.length; i++ ) {
			if ( index >= buff.length )
				index = 0;			
			buff[index++] ^= bytes[i];
		}
		point = (byte) index;
	}
	
	public void append( String s ) {
		if ( null != s )
			append( s.getBytes() );
	}

	byte point = 0;

	private int index = 0;

	byte[] buff;

	public FingerprintBuilder( int bytesLength ) {
		buff = new byte[bytesLength];
		for ( int i = 0; i < buff.length; i++ )
			buff[i] = 0;
	}
	
	public byte[] getFingerprint() {
		return buff;
	}
}
