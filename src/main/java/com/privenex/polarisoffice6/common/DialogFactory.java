/*
 * Builds the app's dialogs through one lazily created factory: each create method picks a theme
 * and returns a LayoutDialog, ViewSettingDialog, PageDividingDialog or one of the nested dialog
 * classes. The nested dialogs are inner classes with package-private constructors, so code outside
 * this package gets them only through the factory instance. Each one sets its title and message in
 * its constructor. In show(), after super.show() has created the platform's built-in dialog views,
 * it restyles them, in most cases only when zoom is enabled. showDialog and applyQuietly hand
 * message ids to a DialogHostFragment.
 */
package com.privenex.polarisoffice6.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.common.dialog.StyledAlertDialog;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.DimenIds;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.StyleRes;

import app.config.FileUtils.Limits;
import app.config.FileUtils.FeatureFlags;
import app.log.AppLog;
import app.log.DialogHostFragment;
import app.util.DisplayUtil;

import java.util.ArrayList;

public class DialogFactory {
    
    /**
     * Shared instance, null until the first getInstance call.
     */
    protected static DialogFactory instance;
    
    public static DialogFactory getInstance() {
        
        // Created on the first call only; every later call returns the same object.
        if (instance == null) {
            instance = new DialogFactory();
        }
                
        return instance;
    }
    
    /**
     * Private, so instances come only from getInstance; the nested dialog classes are inner
     * classes and need this enclosing object to be constructed.
     */
    private DialogFactory() {
        
    }
    
    /**
     * boolUnderLine holds one enable flag per list entry; LayoutDialog reads its first n values by
     * position, n being the number of entries it keeps, so it needs at least that many.
     */
    public LayoutDialog createLayoutDialog( BaseViewerFragment mOvObjFrame, int iMessageID, ArrayList<Boolean> boolUnderLine ) {
        // Zoom builds use the app's custom alert style; otherwise the theme id comes from
        // Limits.getDefaultTheme().
        if( FeatureFlags.isZoomEnabled() ) {
        return new LayoutDialog( mOvObjFrame, StyleRes.CustomAlertDialogStyle, iMessageID , boolUnderLine);
        } else {
            return new LayoutDialog( mOvObjFrame, ((Limits) null).getDefaultTheme(), iMessageID , boolUnderLine);
        }
    }
    
    /**
     * Same theme choice as createLayoutDialog; the fragment and message id go to ViewSettingDialog
     * unchanged.
     */
    public ViewSettingDialog createStyledDialog( BaseViewerFragment mOvObjFrame, int iMessageID ) {
        if( FeatureFlags.isZoomEnabled() ) {
            return new ViewSettingDialog( mOvObjFrame, StyleRes.CustomAlertDialogStyle, iMessageID );        
        } else {
            return new ViewSettingDialog( mOvObjFrame, ((Limits) null).getDefaultTheme(), iMessageID );
        }
    }    
       
    /**
     * Same theme rule again, here for PageDividingDialog.
     */
    public PageDividingDialog createOptionDialog( BaseViewerFragment  mOvObjFrame, int iMessageID ) {
        if( FeatureFlags.isZoomEnabled() ) {
            return new PageDividingDialog( mOvObjFrame, StyleRes.CustomAlertDialogStyle, iMessageID );        
        } else {
            return new PageDividingDialog( mOvObjFrame, ((Limits) null).getDefaultTheme(), iMessageID );
        }
    }
    
    /**
     * From here on the theme always comes from StyledAlertDialog.getDialogStyle(); zoom only
     * changes titles and styling inside the dialogs.
     */
    public PageLayoutDialog createPageLayoutDialog( Activity activity) {        
        return new PageLayoutDialog( activity, StyledAlertDialog.getDialogStyle());                
    }

    public InsertMediaDialog createInsertMediaDialog(Activity activity, boolean isImage) {
        return new InsertMediaDialog( activity, StyledAlertDialog.getDialogStyle(), isImage );
    }

    public CustomAlertDialog createTitledAlertDialog(Activity activity, int iTitle, int iMessage) {
        return new CustomAlertDialog( activity, StyledAlertDialog.getDialogStyle(), iTitle, iMessage );
    }

    /**
     * Passes noDim as true, so show() leaves the window's dim settings as the theme defines them.
     */
    public CustomProgressDialog createProgressDialog( Context context, int iTitle, int iMessage  ) {
        return new CustomProgressDialog( context, StyledAlertDialog.getDialogStyle(), iTitle, iMessage, true );
    }
    
