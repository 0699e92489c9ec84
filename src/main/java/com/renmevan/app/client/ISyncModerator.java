/*
 * Hooks a sync consults before downloading or updating, and after applying.
 */
package com.renmevan.app.client;

public interface ISyncModerator {
	
	boolean canDownload();
	
	boolean canUpdateDatabase();
	
	boolean isAlreadyDownloaded();
	
	void downloadApplied(SyncContext syncContext);
	
}
