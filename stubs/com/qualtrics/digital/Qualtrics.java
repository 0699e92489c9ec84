/*
 * Stand-in for the Qualtrics Digital SDK (com.qualtrics:digital), which no registry reachable here
 * serves. Written from this app's calls only (LaunchActivity, HomeWithMenuActivity, RatingBarUtil,
 * QualtricsService, qualtrics/QualtricsFeedback). There is no survey server behind it: a project
 * initialises locally, and an intercept evaluation reaches no server, so it does not pass (no
 * survey URL). displayTarget opens the given survey address with whatever can view it.
 */
package com.qualtrics.digital;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Qualtrics {

	private static final String TAG = "Qualtrics";

	private static Qualtrics instance;

	/** Custom properties sent along with intercept evaluations. */
	private final Properties properties = new Properties();

	private String brandId;
	private String projectId;

	public static synchronized Qualtrics instance() {
		if (instance == null) {
			instance = new Qualtrics();
		}
		return instance;
	}

	public Properties getProperties() {
		return properties;
	}

	public void initializeProject(String brandId, String projectId, Context context) {
		initializeProject(brandId, projectId, context, null);
	}

	/**
	 * Keeps the ids and reports the project as initialised to the callback (project id → true).
	 */
	public void initializeProject(String brandId, String projectId, Context context,
								  IQualtricsProjectInitializationCallback callback) {
		this.brandId = brandId;
		this.projectId = projectId;
		Log.d(TAG, "initializeProject " + brandId + "/" + projectId);
		if (callback != null) {
			Map<String, Boolean> results = new HashMap<>();
			results.put(projectId, Boolean.TRUE);
			callback.run(results);
		}
	}

	/**
	 * No survey server is reached here, so the intercept never passes and carries no survey URL.
	 */
	public void evaluateIntercept(String interceptId, IQualtricsCallback callback) {
		Log.d(TAG, "evaluateIntercept " + interceptId + " (project " + projectId + "): no survey server, not passed");
		if (callback != null) {
			callback.run(new TargetingResult(interceptId, false, null));
		}
	}

	public void displayTarget(Context context, String targetUrl, boolean openInAppWebView) {
		if (context == null || targetUrl == null || targetUrl.isEmpty()) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.w(TAG, "No viewer for " + targetUrl);
		}
	}
}
