/*
 * A RelativeLayout base for drawer panels that stores three callback listeners for subclasses. The
 * setters only store the reference, and each listener stays null until its setter is called, so
 * subclasses check for null before use.
 */
package com.fenbeza.android.widgets.drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class DrawerMenuBase extends RelativeLayout {

    /**
     * Receives screen requests from panel clicks; DrawerView sets it on the left and insight
     * panels in configure.
     */
    protected DrawerView.ActivityListener activityListener;
    protected DrawerView.CloseMenuListener closeMenuListener;
    protected DrawerView.AccountMenuListener openMenuListener;


    public DrawerMenuBase(Context context) {
        super(context);
    }

    public DrawerMenuBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawerMenuBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setActivityListener(DrawerView.ActivityListener activityListener) {
        this.activityListener = activityListener;
    }

    public void setCloseMenuListener(DrawerView.CloseMenuListener closeMenuListener) {
        this.closeMenuListener = closeMenuListener;
    }

    public void setOpenMenuListener(DrawerView.AccountMenuListener openMenuListener) {
        this.openMenuListener = openMenuListener;
    }

}
