/*
 * Declares what the host screen needs from each bookmarks or history fragment: a focus request,
 * the callback, and filtering.
 */
package com.renmevan.android.useractivity;

import com.renmevan.android.UtdFragmentBase;

public abstract class UserFragmentBase extends UtdFragmentBase
{
	public abstract void requestFocus();
	public abstract void setUserBooksAndHistoryActivityCallback(UserBookmarksAndHistoryActivityCallBack activity);
	public abstract void filter(String value);
}
