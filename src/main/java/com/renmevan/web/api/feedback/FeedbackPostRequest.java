package com.renmevan.web.api.feedback;

import com.renmevan.web.api.UtdRestRequest;

/**
 * Posts the held letter to a fixed local feedback path. The letter is kept as given.
 */
public class FeedbackPostRequest extends UtdRestRequest {
    private static String SERVICE_URL_BASE = "/services/local/feedback";

    private LetterToEditor letterToEditor;

    /**
     * Create a request to post the supplied feedback letter.
     *
     * @param userPostedLetter the letter the user wants to post.
     */
    public FeedbackPostRequest(LetterToEditor userPostedLetter) {
        super(RequestType.POST);
        this.letterToEditor = userPostedLetter;
    }

    public LetterToEditor getLetterToEditor() {
        return letterToEditor;
    }

    /**
     * The path is the same for every instance.
     */
    public String getResourceUrl() {
        return SERVICE_URL_BASE;
    }
}
