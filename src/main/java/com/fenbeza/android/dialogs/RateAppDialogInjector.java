/*
 * Static setters that assign RateAppDialog's package-visible connectivity, endpoint manager and
 * feedback service fields, each replacing any earlier value.
 */
package com.fenbeza.android.dialogs;

import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.utils.feedback.FeedbackRequestFactory;

public final class RateAppDialogInjector {

    public static void setConnectivity(
            final RateAppDialog target,
            final OnlineStateManager instance) {

        target.connectivity = instance;
    }

    public static void setEndpointManager(
            final RateAppDialog target,
            final EndpointManager instance) {

        target.endpointManager = instance;
    }

    public static void setFeedbackService(
            final RateAppDialog target,
            final FeedbackRequestFactory instance) {

        // SubmitReviewTask calls createRequest on this field in its background step.
        target.feedbackService = instance;
    }
}
