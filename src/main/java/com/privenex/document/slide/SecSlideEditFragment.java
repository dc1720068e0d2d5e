/*
 * Slide-editor fragment that sets up its editor helpers on top of the shared slide editor base
 * class and launches the slide sub-screens. loadDocument sets docView and docInfo and builds the
 * handlers, and prepareDocument then reads docInfo and docFunction, so it must run after
 * loadDocument. Each animation or transition launcher stores the editor's continuous-page state in
 * continuePageMode before its activity starts. Results for request codes 41, 43 and 11 come back
 * through the fragment's onActivityResult. One shared hover listener recolours the text of three
 * action buttons while a pointer is over them.
 */
package com.privenex.document.slide;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.privenex.document.baseframe.control.DefaultDocumentController;
import com.privenex.document.docview.DocEditFunction;
import com.privenex.document.docview.EditDocumentHandler;
import com.privenex.document.print.PrintHelper;
import com.privenex.document.slide.dualview.SecSlideShowExternalDisplayActivity;
import com.privenex.document.actionbar.ActionBarFactory;
import com.privenex.office.DocInfo;
import com.privenex.office.docview.EvBaseView;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.common.contextmenu.InlinePopupWindow;
import com.privenex.polarisoffice6.common.contextmenu.ShapeContextMenu2;

public class SecSlideEditFragment extends SlideEditorFragment {

    @Override
    protected void loadDocument() {
        // Order matters: docView and docInfo are set before any handler is built, and each handler
        // is given this fragment.
        docView = (EvBaseView) findView(IdRes.EvBaseView);
        initDocInfo();
        docFunction = new EditDocumentHandler(this);
        frameRenderer = new DefaultDocumentController(this);
        printController = new PrintHelper(this);
    }

    @Override
    protected void prepareDocument() {
        actionBar = new ActionBarFactory(this, docInfo.getDisplayName());
        // The cast requires docFunction to implement DocEditFunction, as the EditDocumentHandler
        // built in loadDocument is expected to; actionPanel takes whatever saveDocument returns.
        actionPanel = ((DocEditFunction)docFunction).saveDocument();
    }

    @Override
    protected void onShowIme() {
        super.onShowIme();
    }

    @Override
    protected void onBeforeSurfaceChanged(int w, int h, int vw, int vh) {
    }

    @Override
    protected void startAnimationList() {

        // The list is started without a request code, so no result comes back from it.
        continuePageMode = evInterface.IIsContinuePageView_Editor();

        Intent intent = new Intent(getActivity(), SlideAnimationListActivity.class);
        startActivity(intent);
    }


    @Override
    public InlinePopupWindow getInlinePopup() {
        // The context menu is created on first use and the same instance is returned on every
        // later call.
        if(optionsPopup == null) {
            optionsPopup = new ShapeContextMenu2(this, docView);
        }
        return optionsPopup;
    }

    @Override
    protected void startAnimationAdd() {
        continuePageMode = evInterface.IIsContinuePageView_Editor();

        Intent intent = new Intent(getActivity(), SlideAnimationAddActivity.class);
        // CREATE_MODE is always true from this path; request code 43 tags the result of the add
        // screen.
        intent.putExtra("CREATE_MODE", true);
        startActivityForResult(intent, 43);
    }


    @Override
    protected void startSlideTransition() {
        Intent intent = new Intent(getActivity(), SecSlideTransitionActivity.class);
        continuePageMode = evInterface.IIsContinuePageView_Editor();
        // INTCMD forwards docInfo's command; docInfo must be a DocInfo for this cast to succeed.
        intent.putExtra("INTCMD", ((DocInfo)docInfo).getCommand());
        startActivityForResult(intent, 41);
    }

    @Override
    protected void checkLayoutChanged(int l, int t, int r, int b) {

        super.checkLayoutChanged(l, t, r, b);
    }

