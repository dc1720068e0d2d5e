/*
 * Read-only document viewer fragment. It never saves on exit and always reports its document
 * functions as ready. refreshEngine registers it with the engine and releaseResources clears that
 * registration. Menu item 81 prints unless the engine is in web mode, and item 121 opens a view
 * settings dialog. The dialog's handler keeps reflow text and no-margin view from being on
 * together. Keys forwarded as event 48 become copy, find and help.
 */
package com.privenex.document.viewer;

import com.privenex.office.docview.EvBaseView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.common.event.OfficeRootFrameLayout;
import static com.privenex.common.toast.ToastHelper.ToastUtil;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.PhBaseDefine.CmdFunction;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.InflaterHelper;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.common.DialogFactory;
import com.privenex.polarisoffice6.common.ViewSettingDialog;
import com.privenex.polarisoffice6.common.contextmenu.EditContextMenu;
import com.privenex.polarisoffice6.common.contextmenu.InlinePopupWindow;
import com.privenex.porting.B2BConfig;

public class ViewerFragment extends BaseViewerFragment {

	/**
	 * The document view as an EvBaseView (the same object as docView).
	 */
	protected EvBaseView evBaseView;
	/**
	 * This flag is tracked only here and flipped by toggleReflowText. It is true while the engine
	 * is in web mode.
	 */
	private boolean reflowText;
	/**
	 * This flag is read from the engine each time the dialog opens and flipped together with
	 * INoMarginView.
	 */
	private boolean noMarginView;
	
	private ViewSettingDialog mViewSettingDialog;
	
	/**
	 * 읽기모드이므로 저장하지 않아야 하므로 overide
	 */
	@Override
	protected boolean needsSaveOnExit() {
		// In a read-only viewer, closing never saves.
		return false;
	}

	@Override
	public void OnReadEmbedChart(int nInsId, int nPageNo, int nChartId, boolean error) {
	}
	
	@Override
	public boolean isDocFunctionReady() {
		return true;
	}

	@Override
	protected void onFirstDraw() {
		super.onFirstDraw();
		
		// A page thumbnail is requested once the base first draw is done.
		docFunction.executeCommand(CmdFunction.GET_PAGE_THUMBNAIL);
	}
	
	@Override
	protected void releaseResources() {
		// Clears the engine listeners that refreshEngine set.
		EvInterface.getInterface().ISetEngineListener(null, null, null);
	}
	
	@Override
	public void refreshEngine() {
		// The fragment and docFunction become the engine listeners, and the separate ISetListener
		// slot is cleared.
		EvInterface.getInterface().ISetEngineListener(this, this, docFunction);
		EvInterface.getInterface().ISetListener(null, null, null);
	}
  
	
	private void showViewSettings() {
		// 보기 설정 대화상자 (47)
		mViewSettingDialog = DialogFactory.getInstance().createStyledDialog(this, 47);
		mViewSettingDialog.setReflowEnabled("REFLOW_TEXT", reflowText);
		// 4: 여백 없는 보기 옵션
		noMarginView = evInterface.IGetViewOption()==4;
		// The dialog shows the engine's current no-margin state, plus the reflow state tracked in
		// this fragment.
		mViewSettingDialog.setOption("NO_MARGIN_VIEW", noMarginView);
		mViewSettingDialog.setOption("REFLOW_TEXT", reflowText);
		mViewSettingDialog.setHandler(settingsHandler);
		
		mViewSettingDialog.show();
	}
	
    /**
     * Receives the dialog's result as message 47 and applies each changed option. A missing value
     * leaves that option as it is. Reflow text is turned off before no-margin view is turned on,
     * and the other way round. With reflow on and the result noMargin true and reflow true, the
     * first block turns reflow off and no margin on. The second block then turns no margin off and
     * reflow back on.
     */
    private Handler settingsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
            case 47:
                Bundle arg = msg.getData();

                Boolean noMargin = (Boolean) arg.get("NO_MARGIN_VIEW");
                Boolean reflow = (Boolean) arg.get("REFLOW_TEXT");

