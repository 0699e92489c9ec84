/*
 * Holds a feedback letter's timestamp, sender details, referer, subject and message. There are no
 * setters, so the values are fixed once built.
 */
package com.renmevan.web.api.feedback;

public class LetterToEditor {
    private long dateMs;
    private String emailAddress;
    private String name;
    private String referer;
    private String subject;
    private String message;

    /**
     * Private, so outside code must supply every field through the full constructor.
     */
    private LetterToEditor() {
    }

    public LetterToEditor(long dateMs, String emailAddress, String name, String referer, String subject, String message) {
        // Runs the private no-argument constructor, which does nothing, before assigning all six
        // fields.
        this();
        this.dateMs = dateMs;
        this.emailAddress = emailAddress;
        this.name = name;
        this.referer = referer;
        this.subject = subject;
        this.message = message;
    }

    public long getDateMs() {
        return dateMs;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public String getReferer() {
        return referer;
    }

    public String getSubject() {
        return subject;
    }
}
