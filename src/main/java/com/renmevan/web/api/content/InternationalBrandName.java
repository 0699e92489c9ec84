/*
 * Groups drug names under a country and country code; instances sort by country name and are equal
 * only when country code, country and drug name list all match.
 */
package com.renmevan.web.api.content;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Value object to hold the brand name information for a drug
 */
public class InternationalBrandName implements Comparable<InternationalBrandName> {

    private String country;
    private String countryCode;
    /**
     * Starts empty and has no setter, so names are added through the list returned by
     * getDrugNames.
     */
    private List<String> drugNames = new ArrayList<>();

    /**
     * The compareTo method is ordered by country (alphabetically)
     *
     * @param o
     *            a brand name object (to compare)
     * @return int
     */
    @Override
    public int compareTo(InternationalBrandName o) {
        // Orders by String.compareTo on country, which is case-sensitive; both countries must be
        // set or this throws NullPointerException.
        return this.country.compareTo(o.getCountry());
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        InternationalBrandName that = (InternationalBrandName) o;

        // Calls equals on this object's own values, so country code and country must be non-null
        // here.
        if (!getCountryCode().equals(that.getCountryCode())) {
            return false;
        }
        if (!getCountry().equals(that.getCountry())) {
            return false;
        }
        return getDrugNames().equals(that.getDrugNames());

    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public List<String> getDrugNames() {
        return drugNames;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields equals compares, so equal objects get equal hashes;
        // Objects.hash itself accepts nulls.
        return Objects.hash(getCountryCode(), getCountry(), getDrugNames());
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

}
