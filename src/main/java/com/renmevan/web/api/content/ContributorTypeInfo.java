/*
 * Pairs a ContributorType with the display text to show for it.
 */
package com.renmevan.web.api.content;

public class ContributorTypeInfo {

    private String displayName;
    private ContributorType type;

    public String getDisplayName() {
        return displayName;
    }

    public ContributorType getType() {
        return type;
    }

    public void setDisplayName(final String displayName) {
        this.displayName = displayName;
    }

    public void setType(final ContributorType type) {
        this.type = type;
    }

    /**
     * For example, type AUTHOR with display name "Authors" prints "[type: AUTHOR; displayName:
     * Authors]". A missing value prints as "null".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[type: ").append(type).append("; displayName: ").append(getDisplayName()).append("]");

        return builder.toString();
    }

}
