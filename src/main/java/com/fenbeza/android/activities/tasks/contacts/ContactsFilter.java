/*
 * Selects which contact sources to load, Android contacts, company users or both, as answered by
 * the two predicates.
 */
package com.fenbeza.android.activities.tasks.contacts;

public enum ContactsFilter {
    AllAvailable, AndroidContactsOnly, CompanyUsersOnly;

    public final boolean isAndroidContactsIncluded() {
        return this == ContactsFilter.AllAvailable || this == ContactsFilter.AndroidContactsOnly;
    }

    public final boolean isCompanyContactsIncluded() {
        return this == ContactsFilter.AllAvailable || this == ContactsFilter.CompanyUsersOnly;
    }
}
