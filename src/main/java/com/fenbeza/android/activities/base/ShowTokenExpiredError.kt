/*
 * Shows the login error for the endpoint that a TokenExpiredListener carries, through
 * showEndpointLoginError.
 */
package com.fenbeza.android.activities.base

internal fun FenbezaViewModel<*>.showTokenExpiredError(listener: FenbezaViewModel<*>.TokenExpiredListener) {
    showEndpointLoginError(listener.getEndpoint())
}
