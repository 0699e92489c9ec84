/*
 * Groups MOC history as a mutable bean: authority maintenance info, a list of notification
 * submissions, and submissions grouped under string keys.
 */
package com.renmevan.web.api.cme;

import java.util.List;
import java.util.Map;

public class MocHistoryBundle {

    private MocAuthMaintenanceInfo authMaintenance;
    /**
     * Notifications use the same CmeMocSubmissionBundle type as the grouped submissions.
     */
    private List<CmeMocSubmissionBundle> notifications;
    /**
     * The map and its lists are stored by reference, so callers share them with this bundle.
     */
    private Map<String, List<CmeMocSubmissionBundle>> submissions;
    
    public MocAuthMaintenanceInfo getAuthMaintenance() {
		return authMaintenance;
	}

	public List<CmeMocSubmissionBundle> getNotifications() {
		return notifications;
	}

	public Map<String, List<CmeMocSubmissionBundle>> getSubmissions() {
		return submissions;
	}

	public void setAuthMaintenance(MocAuthMaintenanceInfo authMaintenance) {
		this.authMaintenance = authMaintenance;
	}

	public void setNotifications(List<CmeMocSubmissionBundle> notifications) {
		this.notifications = notifications;
	}

	public void setSubmissions(Map<String, List<CmeMocSubmissionBundle>> submissions) {
		this.submissions = submissions;
	}
}
