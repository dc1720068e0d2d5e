package com.android.ex.chips;

import java.util.List;

import io.reactivex.Single;

/**
 * Suggests recipients for what the user typed (company users, groups).
 */
public interface RecipientProvider {

    Single<List<RecipientEntry>> query(String constraint, int limit);

    /** Aborts a query that is still running. */
    void cancel();
}
