/*
 * Describes the settings of one CME track as a mutable bean. They cover whether the track is
 * active or the default, credit rates and limits, credit expiry, the redemption start, labels,
 * reflection questions, a survey id, a track code and a CmeType. Every setter assigns its value
 * directly, so no range, sign or null check happens in this class.
 */
package com.renmevan.web.api.cme;

import com.renmevan.microservice.cme.settings.model.CmeType;
import com.renmevan.microservice.cme.settings.model.ReflectionQuestion;

import java.util.List;
import java.util.Map;

public class CmeTrackInfo {

	private boolean active;
	/**
	 * Primitive int, so an unset value reads 0; no check forbids zero or negative months.
	 */
	private int creditsExpireAfterMonths;
	/**
	 * The float rates and limits in the next fields accept any value, including 0, negatives and
	 * NaN, and pass them on unchanged.
	 */
	private float creditsPerHour;
	private float creditsPerSearch;
	private boolean defaultTrack;
	/**
	 * Stored by reference; the map the caller passes is the one returned.
	 */
	private Map<String, String> labels;
	private float maxHoursPerContentView;
	private float minCreditsPerSubmission;
	/**
	 * A long with no unit conversion or validation here.
	 */
	private long redemptionStartDate;
	/**
	 * The list reference is shared with the caller, not copied.
	 */
	private List<ReflectionQuestion> reflectionQuestions;
	private String surveyId;
	private String trackCode;
	/**
	 * Null until setType is called.
	 */
	private CmeType type;
	
    public int getCreditsExpireAfterMonths() {
		return creditsExpireAfterMonths;
	}

	public float getCreditsPerHour() {
		return creditsPerHour;
	}

	public float getCreditsPerSearch() {
		return creditsPerSearch;
	}

	public Map<String, String> getLabels() {
		return labels;
	}

	public float getMaxHoursPerContentView() {
		return maxHoursPerContentView;
	}

	public float getMinCreditsPerSubmission() {
		return minCreditsPerSubmission;
	}

	public long getRedemptionStartDate() {
		return redemptionStartDate;
	}

	public List<ReflectionQuestion> getReflectionQuestions() {
		return reflectionQuestions;
	}

	public String getSurveyId() {
		return surveyId;
	}

	public String getTrackCode() {
		return trackCode;
	}

	public CmeType getType() {
		return type;
	}

	/**
	 * The two boolean getters use the "is" prefix, while every other field uses "get".
	 */
	public boolean isActive() {
		return active;
	}

	public boolean isDefaultTrack() {
		return defaultTrack;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setCreditsExpireAfterMonths(int creditsExpireAfterMonths) {
		this.creditsExpireAfterMonths = creditsExpireAfterMonths;
	}

	public void setCreditsPerHour(float creditsPerHour) {
		this.creditsPerHour = creditsPerHour;
	}

	public void setCreditsPerSearch(float creditsPerSearch) {
		this.creditsPerSearch = creditsPerSearch;
	}

	public void setDefaultTrack(boolean defaultTrack) {
		this.defaultTrack = defaultTrack;
	}

	public void setLabels(Map<String, String> labels) {
		this.labels = labels;
	}

	public void setMaxHoursPerContentView(float maxHoursPerContentView) {
		this.maxHoursPerContentView = maxHoursPerContentView;
	}

	public void setMinCreditsPerSubmission(float minCreditsPerSubmission) {
		this.minCreditsPerSubmission = minCreditsPerSubmission;
	}

	public void setRedemptionStartDate(long redemptionStartDate) {
		this.redemptionStartDate = redemptionStartDate;
	}

	public void setReflectionQuestions(List<ReflectionQuestion> reflectionQuestions) {
		this.reflectionQuestions = reflectionQuestions;
	}

	public void setSurveyId(String surveyId) {
		this.surveyId = surveyId;
	}

	public void setTrackCode(String trackCode) {
		this.trackCode = trackCode;
	}

	public void setType(CmeType type) {
		this.type = type;
	}
}
