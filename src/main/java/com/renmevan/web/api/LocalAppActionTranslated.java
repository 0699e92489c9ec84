package com.renmevan.web.api;

import java.io.Serializable;

/**
 * An action of a translated message: the action and its label in the message's language.
 */
public class LocalAppActionTranslated implements Serializable {

    private static final long serialVersionUID = 1L;

    private LocalAppAction action;
    private String label;

    public LocalAppActionTranslated(LocalAppAction action, String label) {
        this.action = action;
        this.label = label;
    }

    public LocalAppAction getAction() {
        return action;
    }

    public String getLabel() {
        return label;
    }
}
