/*
 * Carries the TocInfo of a successful topic supplemental request.
 */
package com.renmevan.android.search;

import com.renmevan.web.api.content.TocInfo;

public class TopicSupplementalResultSuccessEvent {
	protected TocInfo tocInfo;
}
