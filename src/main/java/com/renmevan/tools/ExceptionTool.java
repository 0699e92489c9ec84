package com.renmevan.tools;

/**
 * Helpers for passing checked exceptions on where a method cannot declare them.
 */
public class ExceptionTool {

	private ExceptionTool() {
	}

	/**
	 * Throws the given exception unchecked: a RuntimeException or Error as it is, anything else
	 * wrapped in a RuntimeException that keeps it as the cause. Never returns normally.
	 */
	public static void throwAsRuntimeException(final Throwable t) {
		if (t instanceof RuntimeException) {
			throw (RuntimeException) t;
		}
		if (t instanceof Error) {
			throw (Error) t;
		}
		throw new RuntimeException(t);
	}
}
