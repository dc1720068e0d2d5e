/*
 * Revokes the endpoint that a TokenExpiredListener carries, through the view model's
 * revokeEndpoint.
 */
package com.fenbeza.android.activities.base

internal fun FenbezaViewModel<*>.revokeExpiredEndpoint(listener: FenbezaViewModel<*>.TokenExpiredListener) {
    revokeEndpoint(listener.getEndpoint())
}
