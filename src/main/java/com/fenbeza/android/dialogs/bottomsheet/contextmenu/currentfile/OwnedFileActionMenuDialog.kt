package com.fenbeza.android.dialogs.bottomsheet.contextmenu.currentfile

import com.fenbeza.android.factories.AppInjector

/**
 * A dialog that contains actions for the current file which is owned by the current session.
 */
class OwnedFileActionMenuDialog : CurrentFileActionMenuDialog<OwnedFileActionMenuViewModel>() {
    /**
     * Calls the component's inject overload for this concrete dialog type.
     */
    override fun inject(component: AppInjector) {
        component.inject(this)
    }
}
