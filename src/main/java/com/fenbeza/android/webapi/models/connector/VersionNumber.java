/*
 * Wraps a dotted numeric version string, or null, and orders versions part by part as integers.
 * compareTo, equals and hashCode agree, and trailing zero parts or leading zeros within a part
 * make no difference, so "1.2", "1.2.0" and "01.02" are equal and hash alike. A null version sorts
 * before any non-null one.
 */
package com.fenbeza.android.webapi.models.connector;

/**
 * Represents a dotted numeric version number. Missing trailing parts
 * compare as zero.
 */
public class VersionNumber implements Comparable<VersionNumber> {

    private final String version;

    public VersionNumber(String version) {
        // Null is accepted and behaves like the no-argument constructor; strings such as "1.",
        // ".1" or "1.a" throw.
        if (version != null && !version.matches("[0-9]+(\\.[0-9]+)*"))
            throw new IllegalArgumentException("Invalid version format");
        this.version = version;
    }

    public VersionNumber(VersionNumber copy) {
        this.version = copy.version;
    }

    public VersionNumber() {
        this.version = null;
    }

    public String getVersion() {
        return version;
    }

    public String getMajorMinorVersion() {
        String version = getVersion();
        if (version == null)
            return null;
        String[] numbers = version.split("\\.");
        // A single part gets ".0" appended and parts after the second are dropped, so "3" gives
        // "3.0" and "2.5.1" gives "2.5".
        return numbers.length == 1 ? numbers[0] + ".0" : numbers[0] + "." + numbers[1];
    }

    @Override
    public final boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // The classes must match exactly, so a subclass instance never equals a VersionNumber.
        if (VersionNumber.class != obj.getClass()) {
            return false;
        }
        return compareTo((VersionNumber) obj) == 0;
    }

    @Override
    public final int hashCode() {
        if (version == null)
            return 17;
        String[] parts = version.split("\\.");
        int end = parts.length;
        // Skips trailing all-zero parts and strips leading zeros within each part to match
        // compareTo, so "1.0.0" hashes like "1".
        while (end > 0 && parts[end - 1].matches("0+"))
            end--;
        int hash = 17;
        for (int i = 0; i < end; i++)
            hash = hash * 31 + parts[i].replaceFirst("^0+(?=.)", "").hashCode();
        return hash;
    }

    @Override
    public int compareTo(VersionNumber other) {
        if (other == null)
            return 1;

        if (other.getVersion() == null && getVersion() == null)
            return 0;

        if (other.getVersion() == null)
            return 1;

        if (getVersion() == null)
            return -1;

        String[] thisNumbers = getVersion().split("\\.");
        String[] otherNumbers = other.getVersion().split("\\.");

        // Missing parts count as 0; "1.2" against "1.10" compares 2 with 10 and returns -1. A part
        // beyond int range makes parseInt throw NumberFormatException.
        for(int i = 0; i < Math.max(thisNumbers.length, otherNumbers.length); i++) {
            int firstNumber = i < thisNumbers.length ? Integer.parseInt(thisNumbers[i]) : 0;
            int secondNumber = i < otherNumbers.length ? Integer.parseInt(otherNumbers[i]) : 0;
            if (firstNumber < secondNumber)
                return -1;
            if (firstNumber > secondNumber)
                return 1;
        }

        return 0;
    }
}