    public CustomProgressDialog createProgressDialog( Context context, int iTitle, int iMessage, boolean noDim  ) {
        return new CustomProgressDialog( context, StyledAlertDialog.getDialogStyle(), iTitle, iMessage, noDim );
    }
   
    /**
     * Progress dialog with an optional title and message that, in zoom builds, uses the custom
     * title layout and recolors the platform panels once shown.
     */
    public class CustomProgressDialog extends ProgressDialog {
        
        /**
         * Read only in show(): false together with zoom enabled forces the window's dim amount to
         * 0.
         */
        private boolean noDim = true;

        CustomProgressDialog(Context context, int style, int iTitle, int iMessage, boolean noDim) {
            super(context, style);
            this.noDim = noDim;
            
            // An id of 0 or less skips the title or message, so callers pass 0 for none.
            if (iTitle > 0) {
                setTitle(iTitle);
            }
            
            if (iMessage > 0) { 
                setMessage( getContext().getResources().getString(iMessage) );
            }
            
            // The inflated title view replaces the platform title; it is built only when a title
            // id was given.
            if( FeatureFlags.isZoomEnabled() && iTitle > 0 ) {
                View customTitleView = LayoutInflater.from(getContext()).inflate(LayoutRes.dialog_custom_title, null);
                TextView titleView = (TextView) customTitleView.findViewById(IdRes.myTitle);  // title text view
                titleView.setText(getContext().getResources().getString( iTitle ));
                setCustomTitle(customTitleView);
            }

            // The back key cancels the dialog, but a touch outside it does not.
            setCancelable(true);
            setCanceledOnTouchOutside(false);
        }
        
        @Override
        public void show() {
            // Must come first: the buttons and platform panels looked up below exist only once
            // show() has built the dialog's views.
            super.show();
            
            if(FeatureFlags.isZoomEnabled()) {
                // getDimensionPixelSize already returns whole pixels, so the size is applied in
                // COMPLEX_UNIT_PX to keep it from being scaled a second time.
                int nButtonTextSize = (int)getContext().getResources().getDimensionPixelSize(DimenIds.dialog_common_button_text_size);
                getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, nButtonTextSize);
                getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, nButtonTextSize);
                getButton(DialogInterface.BUTTON_NEUTRAL).setTextSize(TypedValue.COMPLEX_UNIT_PX, nButtonTextSize);
                
                // 타이틀 밑에 셀로컬라이징 되어서 새하얀줄 보이는것 변경.
                int titleDividerId = getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
                // getIdentifier returns 0 when the platform defines no id of that name, and the
                // null checks then skip the view, so each step does nothing on layouts without it.
                View titleDivider = findViewById(titleDividerId);
                if (titleDivider != null){
                    titleDivider.setBackgroundColor(getContext().getResources().getColor(ColorRes.custom_dialog_content_bg_color));
                }
                
                // The message scroll area and the custom-view container get the same content color
                // as the divider, so the whole body shows one background.
                int scrollId = getContext().getResources().getIdentifier("android:id/scrollView", null, null);
                View contentPanel = findViewById(scrollId);
                if (contentPanel != null){
                    contentPanel.setBackgroundColor(getContext().getResources().getColor(ColorRes.custom_dialog_content_bg_color));
                }
                
                int customId = getContext().getResources().getIdentifier("android:id/custom", null, null);
                View customView = findViewById(customId);
                if (customView != null) {
                    customView.setBackgroundColor(getContext().getResources().getColor(ColorRes.custom_dialog_content_bg_color));
                }
                
