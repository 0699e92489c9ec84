package com.renmevan.web.api.druginteraction;

import com.renmevan.web.api.content.ServiceBundle;

/**
 * A supplier of a JSON bundle from a drug interaction search.
 */
public class DrugInteractionHtmlBundle implements ServiceBundle {
    private final String interactionHtml;

    /**
     * The HTML is kept as given. This class has no getter for it.
     */
    public DrugInteractionHtmlBundle(String interactionHtml) {
        this.interactionHtml = interactionHtml;
    }
}
