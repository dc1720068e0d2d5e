/*
 * Makes a list-row RelativeLayout checkable by forwarding isChecked, setChecked and toggle to its
 * child with id slide_show_settings_listitem_radiobtn. Android list views in a choice mode call
 * setChecked on Checkable rows, so checking the row checks that child. The child is looked up
 * again on every call, so a row without it reads as unchecked and ignores set and toggle; a child
 * that is not Checkable makes the cast throw ClassCastException.
 */
package com.privenex.document.slide.dualview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import com.privenex.polarisoffice6.IdRes;

public class SlideShowSettingsRelativeLayout extends RelativeLayout implements Checkable {

    private Checkable   checkableView = null;
    private int         checkableId = IdRes.slide_show_settings_listitem_radiobtn;

    public SlideShowSettingsRelativeLayout(Context context) {
        super(context);
    }

    public SlideShowSettingsRelativeLayout(Context context,
            AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideShowSettingsRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isChecked() {
        this.checkableView   = (Checkable) this.findViewById(this.checkableId);
        return (checkableView == null) ? false : checkableView.isChecked();
    }

    @Override
    public void setChecked(boolean checked) {
        this.checkableView   = (Checkable) this.findViewById(this.checkableId);
        if( this.checkableView == null ) return;
        this.checkableView.setChecked(checked);
    }

    @Override
    public void toggle() {
        this.checkableView   = (Checkable) this.findViewById(this.checkableId);
        if( this.checkableView == null ) return;
        this.checkableView.toggle();
    }
}
