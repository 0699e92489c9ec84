/*
 * One paragraph split into a bold lead and plain text. The no-argument constructor leaves both
 * parts null for the setters to fill, while the two-argument form sets both at once.
 */
package com.renmevan.web.api.content;

public class MagMutualPanelParagraph {
    private String boldText;
    private String plainText;

    public MagMutualPanelParagraph() {
        // Default constructor
    }

    public MagMutualPanelParagraph(final String boldText, final String plainText) {
        this.boldText = boldText;
        this.plainText = plainText;
    }

    public String getBoldText() {
        return this.boldText;
    }

    public String getPlainText() {
        return this.plainText;
    }

    public void setBoldText(final String boldText) {
        this.boldText = boldText;
    }

    public void setPlainText(final String plainText) {
        this.plainText = plainText;
    }
}
