/*
 * A pluggable hostname lookup that returns the addresses for a name, or throws
 * UnknownHostException when the name cannot be resolved.
 */
package com.renmevan.app.client;

import java.net.InetAddress;
import java.net.UnknownHostException;

public interface DnsResolver {
	InetAddress[] resolve(String hostname) throws UnknownHostException;
}
