package com.renmevan.web.api.footer;

import com.renmevan.web.api.LinkInfo;

/**
 * The header is the only plain String here; every other field is a LinkInfo. All eight start null
 * and are set one by one, so any subset may be filled.
 */
public class FooterTier2 {
    private LinkInfo aboutUs;
    private LinkInfo accessOptions;
    private LinkInfo contactUs;
    private LinkInfo demos;
    private String header;
    private LinkInfo help;
    private LinkInfo trainingCenter;
    private LinkInfo uptodateNews;

    /**
     * @return the aboutUs
     */
    public LinkInfo getAboutUs() {
        // This getter and the ones below return the stored reference itself, not a copy.
        return this.aboutUs;
    }

    /**
     * @return the accessOptions
     */
    public LinkInfo getAccessOptions() {
        return this.accessOptions;
    }

    /**
     * @return the contactUs
     */
    public LinkInfo getContactUs() {
        return this.contactUs;
    }

    /**
     * @return the demos
     */
    public LinkInfo getDemos() {
        return this.demos;
    }

    /**
     * @return the header
     */
    public String getHeader() {
        return this.header;
    }

    /**
     * @return the help
     */
    public LinkInfo getHelp() {
        return this.help;
    }

    /**
     * @return the trainingCenter
     */
    public LinkInfo getTrainingCenter() {
        return this.trainingCenter;
    }

    /**
     * @return the uptodateNews
     */
    public LinkInfo getUptodateNews() {
        return this.uptodateNews;
    }

    /**
     * @param aboutUs
     *            the aboutUs to set
     */
    public void setAboutUs(LinkInfo aboutUs) {
        this.aboutUs = aboutUs;
    }

    /**
     * @param accessOptions
     *            the accessOptions to set
     */
    public void setAccessOptions(LinkInfo accessOptions) {
        this.accessOptions = accessOptions;
    }

    /**
     * @param contactUs
     *            the contactUs to set
     */
    public void setContactUs(LinkInfo contactUs) {
        this.contactUs = contactUs;
    }

    /**
     * @param demos
     *            the demos to set
     */
    public void setDemos(LinkInfo demos) {
        this.demos = demos;
    }

    /**
     * @param header
     *            the header to set
     */
    public void setHeader(String header) {
        this.header = header;
    }

    /**
     * @param help
     *            the help to set
     */
    public void setHelp(LinkInfo help) {
        this.help = help;
    }

    /**
     * @param trainingCenter
     *            the trainingCenter to set
     */
    public void setTrainingCenter(LinkInfo trainingCenter) {
        this.trainingCenter = trainingCenter;
    }

    /**
     * @param uptodateNews
     *            the uptodateNews to set
     */
    public void setUptodateNews(LinkInfo uptodateNews) {
        this.uptodateNews = uptodateNews;
    }

}
