/*
 * Describes an institution by name, url, domains and search terms, ordered by name and compared
 * for equality by name, url and domains. Lists given to the longer constructors are wrapped
 * read-only, and a null list becomes an empty one.
 */
package com.renmevan.web.api;

import java.util.List;
import java.util.Objects;

import static java.util.Collections.emptyList;
import static java.util.Collections.unmodifiableList;

/**
 * Represents an institution.
 */
public class InstitutionInfo  implements Comparable {

	private String name;
	private String url;
	private List<String> domains;
	private List<String> searchTerms;

	/**
	 * A null name is replaced by an empty string, so compareTo, which calls compareToIgnoreCase on
	 * name, works for any constructed instance; this constructor leaves domains and searchTerms
	 * null.
	 */
	public InstitutionInfo(String name, String url) {
		super();
		this.name = (name != null) ? name : "";
		this.url = url;
	}

	public InstitutionInfo(String name, String url, List<String> domains) {
		this(name, url);
		// unmodifiableList returns a read-only view rather than a copy, so later changes to the
		// caller's list still show through.
		this.domains = (domains == null) ? emptyList() : unmodifiableList(domains);
	}

	public InstitutionInfo(String name, String url, List<String> domains, List<String> searchTerms) {
		this(name, url, domains);
		this.searchTerms = (searchTerms == null) ? emptyList() : unmodifiableList(searchTerms);
	}

	/**
	 * Compares two InstitutionInfo objects
	 *
	 * @param  o the object to be compared.
	 * @return   a negative integer, zero, or a positive integer as this object
	 * is less than, equal to, or greater than the specified object.
	 */
	@Override
	public int compareTo(Object o) {
		// Ordering looks only at the name and ignores case, so "Abc" and "abc" compare as 0 while
		// equals returns false; an argument of another type throws ClassCastException.
		InstitutionInfo inst = (InstitutionInfo)o;
		return name.compareToIgnoreCase(inst.name);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		if (!(obj instanceof InstitutionInfo)) {
			return false;
		}

		InstitutionInfo institutionInfo = (InstitutionInfo)obj;
		// searchTerms is left out here and in hashCode, so two institutions that differ only in
		// search terms are equal and hash alike.
		return  Objects.equals(name, institutionInfo.name) &&
				Objects.equals(url, institutionInfo.url) &&
				Objects.equals(domains, institutionInfo.domains);
	}

	public List<String> getDomains() {
		return domains;
	}

	public String getName() {
		return name;
	}

	public List<String> getSearchTerms() {
		return searchTerms;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public int hashCode() {
		return Objects.hash(name, url, domains);
	}

	public void setDomains(List<String> domains) {
		// Passing null throws NullPointerException from unmodifiableList; setSearchTerms, by
		// contrast, stores its list unwrapped.
		this.domains = unmodifiableList(domains);
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSearchTerms(List<String> searchTerms) {
		this.searchTerms = searchTerms;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
