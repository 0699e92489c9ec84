/*
 * Kinds of contributor role. Each carries singular and plural heading text, an id prefix and, for
 * the translation roles only, a resource key for the heading title.
 */
package com.renmevan.web.api.content;

public enum ContributorType {

	AUTHOR("Author", "Authors", "au"),
	SECTION_EDITOR("Section Editor", "Section Editors", "se"),
	DEPUTY_EDITOR("Deputy Editor", "Deputy Editors", "de"),
	EDITOR_IN_CHIEF("Editor In Chief", "Editors In Chief", ""),
	PEER_REVIEWER("Peer Reviewer", "Peer Reviewers", ""),
	EDITORIAL_ASSISTANT("Editorial Assistant", "Editorial Assistants", ""),
	/**
	 * Translation roles use the four-argument constructor. Their singular and plural headings are
	 * identical, and their prefix slot holds a group name instead of a short code.
	 */
	TRANSLATOR("Translators", "Translators","TransZhHansTranslatorGroup", "topic.translators"),
	TRANSLATION_REVIEWER("Reviewers", "Reviewers","TransZhHansReviewerGroup", "topic.reviewers"),
	TRANSLATION_EDITOR("Translation Editors", "Translation Editors","TransZhHansEditorGroup", "topic.translator.editors"),
	/**
	 * The LABI_ constants repeat the headings and prefixes of AUTHOR, SECTION_EDITOR and
	 * DEPUTY_EDITOR, so a heading or prefix alone cannot tell them apart.
	 */
	LABI_AUTHOR("Author", "Authors", "au"),
	LABI_SECTION_EDITOR("Section Editor", "Section Editors", "se"),
	LABI_DEPUTY_EDITOR("Deputy Editor", "Deputy Editors", "de");


	private String singularHeading;
	private String pluralHeading;
	/**
	 * Empty for the editor-in-chief, peer reviewer and editorial assistant roles.
	 */
	private String idPrefix;
	/**
	 * Resource property key for the heading title; null for types that have none.
	 */
	private String titleKey;

	/**
	 * The three-argument form leaves titleKey null, which is why getTitleKey returns null for the
	 * non-translation roles.
	 */
	private ContributorType(final String singularHeading, final String pluralHeading, final String prefix) {
		this(singularHeading, pluralHeading, prefix, null);
	}

	private ContributorType(final String singularHeading, final String pluralHeading, final String prefix, final String titleKey) {
		this.singularHeading = singularHeading;
		this.pluralHeading = pluralHeading;
		this.idPrefix = prefix;
		this.titleKey = titleKey;
	}

	public String getIdPrefix() {
		return this.idPrefix;
	}

	public String getPluralHeading() {
		return this.pluralHeading;
	}

	public String getSingularHeading() {
		return this.singularHeading;
	}

	public String getTitleKey() {
		return titleKey;
	}
}
