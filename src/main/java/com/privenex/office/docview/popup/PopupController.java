/*
 * Declares the controls for a popup tied to an edit object view: state, visibility, enablement,
 * refresh, and showing or dismissing it.
 */
package com.privenex.office.docview.popup;

import com.privenex.office.docview.editobject.EditObjectView;

public interface PopupController {
    void reset();
    void setState(EditObjectView editObjectView);
    void setVisible(boolean visible);
    void setEnabled(boolean enabled);
    boolean isEnabled();
    void update();
    void refresh();
    void dismiss();
    boolean isShowing();
    void show();
}