                // Dim 제거
                if( this.noDim == false )
                {
                    // Sets FLAG_DIM_BEHIND with dimAmount 0.0, so the window keeps the dim flag
                    // but darkens nothing behind it; setAttributes is what makes the window apply
                    // the change.
                    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                    layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                    layoutParams.dimAmount = 0.0f;
                    getWindow().setAttributes( layoutParams);
                }

            }
            
           
        }
    }

    /**
     * Alert dialog built from a title id and a message id; neither is checked for 0, so both must
     * name existing resources.
     */
    public class CustomAlertDialog extends AlertDialog {

        CustomAlertDialog(Activity activity, int style, int iTitle, int iMessage) {
            super(activity, style);
            setTitle( iTitle );
            setMessage( getContext().getResources().getString(iMessage) );

            // Because the title id is used without a check, zoom builds always get a custom title
            // here.
            if (FeatureFlags.isZoomEnabled()) {
                View customTitleView = LayoutInflater.from(getContext())
                        .inflate(LayoutRes.dialog_custom_title, null);
                TextView titleView = (TextView) customTitleView
                        .findViewById(IdRes.myTitle); // title text view
                titleView.setText(getContext().getResources().getString(iTitle));
                setCustomTitle(customTitleView);
            }

            setCancelable(true);
            setCanceledOnTouchOutside(false);
            
        }

        @Override
        @SuppressLint("NewApi")
        public void show() {
            // As in CustomProgressDialog, the lookups below need the views that super.show()
            // creates.
            super.show();
            if (FeatureFlags.isZoomEnabled()) {
                int nButtonTextSize = (int)getContext().getResources()
                        .getDimensionPixelSize(DimenIds.dialog_common_button_text_size);
                getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(
                        TypedValue.COMPLEX_UNIT_PX, nButtonTextSize);
                getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(
                        TypedValue.COMPLEX_UNIT_PX, nButtonTextSize);
                getButton(DialogInterface.BUTTON_NEUTRAL).setTextSize(
                        TypedValue.COMPLEX_UNIT_PX, nButtonTextSize);

                // 타이틀 밑에 셀로컬라이징 되어서 새하얀줄 보이는것 변경.
                int titleDividerId = getContext().getResources()
                        .getIdentifier("android:id/titleDivider", null, null);
                View titleDivider = findViewById(titleDividerId);
                if (titleDivider != null) {
                    titleDivider.setBackgroundColor(getContext().getResources()
                            .getColor(ColorRes.custom_dialog_content_bg_color));
                }

                // contentPanel and customPanel are read only for their minimum heights, which are
                // copied onto the scroll view and the custom view so each is at least that tall.
                int contentPanelId = getContext().getResources()
                        .getIdentifier("android:id/contentPanel", null, null);
                View contentPanel = findViewById(contentPanelId);

                int scrollId = getContext().getResources()
                        .getIdentifier("android:id/scrollView", null, null);
                View scrollView = findViewById(scrollId);
                if (scrollView != null) {
                    scrollView.setBackgroundColor(getContext().getResources()
                            .getColor(ColorRes.custom_dialog_content_bg_color));
                    if (contentPanel != null) {
                        scrollView.setMinimumHeight(contentPanel
                                .getMinimumHeight());
                    }
                }

                int customPanelId = getContext().getResources()
                        .getIdentifier("android:id/customPanel", null, null);
                View customPanel = findViewById(customPanelId);

                int customId = getContext().getResources()
                        .getIdentifier("android:id/custom", null, null);
                View customView = findViewById(customId);
                if (customView != null) {
                    customView.setBackgroundColor(getContext().getResources()
                            .getColor(ColorRes.custom_dialog_content_bg_color));
                    if (customPanel != null) {
                        customView.setMinimumHeight(customPanel
                                .getMinimumHeight());
                    }
                }

                // getListView gives a list only for dialogs built with items; for those the
                // divider is painted the content color and given zero height, and rows use the
                // app's selector.
                ListView listView = getListView();
                if (listView != null) {
                    listView.setDivider(new ColorDrawable(
                            getContext().getResources()
                                    .getColor(ColorRes.custom_dialog_content_bg_color)));
                    // 0 dp converts to 0 px on any density, so the divider takes no space.
                    listView.setDividerHeight((int)DisplayUtil.dpToPx(getContext(), 0));
                    listView.setSelector(DrawableRes.cm_dialog_list_bg_selector);
                    listView.setBackgroundColor(getContext().getResources()
                            .getColor(ColorRes.custom_dialog_content_bg_color));

                }

            }

        }
        
    }
     /**
      * Download progress popup for inserting an image (isImage true) or a video; the
      * print_progress_popup layout forms its body, with the download message in its text view.
      */
     public class InsertMediaDialog extends AlertDialog {
        
        InsertMediaDialog(Activity activity, int style, boolean isImage ) {
            super(activity, style);
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
            View group = inflater.inflate(LayoutRes.print_progress_popup, null);
            
            TextView textView = (TextView) group.findViewById(IdRes.tv_printing);
            textView.setText( getContext().getResources().getString(StringRes.bc_msg_progress_download) );
            
            // The same image/video choice picks both the platform title and, in zoom builds, the
            // custom title text.
            if (isImage)
                this.setTitle( getContext().getResources().getString(StringRes.dm_insert_image));
            else
                this.setTitle( getContext().getResources().getString(StringRes.dm_insert_video));
            this.setView(group);
            
            if( FeatureFlags.isZoomEnabled() ) {
                View customTitleView = LayoutInflater.from(getContext()).inflate(LayoutRes.dialog_custom_title, null);
                TextView titleView = (TextView) customTitleView.findViewById(IdRes.myTitle);  // title text view
                if (isImage)
                    titleView.setText(getContext().getResources().getString(StringRes.dm_insert_image));
                else 
                    titleView.setText(getContext().getResources().getString(StringRes.dm_insert_video));
                setCustomTitle(customTitleView);
            }

            setCancelable(true);
            setCanceledOnTouchOutside(false);
        }

        @Override
        public void show() {
                // Unlike the other dialogs here, button sizing and panel coloring run in every
                // build, not only when zoom is enabled.
                super.show();
                int nButtonTextSize = (int)getContext().getResources().getDimensionPixelSize(DimenIds.dialog_common_button_text_size);
                getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, nButtonTextSize);
                getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, nButtonTextSize);
                getButton(DialogInterface.BUTTON_NEUTRAL).setTextSize(TypedValue.COMPLEX_UNIT_PX, nButtonTextSize);
                
                // 타이틀 밑에 셀로컬라이징 되어서 새하얀줄 보이는것 변경.
                int id = getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
                View titleDivider = findViewById(id);
                if (titleDivider != null){
                    titleDivider.setBackgroundColor(getContext().getResources().getColor(ColorRes.custom_dialog_content_bg_color));
                }
                
                int scrollId = getContext().getResources().getIdentifier("android:id/scrollView", null, null);
                View contentPanel = findViewById(scrollId);
                if (contentPanel != null){
                    contentPanel.setBackgroundColor(getContext().getResources().getColor(ColorRes.custom_dialog_content_bg_color));
                 }
                
                int customId = getContext().getResources().getIdentifier("android:id/custom", null, null);
                View customView = findViewById(customId);
                if (customView != null) {
                    customView.setBackgroundColor(getContext().getResources().getColor(ColorRes.custom_dialog_content_bg_color));
                }
        }
    } 

    /**
     * Progress dialog titled from dm_page_layout; cancelling it also calls ICancel on EvInterface.
     */
    public class PageLayoutDialog extends ProgressDialog {

        PageLayoutDialog( Activity activity, int style ) {
            super( activity, style );
            
            setTitle( activity.getResources().getString(StringRes.dm_page_layout ) );
            setMessage( activity.getResources().getString(StringRes.dm_change_page_layout) );
            
            // In zoom builds the custom title shows the same dm_page_layout text.
            if( FeatureFlags.isZoomEnabled() ) {
                View customTitleView = LayoutInflater.from(getContext()).inflate(LayoutRes.dialog_custom_title, null);
                TextView titleView = (TextView) customTitleView.findViewById(IdRes.myTitle);  // title text view
                titleView.setText(activity.getResources().getString(StringRes.dm_page_layout ));
                setCustomTitle(customTitleView);
            }

            setCancelable(true);
            setCanceledOnTouchOutside(false);
            // onCancel runs for the back key or cancel(), not for a plain dismiss(), so closing
            // the dialog from code does not call ICancel.
            this.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    EvInterface.getInterface().ICancel();
                }
            });
        }      
        
       
        @Override
        public void show() {
            super.show();
            
            // Only the title divider and the custom container are recolored here; button sizes
            // keep the theme's values.
            if( FeatureFlags.isZoomEnabled() ) {
                int id = getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
                View titleDivider = findViewById(id);
                if (titleDivider != null){
                    titleDivider.setBackgroundColor(getContext().getResources().getColor(ColorRes.custom_dialog_content_bg_color));
                }
                
                int customId = getContext().getResources().getIdentifier("android:id/custom", null, null);
                View customView = findViewById(customId);
                if (customView != null) {
                    customView.setBackgroundColor(getContext().getResources().getColor(ColorRes.custom_dialog_content_bg_color));
                }
            }
        }
        
    }
    
    /** Shows the host's dialog messageId (the counterpart of applyQuietly). */
    public void showDialog( DialogHostFragment host, int messageId ) {
        // Exceptions from host.showDialog are not caught here, unlike in applyQuietly.
        host.showDialog( messageId );
    }

    // Calls dismissDialog and logs an IllegalArgumentException instead of throwing it.
    public void applyQuietly( DialogHostFragment host, int messageId ) {
        
        try {
        	host.dismissDialog( messageId );
        }  catch ( IllegalArgumentException e ) {
            // Only the stack trace is logged; exceptions of any other type still reach the caller.
            AppLog.logStackTrace(e.getStackTrace());
    	}
    }

}