                // Only a real change toggles, because INoMarginView takes no argument.
                if (noMargin != null && noMarginView != noMargin) {
                    if (noMargin && reflowText) {
                        toggleReflowText();
                    }
                    toggleNoMarginView();
                }

                // This runs after the no-margin block, so its outcome wins when both options ask
                // to be on.
                if (reflow != null && reflowText != reflow) {
                    if (reflow && noMarginView) {
                        toggleNoMarginView();
                    }
                    toggleReflowText();
                }
                break;            
            }
        }
     };
    
	private void toggleNoMarginView() {
		noMarginView = !noMarginView;
		// The field and the engine are flipped together. Calling one without the other would let
		// them drift apart.
		EvInterface.getInterface().INoMarginView();
	}
	
	@Override
	public InlinePopupWindow getInlinePopup() {
		// The context menu is created on first use and kept for later calls.
		if(inlinePopup == null) {
			inlinePopup = new EditContextMenu(this, evBaseView);
		}
		return inlinePopup;
	}
	
	
	@Override
	public void handleMenuCommand(int menuId) {
		switch (menuId) {
		case 81:
			// The print notice is sent before the web-mode check, so it goes out even when
			// printing is then refused.
			B2BConfig.notifyPrint();
			// The engine's web-mode flag, which toggleReflowText turns on, blocks printing with a
			// toast.
			if(EvInterface.getInterface().IsWebMode() == 1) {
				ToastUtil.show(this, StringRes.toastpopup_cannot_print_for_reflow_text);
				return;
			}
			printController.tryRenderPrint();
			break;
		case 121:
			// This is the item that DocumentActionBar adds with the view-setting icon.
			showViewSettings();
			break;
		
		default:
			super.handleMenuCommand(menuId);
			break;
		}
	}
	
    public void toggleReflowText() {
		// Switches between the engine's print mode and web mode, and keeps the flag in step.
		if (reflowText) {
			reflowText = false;
			evInterface.ISetPrintMode();
		} else {
			reflowText = true;
			evInterface.ISetWebMode();
		}
	}
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        try {
            super.onActivityCreated(savedInstanceState);
        } catch (DocumentFragment.InitException e) {
            // A failed document init releases the fragment and does not rethrow.
            release();
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = InflaterHelper.getInflater(inflater, this)
        		.inflate(LayoutRes.main_viewer, container, false);
        // The root must be an OfficeRootFrameLayout so that touch dispatch reaches this fragment.
        // Any other layout root fails fast.
        if (view instanceof OfficeRootFrameLayout) {
			OfficeRootFrameLayout rootFrameLayout = (OfficeRootFrameLayout) view;
			rootFrameLayout.setOnDispatchTouchEvent(this);
		} else {
			throw new IllegalArgumentException("Office Root View is not OfficeRootFrameLayout.");
		}
        return view;
    }

	@Override
	public int onEvent(int eventType, int param1, int param2, int param3, int param4, Object objects) {
		switch ( eventType ) {
		case 48:
			// 문서 키 이벤트
			handleKeyEvent((KeyEvent)objects);
			// Event 48 is reported as handled with 1. All other events go to the base fragment.
			return 1;
		default:
			return super.onEvent(eventType, param1, param2, param3, param4, objects);
		}
	}

	protected void handleKeyEvent(KeyEvent event) {
		// Ctrl is read from the meta state, so either Ctrl key counts.
		boolean nCtrl = ((event.getMetaState() & KeyEvent.META_CTRL_ON) != 0);

		int keyCode = event.getKeyCode();
		switch(keyCode) {
			case KeyEvent.KEYCODE_C:
				if(nCtrl) {
					// Ctrl+C is passed to the engine as IEditDocument with first argument 1.
					evInterface.IEditDocument(1, 0, null, 0);
				}
				break;
			case KeyEvent.KEYCODE_F:
				if(nCtrl) {
					// Ctrl+F goes through handleMenuCommand with menu id 4. No case here matches
					// it, so it reaches the base handler.
					handleMenuCommand(4);
				}
				break;
			case KeyEvent.KEYCODE_F1:
				// F1 opens help whether or not Ctrl is held.
				docFunction.executeCommand(CmdFunction.DOC_HELP);
				break;
		}
	}
  
}
