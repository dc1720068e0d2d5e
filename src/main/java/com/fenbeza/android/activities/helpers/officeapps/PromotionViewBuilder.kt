/*
 * Builds a PromotionView for an app and its promoted row, wired to the given listener; the
 * controller calls this only when no overlay exists yet.
 */
package com.fenbeza.android.activities.helpers.officeapps

import android.content.Context
import android.view.View

class PromotionViewBuilder {
    fun createView(
        context: Context,
        app: OfficeApp,
        promotedView: View,
        viewListener: OfficeAppListener
    ): PromotionView {
        return PromotionView(
            context,
            app,
            promotedView,
            viewListener
        )
    }
}
