package com.renmevan.web.api;

import java.util.HashSet;
import java.util.Set;

/**
 * Common supported values for link attributes.
 */
public class LinkAttributes {

	/**
	 * Each constant carries its MIME type string, read through getContents.
	 */
	public enum Type {

		APPLICATION_JSON("application/json"),
		TEXT_HTML("text/html"),
		IMAGE_JPG("image/jpg");

		String contents;

		Type(String contents) {
			this.contents = contents;
		}

		public String getContents() {
			return contents;
		}
	}

	/**
	 * Lookups match on these lower-case strings, not on the constant names.
	 */
	public enum Rel {

		/* Indicates the canonical URI for the resource.
		 */
		CANONICAL("canonical"),

		/* Indicates the full representation of the resource.
		 */
		FULL("full"),

		MANIFEST("manifest"),

		/* Indicates the metadata of the resource.
		 */
		METADATA("metadata"),

		NORMAL("normal"),

		/* Indicates preview of resource.
		 */
		PREVIEW("preview"),

		/* Indicates outline of the resource.
		 */
		OUTLINE("outline"),

		/* Indicates top-level content.
		 */
		PRIMARY("primary"),

		/* Indicates media optimized for printing.
		 */
		PRINT("print"),

		SECONDARY("secondary"),

		/* Indicates website representation.
		 */
		WEBSITE("website"),

		/* Indicates print-optimized website representation.
		 */
		WEBSITE_PRINT("website-print"),

		/* Indicates Pubmed URL.
		 */
		PUBMED("pubmed"),

		/* Indicates external content.
		 */
		LINK_OUT("linkout"),

		LINK_RESOLVER("link-resolver"),

		OVID("ovid"),

		/* Indicates the URI to the list of peer reviewers for the requested content.
		 */
		PEER_REVIEWERS("peer-reviewers"),

		/* Indicates the URI to the list of contributors and their disclosures for the requested content.
		 */
		CONTRIBUTORS_DISCLOSURES("contributors-disclosures"),

		/* Indicates an alternate version of this web resource in a different format.
		 */
		ALTERNATE("alternate"),

		RELATED("related"),

		/* Indicates a link to a mobile applications for operating systems like iOS and Android.
		 */
		MOBILE_APP("mobile-app");

		private String contents;

		private Rel(String contents) {
			this.contents = contents;
		}

		/**
		 * Matches the string ignoring case, so "PubMed" finds PUBMED. Returns null for an unknown
		 * or null value.
		 */
		public static Rel getRel(String value) {
			for (Rel rel : Rel.values()) {
				if (rel.contents.equalsIgnoreCase(value)) {
					return rel;
				}
			}

			return null;
		}

		public static Set<Rel> getRels(Set<String> values) {
			Set<Rel> response = new HashSet<>();

			// Every string is validated before any is converted. One unknown string rejects the
			// whole set, so the result never holds null.
			if (!isValid(values)) {
				throw new IllegalArgumentException("Received a string that does not match any of the valid rels. " );
			}

			// Reachable only with null input, which isValid accepts. Null input yields an empty
			// set.
			if (values == null) {
				return response;
			}

			for (String value : values) {
				response.add(getRel(value));
			}

			return response;
		}

		public static boolean isValid(Set<String> values) {
			if (values == null) {
				return true;
			}
			for (String value : values) {
				Rel rel = Rel.getRel(value);
				if (rel == null) {
					return false;
				}
			}
			return true;
		}

		public String getContents() {
			return contents;
		}
	}

}
