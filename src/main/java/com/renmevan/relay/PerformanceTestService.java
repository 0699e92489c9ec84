/*
 * Declares a set of operations, most taking a seconds argument beside their test input: void
 * transactions, echoes of a string or a map, random string and map builders keyed by a seed, and
 * int, Integer and Long conversions. Only fail declares a checked exception, while
 * throwIndexOutOfBounds names an unchecked one.
 */
package com.renmevan.relay;

import java.util.Map;

public interface PerformanceTestService {

	public void fail(String pass, long seconds) throws Exception;

	public void voidTransactionZero(String pass, long seconds);

	public void voidTransactionOne(String pass, long seconds);
	
	public void voidTransactionTwo(String pass, long seconds);

	public Map <String, String> echo(Map <String, String>testParameter, long seconds);

	public String echo(String testParameter, long seconds);

	public void throwIndexOutOfBounds(String pass, long seconds) throws IndexOutOfBoundsException;

	public String getHelloNoArgs();

	public String syncTransaction(final String marker1, final int count, final long seconds);

	public String getRandomString(final int seed, final long seconds);

	public Map<String, String> getRandomMap(final int seed, final int count, final long seconds);

	public int toInt(String jsonRequest);
	
	public String toString(Integer integer);

	public String toString(Long aLong);
	
}
