/*
 * Lets a bookmarks or history fragment ask its host for the done button, filter text, filter field
 * and filter container; any of these may be null.
 */
package com.renmevan.android.useractivity;

import android.view.View;

import com.renmevan.android.ui.EditTextWithCloseIcon;

import org.jetbrains.annotations.Nullable;

public interface UserBookmarksAndHistoryActivityCallBack
{
	@Nullable View getDoneButton();
	@Nullable String getFilterText();
	@Nullable EditTextWithCloseIcon getFilterTextField();
	@Nullable View getFilterParentView();
}
