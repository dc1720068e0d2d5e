/*
 * Holds one company user, either read from JSON through the Gson field names or built directly,
 * with the email lowercased at construction. A display name is derived lazily from the first and
 * last names, falls back to the email, and is cached in a mutable field. equals and hashCode both
 * include that name, so calling either one fills the cache. Equality stays symmetric with
 * subclasses through the canEqual handshake.
 */
package com.fenbeza.android.webapi.models.syncp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Locale;
import java.util.Objects;

public class CompanyUser implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Builds a user with no id; the id then compares as null in equals and hashes as 0.
     */
    public CompanyUser(final String email, final String firstName, final String lastName) {
        this(null, email, firstName, lastName);
    }

    public CompanyUser(final String id, final String email, final String firstName, final String lastName) {
        id_ = id;
        // Lowercasing with a fixed locale keeps the result the same whatever the device language
        // is; a null email throws NullPointerException here.
        email_ = email.toLowerCase(Locale.US);
        firstName_ = firstName;
        lastName_ = lastName;
    }

    /**
     * A subclass that overrides this to reject plain CompanyUser instances makes equals return
     * false in both directions.
     */
    public boolean canEqual(final Object other) {
        return other instanceof CompanyUser;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof CompanyUser)) return false;
        final CompanyUser other = (CompanyUser) o;
        if (!other.canEqual(this)) return false;
        if (!Objects.equals(id_, other.id_)) return false;
        if (!Objects.equals(email_, other.email_)) return false;
        if (!Objects.equals(firstName_, other.firstName_)) return false;
        if (!Objects.equals(lastName_, other.lastName_)) return false;
        if (!Objects.equals(getVisibleName(), other.getVisibleName())) return false;
        return true;
    }

    public String getEmail() {
        return email_;
    }

    public String getFirstName() {
        return firstName_;
    }

    public String getId() {
        return id_;
    }

    public String getLastName() {
        return lastName_;
    }

    /**
     * Example: "Ann" and "Lee" give "Ann Lee"; "" and "Lee" give "Lee"; both null or empty give
     * the email. The result is computed once and never recomputed, which holds because the name
     * fields are final.
     */
    public String getVisibleName() {
        if (visibleName_ == null) {
            String fn = getFirstName();
            String ln = getLastName();
            if ((fn != null) && (!fn.isEmpty())) {
                if ((ln != null) && (!ln.isEmpty())) {
                    visibleName_ = fn + " " + ln;
                } else {
                    visibleName_ = fn;
                }
            } else if ((ln != null) && (!ln.isEmpty())) {
                visibleName_ = ln;
            } else {
                visibleName_ = getEmail();
            }
        }
        return visibleName_;
    }

    @Override
    public int hashCode() {
        final int PRIME = 31;
        int result = 17;
        result = result * PRIME + (null == id_ ? 0 : id_.hashCode());
        result = result * PRIME + (null == email_ ? 0 : email_.hashCode());
        result = result * PRIME + (null == firstName_ ? 0 : firstName_.hashCode());
        result = result * PRIME + (null == lastName_ ? 0 : lastName_.hashCode());
        result = result * PRIME + (null == getVisibleName() ? 0 : getVisibleName().hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "CompanyUser{" + "email: " + getEmail() + " First: " + getFirstName() + " Last: " + getLastName() + " ID: " + getId() + "}";
    }

    @SerializedName("Id")
    private final String id_;
    @SerializedName("EmailAddress")
    private final String email_;
    @SerializedName("FirstName")
    private final String firstName_;
    @SerializedName("LastName")
    private final String lastName_;

    private String visibleName_;
}
