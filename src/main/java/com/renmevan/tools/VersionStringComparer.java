/*
 * Wraps a version string of dot-separated digit groups, checked in the constructor, and orders
 * versions numerically part by part. Missing trailing parts count as 0, so "1.2" equals "1.2.0" in
 * both compareTo and equals. hashCode drops trailing zero parts and leading zeros so that equal
 * versions hash alike.
 */
package com.renmevan.tools;

/**
 * Simple class to compare two string version numbers Version number must be digits separated by . For example 1.2.1 12.0.3.1
 */
public class VersionStringComparer implements Comparable<VersionStringComparer> {
    private String version;

    public final String get() {
        return this.version;
    }

    @Override
    public int compareTo(VersionStringComparer that) {
        if (that == null) {
            return 1;
        }
        String[] thisParts = this.get().split("\\.");
        String[] thatParts = that.get().split("\\.");
        int length = Math.max(thisParts.length, thatParts.length);
        for (int i = 0; i < length; i++) {
            int thisPart = i < thisParts.length ? Integer.parseInt(thisParts[i]) : 0;
            int thatPart = i < thatParts.length ? Integer.parseInt(thatParts[i]) : 0;
            if (thisPart < thatPart) {
                return -1;
            }
            if (thisPart > thatPart) {
                return 1;
            }
        }
        return 0;
    }

    public VersionStringComparer(String v) {
        if (v == null) {
            throw new IllegalArgumentException("Version can not be null");
        }
        // Rejects empty strings, letters, and leading, trailing or doubled dots, such as "1..2" or
        // "1.2a".
        if (!v.matches("[0-9]+(\\.[0-9]+)*")) {
            throw new IllegalArgumentException("Invalid version format - version=[" + v + "]");
        }
        this.version = v;
    }

    @Override
    public boolean equals(Object obj) {
        boolean ret = true;
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        // Delegating to compareTo makes "01.2" equal to "1.2".
        if (compareTo((VersionStringComparer) obj) != 0) {
            ret = false;
        }
        return ret;
    }

    /**
     * Consistent with equals: leading zeros in a part and trailing zero parts do not change the hash.
     */
    @Override
    public int hashCode() {
        String[] parts = this.version.split("\\.");
        int end = parts.length;
        while (end > 0 && parts[end - 1].matches("0+")) {
            end--;
        }
        int hash = 1;
        for (int i = 0; i < end; i++) {
            // The lookahead keeps at least one digit, so "007" hashes as "7" and an inner "000" as
            // "0".
            hash = 31 * hash + parts[i].replaceFirst("^0+(?=.)", "").hashCode();
        }
        return hash;
    }
}
