package com.privenex.document.function.insert;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.privenex.common.toast.ToastHelper;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.polarisoffice6.StringRes;
import app.util.DisplayUtil;

/**
 * Acts as GalleryInsert unless the gallery is disabled; then starts the popup receiver's
 * DisableApp activity with the gallery package (to enable it), then retries on return.
 */
public class PictureInsertHandler extends GalleryInsert {

    private boolean launched;

    public PictureInsertHandler( DocumentFragment fragment ) {
        super( fragment );
    }

    @Override
    public boolean export( Object... args ) {
        if ( isGalleryAvailable() ) {
            return super.export( args );
        }

        // Both the popup receiver and the gallery package must be installed, otherwise a toast is
        // shown.
        boolean hasPopupReceiver = DisplayUtil.isPackageAvailable( (Context)activity, getPopupReceiverPackage() );
        boolean hasPictureImport = DisplayUtil.isPackageAvailable( (Context)activity, getGalleryPicturePackage() );

        if ( hasPopupReceiver && hasPictureImport ) {
            // Routes the next result to the retry branch instead of GalleryInsert's own result
            // handling.
            launched = true;

            Intent intent = new Intent();
            intent.setClassName( getPopupHostPackage(), getPopupDisableActivity() );
            intent.putExtra( getExtraKey(), getGalleryPackage() );
            fragment.startActivityForResult( intent, 63 );
        } else {
            ToastHelper.show( activity, StringRes.toastpopup_cannot_picture_import );
        }
        return true;
    }

    @Override
    public void handleExportResult( Intent data ) {
        if ( !launched ) {
            super.handleExportResult( data );
            return;
        }

        launched = false;

        // The retry happens only if the gallery is now available; otherwise the result is
        // ignored.
        if ( isGalleryAvailable() ) {
            super.export( Integer.valueOf( 0 ), Boolean.valueOf( replaceMode ) );
        }
    }

    /** True unless the gallery package is installed and disabled (the popup receiver offers to enable it). */
    private boolean isGalleryAvailable() {
        try {
            int state = activity.getPackageManager().getApplicationEnabledSetting( getGalleryPicturePackage() );
            return state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER;
        } catch ( IllegalArgumentException e ) { // no such package: another gallery picks
            return true;
        }
    }

    private String getExtraKey() {
        return "app_package_name";
    }

    private String getPopupReceiverPackage() {
        return "com.sec.android.app.popupuireceiver";
    }

    private String getGalleryPackage() {
        return "com.sec.android.gallery3d";
    }
    private String getGalleryPicturePackage() {
        return "com.sec.android.gallery3d";
    }

    private String getPopupDisableActivity() {
        return "com.sec.android.app.popupuireceiver.DisableApp";
    }

    private String getPopupHostPackage() {
        return "com.sec.android.app.popupuireceiver";
    }
}
