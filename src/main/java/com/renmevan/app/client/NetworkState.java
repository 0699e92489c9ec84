/*
 * Describes each connection state: whether the client is online, whether background sync runs, and
 * the largest attachment download allowed.
 */
package com.renmevan.app.client;

public enum NetworkState {

	NONE(false, false, 0),

	DESKTOP(true, true, -1),

	WIFI(true, true, -1),

	WWAN(true, false, 20 * 1024 * 1024);


	private boolean online;

	private boolean performBackgroundSync;

	// max attachment bytes allowed to sync
	// -1 : unlimited
	// 0 : no attachment downloads
	private long maxDownloadBytes;

	NetworkState(boolean online, boolean performBackgroundSync, long maxDownloadBytes) {
		this.online = online;
		this.performBackgroundSync = performBackgroundSync;
		this.maxDownloadBytes = maxDownloadBytes;
	}

	/**
	 * A cap of -1 allows any size. Otherwise totalBytes must not exceed the cap, so NONE allows
	 * only zero bytes and WWAN rejects anything over 20 MB.
	 */
	public boolean isDownloadPermitted(long totalBytes) {
		if (maxDownloadBytes == -1) {
			return true;
		}
		else if (maxDownloadBytes >= totalBytes) {
			return true;
		}
		else {
			return false;
		}
	}

	public boolean isOnline() {
		return online;
	}

	public boolean isPerformBackgroundSync() {
		return performBackgroundSync;
	}

}
