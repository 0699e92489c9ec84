/*
 * Plain mutable holder for five URL strings, each with a getter and setter. Every field starts
 * null, and values are stored as given with no format check. OidcPartnerDetails creates an empty
 * instance on demand, so every field can still be null when read through it.
 */
package com.renmevan.web.api;

public class OidcPartnerMarketingUrls {

    private String groupPracticeUrl;
    private String institutionsUrl;
    private String medProfessionalUrl;
    private String medTraineeUrl;
    private String patientUrl;

    public String getGroupPracticeUrl() {
        return groupPracticeUrl;
    }

    public String getInstitutionsUrl() {
        return institutionsUrl;
    }

    public String getMedProfessionalUrl() {
        return medProfessionalUrl;
    }

    public String getMedTraineeUrl() {
        return medTraineeUrl;
    }

    public String getPatientUrl() {
        return patientUrl;
    }

    public void setGroupPracticeUrl(String groupPracticeUrl) {
        this.groupPracticeUrl = groupPracticeUrl;
    }

    public void setInstitutionsUrl(String institutionsUrl) {
        this.institutionsUrl = institutionsUrl;
    }

    public void setMedProfessionalUrl(String medProfessionalUrl) {
        this.medProfessionalUrl = medProfessionalUrl;
    }

    public void setMedTraineeUrl(String medTraineeUrl) {
        this.medTraineeUrl = medTraineeUrl;
    }

    public void setPatientUrl(String patientUrl) {
        this.patientUrl = patientUrl;
    }
}