    private View.OnHoverListener hoverListener = new View.OnHoverListener() {

        @Override
        public boolean onHover(View v, MotionEvent event) {

            // Disabled views are ignored, and false is returned in every case, so the hover event
            // is never consumed here.
            if( !v.isEnabled() ) return false;

            if( v instanceof Button ) {
                Button button = ((Button)v);

                switch (event.getAction()) {
                case MotionEvent.ACTION_HOVER_ENTER:
                    // Entering sets a single hovered colour, while leaving restores the colour
                    // state list so the text again follows the button's state.
                    button.setTextColor(v.getResources().getColor(ColorRes.cm_menu_item_name_hovered));
                    break;
                case MotionEvent.ACTION_HOVER_EXIT:
                    button.setTextColor(v.getResources().getColorStateList(ColorRes.actionbar_menu_text_color));
                    break;
                default:break;
                }
            }

            return false;
        }};

    @Override
    protected void onLayoutRefresh() {

        // All three buttons must already exist when the layout is refreshed, since each gets the
        // same listener.
        firstButton.setOnHoverListener(hoverListener);
        currentPageButton.setOnHoverListener(hoverListener);
        actionButton.setOnHoverListener(hoverListener);
    }

    @Override
    public boolean requestCellEvent() {
        // Cell events are allowed only when the base class allows them and the slide thumbnails
        // are shown, so a slide can also be selected.
        return super.requestCellEvent() && isThumbnailVisible();
    }

    @Override
    public boolean onLongClick(View v) {
        int id = v.getId();

        // rtn records which group matched: 1 for the landscape buttons, 2 for the portrait ones
        // and 3 for open/close; any match consumes the long press. For example, the portrait add
        // button gives 2 and returns true, while any other id stays 0 and returns false.
        int rtn = 0x00;
        if( (id == IdRes.slide_manage_slideshow_btn_landscape) || (id == IdRes.slide_manage_add_btn_landscape))
            rtn = 0x01;
        if((id == IdRes.slide_manage_add_btn_portrait) || (id == IdRes.slide_manage_slideshow_btn_portrait))
            rtn = 0x02;
        if(id == IdRes.slide_manage_open_close_btn)
            rtn = 0x03;

        return 0x00 < rtn;
    }

    @Override
    public void clearSelection() {

    }

    @Override
    public void resetSelection() {

    }

    @Override
    protected void startDualViewActivity(int pageNum) {
        Intent intent;
        intent = new Intent(getActivity(), SecSlideShowExternalDisplayActivity.class);

        // A nonzero hdmiMode selects HDMI. Otherwise, a nonzero anchorIndex selects wireless
        // display and broadcasts the presentation height as res. When both are 0, neither
        // resolution flag is put.
        if(hdmiMode != 0) {
            intent.putExtra("HDMI_RESOLUTION", true);
            intent.putExtra("WIFIDISPLAY_RESOLUTION", false);
        } else {
            if(anchorIndex != 0) {
                intent.putExtra("HDMI_RESOLUTION", false);
                intent.putExtra("WIFIDISPLAY_RESOLUTION", true);
                Intent displayIntent = new Intent("android.intent.action.WIFI_DISPLAY_REQ");
                displayIntent.putExtra("res", dualView.getPresentationHeight());
                getActivity().sendBroadcast(displayIntent);
            }
        }

        intent.putExtra("WIDTH", dualView.getDisplayWidth());
        intent.putExtra("HEIGHT", dualView.getDisplayHeight());
        intent.putExtra("START_PAGE_NUM", pageNum);
        intent.putExtra("POINTER_COLOR", pointerColor);
        intent.putExtra("MARKER_TYPE", markerType);
        intent.putExtra("MARKER_THICKNESS", markerThickness);
        intent.putExtra("MARKER_COLOR", markerColor);
        intent.putExtra("PEN_SHOW", evInterface.IsPenDrawFrameShow());
        handleCodeResult(intent);

        intent.putExtra("INTCMD", ((DocInfo)docInfo).getCommand());
        // Request code 11 tags the result of the external-display slideshow.
        startActivityForResult(intent, 11);
    }

    @Override
    protected Intent createSlideShowIntent() {
        // Builds a new intent aimed at SecSlideShowActivity, with no extras.
        return new Intent(getActivity(), SecSlideShowActivity.class);
    }
}
