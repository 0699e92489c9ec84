/*
 * Records one search: its term, its time in milliseconds and the topic views that followed it. As
 * a CmeEntry it inherits getAdjustedDate, which adds an offset to a time and caps the result at
 * the current moment.
 */
package com.renmevan.web.api.cme;

import java.util.ArrayList;
import java.util.List;

public class CmeSearch extends CmeEntry {

	/**
	 * Marked transient, so serializers that honor the modifier leave this reference id out.
	 */
	private transient int cmeId; // This id is a reference used to keep track of the Cme Search.
	
	/**
	 * Created eagerly, so a constructed search never returns a null list; callers add views
	 * through the live list that the getter returns.
	 */
	private List<CmeTopicView> topicViewList = new ArrayList<CmeTopicView>();
	private long searchDateMs;
	private String searchTerm;
	
	private CmeSearch() {
	}

	public CmeSearch(long searchDateMs, String searchTerm) {
		this();
		this.searchDateMs = searchDateMs;
		this.searchTerm = searchTerm;
	}

	public int getCmeId() {
		return this.cmeId;
	}
	
	public long getSearchDateMs() {
		return this.searchDateMs;
	}

	public String getSearchTerm() {
		return this.searchTerm;
	}
	
	public List<CmeTopicView> getTopicViewList() {
		return this.topicViewList;
	}

	public void setCmeId(int id) {
		this.cmeId = id;
	}
}
