/*
 * Two no-argument callbacks that an implementer supplies to receive a confirm or a dismiss
 * outcome.
 */
package com.fenbeza.android.activities.helpers.officeapps;

public interface OfficeAppListener {
    void onConfirm();

    void onDismiss();
}
