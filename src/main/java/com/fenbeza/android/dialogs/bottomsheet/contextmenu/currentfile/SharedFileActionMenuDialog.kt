package com.fenbeza.android.dialogs.bottomsheet.contextmenu.currentfile

import com.fenbeza.android.factories.AppInjector

/**
 * A dialog that contains actions for the current file which is shared.
 */
class SharedFileActionMenuDialog : CurrentFileActionMenuDialog<CurrentFileContextActionMenuViewModel>() {
    /**
     * Calls the component's inject overload for this concrete dialog type.
     */
    override fun inject(component: AppInjector) {
        component.inject(this)
    }
}
