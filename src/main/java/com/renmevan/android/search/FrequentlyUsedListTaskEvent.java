/*
 * Async task event carrying a list of SearchItemInfo as its result; the list is null until
 * setHistory is called.
 */
package com.renmevan.android.search;

import android.content.Context;

import com.renmevan.android.async.AsyncMessageTaskEvent;
import com.renmevan.android.async.AsyncStateEnum;

import java.util.List;

public class FrequentlyUsedListTaskEvent extends AsyncMessageTaskEvent {
	private List<SearchItemInfo> history;

	public FrequentlyUsedListTaskEvent(final Context context, final AsyncStateEnum asyncTaskState) {
		super(context, asyncTaskState);
	}

	public List<SearchItemInfo> getHistory() {
		return history;
	}

	public void setHistory(List<SearchItemInfo> history) {
		this.history = history;
	}
}
