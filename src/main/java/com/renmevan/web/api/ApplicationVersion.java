/*
 * Specializes Version for the application's own version, built from major, minor and patch numbers
 * or from a version string.
 */
package com.renmevan.web.api;

public class ApplicationVersion extends Version {
	private static final long serialVersionUID = 1L;
	
	@SuppressWarnings("unused")
	private ApplicationVersion() {
		super();
	}

	public ApplicationVersion(int major, int minor, int patch) {
		super(major,minor,patch);
	}

	public ApplicationVersion(String version) {
		super(version);
	}


}
