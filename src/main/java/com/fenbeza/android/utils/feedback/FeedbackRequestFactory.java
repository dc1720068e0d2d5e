package com.fenbeza.android.utils.feedback;

import com.fenbeza.android.utils.SystemHttpClientProvider;

/**
 * Builds the rate-app request. Each request gets its own HTTP client, because the request closes
 * its client when it finishes.
 */
public class FeedbackRequestFactory {
    private final SystemHttpClientProvider httpClientProvider = new SystemHttpClientProvider();

    public RateAppRequest createRequest(int rating, String email, String comment) {
        return new RateAppRequest(rating, comment, email, httpClientProvider.createSystemHttpClient());
    }
}
