/*
 * Loads one table-of-contents node as a message task, choosing the client call from the requested
 * type. Top level loads the root, or a special entry of the root when a special tag is given;
 * every other type loads the entry for tocId. Each loader catches UtdNotFoundException, reports it
 * through onError and returns null as the result.
 */
package com.renmevan.android.content;

import android.app.Activity;

import com.renmevan.android.R;
import com.renmevan.android.async.AsyncMessageTask2;
import com.renmevan.web.api.content.TocInfo;
import com.renmevan.web.exceptions.UtdNotFoundException;

public class AsyncTableOfContentsLoad extends AsyncMessageTask2<Void, TocInfo> {

	private final Activity act;
	private final String tocId;
	private final TocInfo.TocInfoType type;
	private final TocInfo.SpecialTagType special;

	@Override
	protected TocInfo exec(Void... voids) {

		// Checked in order TOP_LEVEL_TOC, SPECIALTY, SECTION, then the fallback; the last three
		// all call getSpecificTocInfo with tocId, so tocId is read only for them.
		if (this.type.equals(TocInfo.TocInfoType.TOP_LEVEL_TOC)) {
			if (special!= null) {
				return loadSpecialFromRoot();
			} else {
				return loadRootToc();
			}
		} else if (this.type.equals(TocInfo.TocInfoType.SPECIALTY)) {
			return loadSpecificTocEntry();
		} else if (this.type.equals(TocInfo.TocInfoType.SECTION)){
			return loadSection();
		} else {
			return loadSpecificTocEntry();
		}
	}

	@Override
	protected void onSuccess(TocInfo toc) {
		super.onSuccess(toc);
	}

	public AsyncTableOfContentsLoad(Activity activity, String tocId, TocInfo.TocInfoType type, TocInfo.SpecialTagType special) {
		super(activity, R.string.initializing);

		this.tocId = tocId;
		this.type = type;
		this.special = special;
		this.act = activity;
		setTimerInterval(0);
		onProgressUpdate();
	}

	private TocInfo loadRootToc() {
		try {
			return utdClient.getTableOfContents();
		} catch (UtdNotFoundException e) {
			// The error is reported from inside exec, and null returned rather than the exception
			// rethrown.
			onError(e);
			return null;
		}
	};

	private TocInfo loadSection() {
		try {
			return utdClient.getSpecificTocInfo(tocId);
		} catch (UtdNotFoundException e) {
			onError(e);
			return null;
		}
	};

	private TocInfo loadSpecialFromRoot() {
		try {
			return utdClient.getSpecialFromTopLevelTopc(special);
		} catch (UtdNotFoundException e) {
			onError(e);
			return null;
		}
	};

	private TocInfo loadSpecificTocEntry() {
		try {
			return utdClient.getSpecificTocInfo(tocId);
		} catch (UtdNotFoundException e) {
			onError(e);
			return null;
		}
	};

	@Override
	protected void onError(java.lang.Throwable th) {
		super.onError(th);
	}
}
