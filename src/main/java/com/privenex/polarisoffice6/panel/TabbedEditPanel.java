/*
 * Builds and runs a tabbed edit panel for the document editor: up to five RadioButton tabs above a
 * FrameLayout body that holds one sub-panel per tab, shown either inline under the document view
 * with slide animations or inside a popup window. openPanel takes a mode number, sets the tab
 * labels, fills panelViews with lazily created sub-panels, and calls showPanel to rebuild the body
 * and check the chosen tab. After that, the checked-change and focus listeners create or swap
 * panels and call selectPanel, while modeIndexes remembers the last tab of each mode.
 * openInsertPanel follows the same path with insertPanelViews, showInsertPanel and insertListener.
 * Static helpers keep a file of eight recently used colors in a cache directory.
 */
package com.privenex.polarisoffice6.panel;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.privenex.common.event.KeyListenerFactory;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.document.slide.SlideEditorFragment;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.office.baseframe.editgesture.EditGestureProc;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.InputMethodUtil;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine;
import com.privenex.polarisoffice6.ArrayRes;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.FileCopyInputStream;
import com.privenex.porting.FileCopyOutputStream;
import com.privenex.porting.PLFile;

import app.log.AppLog;
import app.util.DisplayUtil;
import app.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class TabbedEditPanel implements E.EV_EDIT_OBJECT_TYPE, KeyListenerFactory.KeyAction, PanelStateCallback
{
	/**
	 * The panel view made visible most recently, by showPanel, selectPanel, selectPanelAlt or
	 * showInsertPanel. selectPanel and selectPanelAlt hide it before they show the next one, so
	 * only one sub-panel is visible in the body.
	 */
	private View currentPanelView;
	/**
	 * Mode number of the open panel, 0 until openPanel first succeeds. Only openPanel sets it, and
	 * only after the chosen tab has a panel. The listeners and createPanel read it to pick the
	 * sub-panel for a tab, and it indexes modeIndexes.
	 */
	int panelMode = 0;
	/**
	 * Tab index 0 to 4 that is shown now, or -1 before anything has been shown. The listeners
	 * compare it with the touched tab so that a tab which is already selected is not selected
	 * again.
	 */
	int selectedIndex = -1;
	/**
	 * Height of the inline panel layout, read at hide time. It is how far the hide animation
	 * slides the panel down.
	 */
	int panelHeight = -1;
	/**
	 * Number of visible tabs, counted by setTabLabels. It picks the tab background selectors and
	 * divides the view width in updateTabTextSize.
	 */
	int tabCount = 0;
	/**
	 * Last selected tab for each mode, with -1 meaning none yet. The 20 slots cover every mode
	 * that openPanel accepts (1 to 19) plus the unused slot 0. openPanel reads them, and
	 * showPanel, the select methods and setModeIndex write them.
	 */
	int[] modeIndexes = new int[20];

	public DocumentFragment fragment		= null;
	public Activity activity				= null;

	/**
	 * Spacer inside the document layout. setPanelHeight gives it the panel's height. The
	 * animations hide it when they start and show it once the panel is in place. It is null in
	 * popup mode.
	 */
	LinearLayout dummyLayout				= null;
	/**
	 * Inline container that the main panel layout is inflated into. It stays null in popup mode,
	 * and isShowing and refreshCurrentPanel rely on that.
	 */
	LinearLayout panelLayout				= null;
	/**
	 * Root of the inflated panel layout, taken from the popup content or from panelLayout. Every
	 * tab and body lookup starts here.
	 */
	LinearLayout rootLayout					= null;
	EditPanelPopupWindow popupPanel			= null;

	RadioGroup headGroup					= null;			// Tab Bar
	RadioButton tabItem1					= null;			// Tab 1
	RadioButton tabItem2					= null;			// Tab 2
	RadioButton tabItem3					= null;			// Tab 3
	RadioButton tabItem4					= null;			// Tab 4
	RadioButton tabItem5					= null;			// Tab 5

	/**
	 * Label string resources of the five tabs as setTabLabels last set them, so that refreshPanels
	 * can set the text again after a language change. A value of 0 means the tab never had a
	 * label.
	 */
	private int tabTextRes1 = 0;
	private int tabTextRes2 = 0;
	private int tabTextRes3 = 0;
	private int tabTextRes4 = 0;
	private int tabTextRes5 = 0;

	FrameLayout bodyLayout 					= null;			// Panel Main View
	/**
	 * Spinner that stays in the body behind the panels. refreshState shows it and resetState hides
	 * it. Both are PanelStateCallback methods that sub-panels reach through setInflateListener.
	 */
	ProgressBar loadingBar 					= null;			// Panel Loading Image
	/**
	 * Command object given to every sub-panel built here. openPanel, openInsertPanel and hidePanel
	 * call doNothing on it before they change what the panel shows.
	 */
	EditPanelCommand editCommand			= null;

	/**
	 * Slide animations for the inline layout. Each show or hide cancels and drops the previous one
	 * and builds a new one, so the distance matches the current height and orientation.
	 */
	TranslateAnimation hideAnimation		= null;
	TranslateAnimation showAnimation		= null;

	/**
	 * Sub-panels created on first use and kept for reuse. Some instances serve more than one mode:
	 * fontPanel serves modes 1, 5 and 6, and imageFormatPanel serves modes 2 and 19. destroy
	 * releases them and sets them back to null.
	 */
	FontPanel fontPanel						= null;
	ParagraphPanel paragraphPanel			= null;
	FontStylePanel fontStylePanel			= null;
	EditPanelImageFormat imageFormatPanel	= null;
	EditPanelImageStyle imageStylePanel		= null;
	VideoPlayPanel videoPlayPanel			= null;
	EditPanelImageFormat videoFormatPanel	= null;
	ChartPanel chartPanel					= null;
	ChartLayoutPanel chartLayoutPanel		= null;
	ChartFormatPanel chartFormatPanel		= null;
	ChartStylePanel chartStylePanel			= null;
	FontPanel shapeFontPanel				= null;
	ParagraphPanel shapeParagraphPanel		= null;
	EditShapeFormatPanel shapeFormatPanel	= null;
	ShapeStylePanel shapeStylePanel			= null;
	ShapeStylePanel3 shapeStylePanel3		= null;
	ShapeReplacePanel shapeReplacePanel		= null;
	EditPanelCellAlign cellAlignPanel		= null;
	SheetNumberPanel sheetNumberPanel		= null;
	CellStylePanel cellStylePanel			= null;
	TableStylePanel sheetTableStylePanel	= null;
	FontPanel tableFontPanel				= null;
	ParagraphPanel tableParagraphPanel		= null;
	TableFormatPanel tableFormatPanel		= null;
	EditPanelTableStyle tableStylePanel		= null;
	TableFormatPanel cellFormatPanel		= null;
	EditPanelTableStyle tableDesignPanel	= null;
	EditPanelGroupArrange groupArrangePanel	= null;
	EditMultiArrangePanel multiArrangePanel	= null;
	FontPanel textBoxFontPanel				= null;
	ParagraphPanel textBoxParagraphPanel	= null;
	EditShapeFormatPanel textBoxFormatPanel	= null;
	ShapeStylePanel3 textBoxStylePanel		= null;
	ShapeReplacePanel textBoxReplacePanel	= null;
	EditShapeFormatPanel textArtFormatPanel	= null;
	LineStylePanel textArtStylePanel		= null;
	EditShapeFormatPanel imageShapeFormatPanel	= null;
	LineStylePanel imageShapeStylePanel		= null;
	EditPanelFrameStyle imageShapeFramePanel	= null;
	EditPanelFrameStyle textArtFramePanel	= null;
	EditShapeFormatPanel oleFormatPanel		= null;
	ShapeStylePanel oleStylePanel			= null;
	InsertSymbolPanel symbolPanel			= null;
	InsertShapePanel insertShapePanel		= null;
	ShapeStylePanel2 shapeStyle2Panel		= null;
	ShapeStyle2007Panel shapeStyle2007Panel	= null;

	View[] insertPanelViews = new View[5];			// panels of the insert mode

	ShapeInsertPanel shapeInsertPanel		= null;
	ChartTypePanel chartInsertPanel			= null;
	EditPanelInsertSymbol symbolInsertPanel	= null;

	/**
	 * Panel shown under each of the five tabs of the current mode. setTabLabels clears the slot of
	 * a hidden tab, and showPanel adds every non-null slot to the body.
	 */
	View[] panelViews = new View[5];
	/**
	 * Chosen once in the constructor by DisplayUtil. It decides whether the panel lives in
	 * popupPanel or in panelLayout for the lifetime of this object.
	 */
	private boolean usePopup = false;
	/**
	 * Layout direction of the locale when it was last checked. refreshPanels compares it with the
	 * current locale to see whether the popup must be shown again.
	 */
	protected boolean rtlLocale = false;
	/**
	 * Orientation captured when the panel opens or hides. The hide animation reads it after it
	 * ends to decide whether to restore the ruler balloon.
	 */
	private boolean portrait = false;

	// On API 26 the tab focus is requested later through this handler
	Handler focusHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.what is the tab index 0 to 4 that showPanel, selectPanel, selectPanelAlt or
			// showInsertPanel sent. Any other value does nothing.
			switch( msg.what ) {
				case 0:
					tabItem1.requestFocus();
					tabItem1.requestFocusFromTouch();
					break;
				case 1:
					tabItem2.requestFocus();
					tabItem2.requestFocusFromTouch();
					break;
				case 2:
					tabItem3.requestFocus();
					tabItem3.requestFocusFromTouch();
					break;
				case 3:
					tabItem4.requestFocus();
					tabItem4.requestFocusFromTouch();
					break;
				case 4:
					tabItem5.requestFocus();
					tabItem5.requestFocusFromTouch();
					break;
			}
		}
	};

	/**
	 * Listener for the edit modes. It fills the slot of the checked tab and calls selectPanel.
	 * showPanel detaches it while it checks a tab in code.
	 */
	CompoundButton.OnCheckedChangeListener modeListener;
	/**
	 * Listener for the insert panels. It only switches between the prepared insertPanelViews
	 * through selectPanelAlt.
	 */
	CompoundButton.OnCheckedChangeListener insertListener;

	/**
	 * Wires the views first and then hides the panel, so a new instance is ready but not showing
	 * until openPanel or openInsertPanel runs.
	 */
	public TabbedEditPanel(DocumentFragment fragment) {
		this.fragment = fragment;
		this.activity = fragment.getActivity();

		editCommand = new EditPanelCommand( this.fragment );

		// Every mode starts with no remembered tab, so openPanel falls back to its default tab on
		// the first open.
		Arrays.fill(modeIndexes, -1);

		// In popup mode the content layout is built inside the popup window. Inline mode inflates
		// the same layout into the activity's panel container and looks up the dummy spacer in the
		// document layout.
		usePopup = DisplayUtil.usePopupPanel(activity);
		if(usePopup)
		{
			// The popup is created here only to host the layout. It is dismissed again at the end
			// of the constructor.
			popupPanel = EditPanelPopupWindow.showPopup(activity, this.fragment);
			popupPanel.setContentLayoutId(LayoutRes.panel_edit_main);
			rootLayout = (LinearLayout)popupPanel.getContentView().findViewById(IdRes.panel_main_root);
		} else {
			panelLayout = (LinearLayout)activity.findViewById(IdRes.edit_panel_main);
			activity.getLayoutInflater().inflate(LayoutRes.panel_edit_main, panelLayout);

			LinearLayout dummyParent = (LinearLayout)activity.findViewById(IdRes.docViewLayoutParent);
			dummyLayout = (LinearLayout)dummyParent.findViewById(IdRes.edit_panel_main_dummy);
			rootLayout = (LinearLayout)panelLayout.findViewById(IdRes.panel_main_root);
		}

		headGroup = (RadioGroup)rootLayout.findViewById(IdRes.panel_main_head);
		tabItem1 = (RadioButton)headGroup.findViewById(IdRes.panel_head_item1);
		tabItem2 = (RadioButton)headGroup.findViewById(IdRes.panel_head_item2);
		tabItem3 = (RadioButton)headGroup.findViewById(IdRes.panel_head_item3);
		tabItem4 = (RadioButton)headGroup.findViewById(IdRes.panel_head_item4);
		tabItem5 = (RadioButton)headGroup.findViewById(IdRes.panel_head_item5);
		// Making the tabs focusable lets keyboard and D-pad focus reach them, which the focus
		// listener and handleKey depend on.
		tabItem1.setFocusable(true);
		tabItem2.setFocusable(true);
		tabItem3.setFocusable(true);
		tabItem4.setFocusable(true);
		tabItem5.setFocusable(true);
		// The fragment's event helper builds a key listener that forwards key events to handleKey
		// of this object.
		View.OnKeyListener keyListener = this.fragment.getEventHelper().createOnKeyListener(this);
		tabItem1.setOnKeyListener(keyListener);
		tabItem2.setOnKeyListener(keyListener);
		tabItem3.setOnKeyListener(keyListener);
		tabItem4.setOnKeyListener(keyListener);
		tabItem5.setOnKeyListener(keyListener);

		// A focus change builds the panel of the focused tab through createPanel without selecting
		// it. Selection is still left to the checked-change listeners.
		View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				// A tab that loses focus also drops it completely, so focus does not stay on a tab
				// that is no longer active.
				if(hasFocus == false) {
					view.clearFocus();
					return;
				}
				int tabIndex;
				if(view.getId() == IdRes.panel_head_item1)
					tabIndex = 0;
				else if(view.getId() == IdRes.panel_head_item2)
					tabIndex = 1;
				else if(view.getId() == IdRes.panel_head_item3)
					tabIndex = 2;
				else if(view.getId() == IdRes.panel_head_item4)
					tabIndex = 3;
				else if(view.getId() == IdRes.panel_head_item5)
					tabIndex = 4;
				else
					tabIndex = -1;

				// Views other than the five tabs map to -1 and are ignored.
				if(tabIndex == -1) return;
				TabbedEditPanel.this.createPanel(tabIndex);
			}
		};
		tabItem1.setOnFocusChangeListener(focusChangeListener);
		tabItem2.setOnFocusChangeListener(focusChangeListener);
		tabItem3.setOnFocusChangeListener(focusChangeListener);
		tabItem4.setOnFocusChangeListener(focusChangeListener);
		tabItem5.setOnFocusChangeListener(focusChangeListener);

		// Maps the checked button to a tab index, makes sure the slot of that tab holds the right
		// panel for panelMode, and then selects it.
		modeListener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// A RadioGroup reports the tab that became unchecked as well, and only the newly
				// checked tab matters here.
				if(isChecked == false) return;

				int tabIndex;
				if(buttonView.getId() == IdRes.panel_head_item1)
					tabIndex = 0;
				else if(buttonView.getId() == IdRes.panel_head_item2)
					tabIndex = 1;
				else if(buttonView.getId() == IdRes.panel_head_item3)
					tabIndex = 2;
				else if(buttonView.getId() == IdRes.panel_head_item4)
					tabIndex = 3;
				else if(buttonView.getId() == IdRes.panel_head_item5)
					tabIndex = 4;
				else
					tabIndex = -1;

				if(tabIndex == -1) return;

				// Uses the same mode-to-panel table as createPanel. Most cases only set the slot,
				// because showPanel already added those views to bodyLayout. Tabs 1 and 2 of mode
				// 18 can pick a different panel from the one showPanel added, so they also swap
				// the view inside bodyLayout.
				switch(tabIndex) {
				case 0:
					switch(panelMode) {
					case 1:
					case 5:
					case 6:
						if(fontPanel == null)
							fontPanel = new FontPanel(fragment, editCommand, panelMode);
						panelViews[tabIndex] = fontPanel;
						break;
					case 2:
					case 19:
						if(imageFormatPanel == null)
							imageFormatPanel = new EditPanelImageFormat(fragment, editCommand, panelMode);
						panelViews[tabIndex] = imageFormatPanel;
						break;
					case 3:
					case 4:
						if(shapeFontPanel == null)
							shapeFontPanel = new FontPanel(fragment, editCommand, panelMode);
						panelViews[tabIndex] = shapeFontPanel;
						break;
					case 7:
						if(tableDesignPanel == null)
							tableDesignPanel = new EditPanelTableStyle(fragment, editCommand);
						panelViews[tabIndex] = tableDesignPanel;
						break;
					case 8:
						if(groupArrangePanel == null)
							groupArrangePanel = new EditPanelGroupArrange(fragment, editCommand);
						panelViews[tabIndex] = groupArrangePanel;
						break;
					case 9:
						if(imageShapeFormatPanel == null)
							imageShapeFormatPanel = new EditShapeFormatPanel(fragment, editCommand, panelMode);
						panelViews[tabIndex] = imageShapeFormatPanel;
						break;
					case 10:
						if(oleFormatPanel == null)
							oleFormatPanel = new EditShapeFormatPanel(fragment, editCommand, panelMode);
						panelViews[tabIndex] = oleFormatPanel;
						break;
					case 11:
						if(chartPanel == null) {
							if(fragment.getDocInfo().getDocType() == 3)
								chartPanel = new ChartPanel(fragment, LayoutRes.panel_edit_chart_chart_ppt);
							else
								chartPanel = new ChartPanel(fragment, LayoutRes.panel_edit_chart_chart);
						}
						panelViews[tabIndex] = chartPanel;
						break;
					case 12:
						if(tableFontPanel == null)
							tableFontPanel = new FontPanel(fragment, editCommand, panelMode);
						panelViews[tabIndex] = tableFontPanel;
						break;
					case 13:
						if(multiArrangePanel == null)
							multiArrangePanel = new EditMultiArrangePanel(fragment, editCommand);
						panelViews[tabIndex] = multiArrangePanel;
						break;
					case 14:
						if(textBoxFontPanel == null)
							textBoxFontPanel = new FontPanel(fragment, editCommand, panelMode);
						panelViews[tabIndex] = textBoxFontPanel;
						break;
					case 15:
						if(textArtFormatPanel == null)
							textArtFormatPanel = new EditShapeFormatPanel(fragment, editCommand, panelMode);
						panelViews[tabIndex] = textArtFormatPanel;
						break;
					case 16:
						if(videoPlayPanel == null)
							videoPlayPanel = new VideoPlayPanel(fragment, editCommand, panelMode);
						panelViews[tabIndex] = videoPlayPanel;
						break;
					case 17:
						if(symbolPanel == null)
							symbolPanel = new InsertSymbolPanel(fragment, editCommand);
						panelViews[tabIndex] = symbolPanel;
						break;
					case 18:
						if(insertShapePanel == null)
							insertShapePanel = new InsertShapePanel(fragment, editCommand);
						panelViews[tabIndex] = insertShapePanel;
						break;
					}
					break;

				case 1:
					switch(panelMode) {
					case 1:
						if(paragraphPanel == null)
							paragraphPanel = new ParagraphPanel(fragment, editCommand, panelMode);
						panelViews[tabIndex] = paragraphPanel;
						break;
					case 2:
					case 19:
						if(imageStylePanel == null)
							imageStylePanel = new EditPanelImageStyle(fragment, editCommand);
						panelViews[tabIndex] = imageStylePanel;
						break;
					case 3:
					case 4:
						if(shapeParagraphPanel == null)
							shapeParagraphPanel = new ParagraphPanel(fragment, editCommand, panelMode);
						panelViews[tabIndex] = shapeParagraphPanel;
						break;
					case 5:
					case 6:
						if(cellAlignPanel == null)
							cellAlignPanel = new EditPanelCellAlign(fragment);
						panelViews[tabIndex] = cellAlignPanel;
						break;
					case 9:
						if(imageShapeStylePanel == null)
							imageShapeStylePanel = new LineStylePanel(fragment, editCommand);
						if(imageShapeFramePanel == null)
							imageShapeFramePanel = new EditPanelFrameStyle(fragment, editCommand, 5);
						panelViews[tabIndex] = imageShapeStylePanel;
						break;
					case 10:
						if(oleStylePanel == null)
							oleStylePanel = new ShapeStylePanel(fragment, editCommand);
						panelViews[tabIndex] = oleStylePanel;
						break;
					case 11:
						if(chartLayoutPanel == null)
							chartLayoutPanel = new ChartLayoutPanel(fragment, editCommand);
						panelViews[tabIndex] = chartLayoutPanel;
						break;
					case 12:
						if(tableParagraphPanel == null)
							tableParagraphPanel = new ParagraphPanel(fragment, editCommand, panelMode);
						panelViews[tabIndex] = tableParagraphPanel;
						break;
					case 14:
						if(textBoxParagraphPanel == null)
							textBoxParagraphPanel = new ParagraphPanel(fragment, editCommand, panelMode);
						panelViews[tabIndex] = textBoxParagraphPanel;
						break;
					case 15:
						if(textArtStylePanel == null)
							textArtStylePanel = new LineStylePanel(fragment, editCommand);
						if(textArtFramePanel == null)
							textArtFramePanel = new EditPanelFrameStyle(fragment, editCommand, 5);
						panelViews[tabIndex] = textArtStylePanel;
						break;
					case 16:
						if(videoFormatPanel == null)
							videoFormatPanel = new EditPanelImageFormat(fragment, editCommand, panelMode);
						panelViews[tabIndex] = videoFormatPanel;
						break;
					case 18:
						// For mode 18 the format tab follows the selected object. A type that
						// getDocumentViewType maps to 9 gets imageShapeFormatPanel, and any other
						// type gets shapeFormatPanel.
						if(getDocumentViewType() == 9) {
							if(imageShapeFormatPanel == null)
								imageShapeFormatPanel = new EditShapeFormatPanel(fragment, editCommand, 9);
							// The slot already holds the view that openPanel placed for mode 18,
							// so that view is replaced in bodyLayout only when it differs from the
							// wanted one.
							if ( !panelViews[tabIndex].equals(imageShapeFormatPanel) ) {
								bodyLayout.removeView(panelViews[tabIndex]);
								panelViews[tabIndex] = imageShapeFormatPanel;
								bodyLayout.addView(panelViews[tabIndex]);
							}
							break;
						}
						if(shapeFormatPanel == null)
							shapeFormatPanel = new EditShapeFormatPanel(fragment, editCommand, 4);
						if ( !panelViews[tabIndex].equals(shapeFormatPanel) ) {
							bodyLayout.removeView(panelViews[tabIndex]);
							panelViews[tabIndex] = shapeFormatPanel;
							bodyLayout.addView(panelViews[tabIndex]);
						}
						break;
					}
					break;

				case 2:
					switch(panelMode) {
					case 1:
						if(fontStylePanel == null)
							fontStylePanel = new FontStylePanel(fragment, editCommand);
						panelViews[tabIndex] = fontStylePanel;
						break;
					case 14:
						if(textBoxFormatPanel == null)
							textBoxFormatPanel = new EditShapeFormatPanel(fragment, editCommand, panelMode);
						panelViews[tabIndex] = textBoxFormatPanel;
						break;
					case 18:
						// Shapes that can be edited directly get the LineStylePanel style panel.
						// Otherwise the compatibility mode decides between ShapeStylePanel2 and
						// ShapeStyle2007Panel. Every branch hands over insertShapePanel's style
						// listener when that panel exists.
						if (isShapeEditable()) {
							// The style panel already exists, so only the listener is refreshed.
							// That points it at the style listener of the current
							// insertShapePanel.
							if (imageShapeStylePanel == null) {
								InsertShapePanel.StyleChangeListener listener = insertShapePanel != null ? insertShapePanel.getStyleChangeListener() : null;
								imageShapeStylePanel = new LineStylePanel(fragment, editCommand, listener);
							} else if (insertShapePanel != null) {
								imageShapeStylePanel.setOnStyleChangeListener(insertShapePanel.getStyleChangeListener());
							}
							if (imageShapeFramePanel == null)
								imageShapeFramePanel = new EditPanelFrameStyle(fragment, editCommand, 5);
							if ( !panelViews[tabIndex].equals(imageShapeStylePanel) ) {
								bodyLayout.removeView(panelViews[tabIndex]);
								panelViews[tabIndex] = imageShapeStylePanel;
								bodyLayout.addView(panelViews[tabIndex]);
							}
						} else if (!isModernCompatibility()) {
							if (shapeStyle2Panel == null) {
								InsertShapePanel.StyleChangeListener listener = insertShapePanel != null ? insertShapePanel.getStyleChangeListener() : null;
								shapeStyle2Panel = new ShapeStylePanel2(fragment, editCommand, listener);
							}
							if ( !panelViews[tabIndex].equals(shapeStyle2Panel) ) {
								bodyLayout.removeView(panelViews[tabIndex]);
								panelViews[tabIndex] = shapeStyle2Panel;
								bodyLayout.addView(panelViews[tabIndex]);
							}
						} else {
							if (shapeStyle2007Panel == null) {
								InsertShapePanel.StyleChangeListener listener = insertShapePanel != null ? insertShapePanel.getStyleChangeListener() : null;
								shapeStyle2007Panel = new ShapeStyle2007Panel(fragment, editCommand, listener);
							}
							if ( !panelViews[tabIndex].equals(shapeStyle2007Panel) ) {
								bodyLayout.removeView(panelViews[tabIndex]);
								panelViews[tabIndex] = shapeStyle2007Panel;
								bodyLayout.addView(panelViews[tabIndex]);
							}
						}
						break;
					case 3:
					case 4:
						if(shapeFormatPanel == null)
							shapeFormatPanel = new EditShapeFormatPanel(fragment, editCommand, panelMode);
						panelViews[tabIndex] = shapeFormatPanel;
						break;
					case 5:
					case 6:
						if(sheetNumberPanel == null)
							sheetNumberPanel = new SheetNumberPanel(fragment);
						panelViews[tabIndex] = sheetNumberPanel;
						break;
					case 11:
						if(chartFormatPanel == null)
							chartFormatPanel = new ChartFormatPanel(fragment, editCommand);
						panelViews[tabIndex] = chartFormatPanel;
						break;
					case 12:
						if(tableFormatPanel == null)
							tableFormatPanel = new TableFormatPanel(fragment, editCommand, false);
						panelViews[tabIndex] = tableFormatPanel;
						break;
					}
					break;

				case 3:
					switch(panelMode) {
					case 3:
					case 4:
						if (!isModernCompatibility()) {
							if(shapeStylePanel == null)
								shapeStylePanel = new ShapeStylePanel(fragment, editCommand);
							panelViews[tabIndex] = shapeStylePanel;
						} else {
							if(shapeStylePanel3 == null)
								shapeStylePanel3 = new ShapeStylePanel3(fragment, editCommand);
							panelViews[tabIndex] = shapeStylePanel3;
						}
						break;
					case 5:
					case 6:
						if(cellFormatPanel == null)
							cellFormatPanel = new TableFormatPanel(fragment, editCommand, false);
						panelViews[tabIndex] = cellFormatPanel;
						break;
					case 11:
						if(chartStylePanel == null)
							chartStylePanel = new ChartStylePanel(fragment);
						panelViews[tabIndex] = chartStylePanel;
						break;
					case 12:
						if(tableStylePanel == null)
							tableStylePanel = new EditPanelTableStyle(fragment, editCommand);
						panelViews[tabIndex] = tableStylePanel;
						break;
					case 14:
						if(textBoxStylePanel == null)
							textBoxStylePanel = new ShapeStylePanel3(fragment, editCommand);
						panelViews[tabIndex] = textBoxStylePanel;
						break;
					}
					break;

				case 4:
					switch(panelMode) {
					case 3:
					case 4:
						if(shapeReplacePanel == null)
							shapeReplacePanel = new ShapeReplacePanel(fragment, editCommand);
						panelViews[tabIndex] = shapeReplacePanel;
						break;
					case 5:
						if(cellStylePanel == null)
							cellStylePanel = new CellStylePanel(fragment);
						panelViews[tabIndex] = cellStylePanel;
						break;
					case 6:
						if(sheetTableStylePanel == null)
							sheetTableStylePanel = new TableStylePanel(fragment, editCommand);
						panelViews[tabIndex] = sheetTableStylePanel;
						break;
					case 14:
						if(textBoxReplacePanel == null)
							textBoxReplacePanel = new ShapeReplacePanel(fragment, editCommand);
						panelViews[tabIndex] = textBoxReplacePanel;
						break;
					}
					break;
				}

				// Returning here when the tab is already the selected one keeps selectPanel from
				// running twice for the same tab.
				if(TabbedEditPanel.this.selectedIndex == tabIndex) return;
				TabbedEditPanel.this.selectPanel(tabIndex);
			}};

		// Insert mode uses at most four tabs, so the fifth button maps to -1 and is ignored. No
		// panel is created here, because the insert panels are prepared before showInsertPanel
		// runs.
		insertListener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked == false) return;

				int tabIndex;
				if(buttonView.getId() == IdRes.panel_head_item1)
					tabIndex = 0;
				else if(buttonView.getId() == IdRes.panel_head_item2)
					tabIndex = 1;
				else if(buttonView.getId() == IdRes.panel_head_item3)
					tabIndex = 2;
				else if(buttonView.getId() == IdRes.panel_head_item4)
					tabIndex = 3;
				else
					tabIndex = -1;

				if(tabIndex == -1) return;

				if(TabbedEditPanel.this.selectedIndex == tabIndex) return;
				TabbedEditPanel.this.selectPanelAlt(tabIndex);
			}};

		tabItem1.setOnCheckedChangeListener(modeListener);
		tabItem2.setOnCheckedChangeListener(modeListener);
		tabItem3.setOnCheckedChangeListener(modeListener);
		tabItem4.setOnCheckedChangeListener(modeListener);
		tabItem5.setOnCheckedChangeListener(modeListener);

		// The body holds the loading bar plus the panels of the current mode, all stacked in one
		// FrameLayout.
		bodyLayout = (FrameLayout) rootLayout.findViewById(IdRes.panel_main_body);
		loadingBar = (ProgressBar) rootLayout.findViewById(IdRes.panel_main_loading);

		// The loading bar starts hidden until a panel reports through refreshState that it is
		// loading.
		resetState();

		if(usePopup)
		{
			// The panel is hidden right after it is built. isShowing stays false until an open
			// method runs.
			popupPanel.dismiss();
		}
		else
		{
			if(panelLayout != null)
				panelLayout.setVisibility(View.GONE);
		}

		// The starting direction is recorded, so that refreshPanels can detect when a locale
		// change switches between left-to-right and right-to-left.
		rtlLocale = DisplayUtil.isRtlLocale(activity.getResources().getConfiguration().locale);
	}

	/**
	 * Checks the tab for index in code and rebuilds the body with the panels of the current mode.
	 * The checked-change listeners are detached while it works, so setChecked does not run
	 * modeListener, which would call selectPanel again.
	 */
	private void showPanel(int index) {
		tabItem1.setOnCheckedChangeListener(null);
		tabItem2.setOnCheckedChangeListener(null);
		tabItem3.setOnCheckedChangeListener(null);
		tabItem4.setOnCheckedChangeListener(null);
		tabItem5.setOnCheckedChangeListener(null);

		// On API 26 focus first moves to the document view, and the tab takes focus later through
		// focusHandler instead of directly.
		if( Build.VERSION.SDK_INT == 26 ) {
			((BaseViewerFragment)(fragment)).getView2().requestFocus();
			((BaseViewerFragment)(fragment)).getView2().requestFocusFromTouch();
		}

		switch(index) {
		case 0:
			tabItem1.setChecked(true);
			tabItem2.clearFocus();
			tabItem3.clearFocus();
			tabItem4.clearFocus();
			tabItem5.clearFocus();
			if( Build.VERSION.SDK_INT == 26 ) {
				focusHandler.sendEmptyMessage(index);
			} else {
				tabItem1.requestFocus();
				tabItem1.requestFocusFromTouch();
			}
			break;

		case 1:
			tabItem2.setChecked(true);
			tabItem1.clearFocus();
			tabItem3.clearFocus();
			tabItem4.clearFocus();
			tabItem5.clearFocus();
			if( Build.VERSION.SDK_INT == 26 ) {
				focusHandler.sendEmptyMessage(index);
			} else {
				tabItem2.requestFocus();
				tabItem2.requestFocusFromTouch();
			}
			break;

		case 2:
			tabItem3.setChecked(true);
			tabItem1.clearFocus();
			tabItem2.clearFocus();
			tabItem4.clearFocus();
			tabItem5.clearFocus();
			if( Build.VERSION.SDK_INT == 26 ) {
				focusHandler.sendEmptyMessage(index);
			} else {
				tabItem3.requestFocus();
				tabItem3.requestFocusFromTouch();
			}
			break;

		case 3:
			tabItem4.setChecked(true);
			tabItem1.clearFocus();
			tabItem2.clearFocus();
			tabItem3.clearFocus();
			tabItem5.clearFocus();
			if( Build.VERSION.SDK_INT == 26 ) {
				focusHandler.sendEmptyMessage(index);
			} else {
				tabItem4.requestFocus();
				tabItem4.requestFocusFromTouch();
			}
			break;

		case 4:
			tabItem5.setChecked(true);
			tabItem1.clearFocus();
			tabItem2.clearFocus();
			tabItem3.clearFocus();
			tabItem4.clearFocus();
			if( Build.VERSION.SDK_INT == 26 ) {
				focusHandler.sendEmptyMessage(index);
			} else {
				tabItem5.requestFocus();
				tabItem5.requestFocusFromTouch();
			}
			break;
		}

		tabItem1.setOnCheckedChangeListener(modeListener);
		tabItem2.setOnCheckedChangeListener(modeListener);
		tabItem3.setOnCheckedChangeListener(modeListener);
		tabItem4.setOnCheckedChangeListener(modeListener);
		tabItem5.setOnCheckedChangeListener(modeListener);

		// Rebuilding removes the panels of any earlier mode. Every panel of this mode goes back in
		// hidden, together with the loading bar.
		if(index > -1 && index < 5 && panelViews != null) {
			// rebuild the body with all panels of the mode, only the selected one is shown
			bodyLayout.removeAllViews();
			bodyLayout.addView(loadingBar);

			// Each panel is laid out again after it is reattached, and it stays GONE until it is
			// selected.
			for(View view:panelViews) {
				if(view != null) {
					bodyLayout.addView(view);
					forceLayoutAll(view);
					view.setVisibility(View.GONE);
				}
			}

			// The number panel reloads its content whenever it becomes the selected tab.
			if(panelViews[index] instanceof SheetNumberPanel)
				((SheetNumberPanel) panelViews[index]).refresh();

			// A panel becomes visible here only once it reports inflated. Until then the loading
			// bar, driven by refreshState and resetState, stays in view.
			if( ((EditPanel)panelViews[index]).inflated )
				panelViews[index].setVisibility(View.VISIBLE);

			// The tab is recorded as selected and remembered for this mode, so the next openPanel
			// with the same mode returns to it. This cast and the ones above assume
			// panelViews[index] is set, which openPanel checks before calling.
			currentPanelView = panelViews[index];
			selectedIndex = index;
			modeIndexes[panelMode] = index;
		}
	}

	/**
	 * Marks the view and every view under it to be measured and laid out at the next layout pass.
	 * A panel view added back to bodyLayout keeps its size and place, so no pass would reach its
	 * grids and lists, and an AbsListView attached again ignores touches until it is laid out.
	 */
	private static void forceLayoutAll(View view) {
		// Each view is marked first, and then each child of a ViewGroup is visited depth-first. A
		// view that is not a group ends the recursion, because the loop condition fails at once.
		view.forceLayout();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			forceLayoutAll(((ViewGroup) view).getChildAt(i));
	}

	/**
	 * @brief Sets the text size of the tabs so that every label fits.
	 */
	private void updateTabTextSize() {
		// Every tab starts at 15dip and shrinks only when the labels do not fit.
		tabItem1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		tabItem2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		tabItem3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		tabItem4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		tabItem5.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

		boolean smallText = false;

		Paint paintTab1 = tabItem1.getPaint();
		Paint paintTab2 = tabItem2.getPaint();
		Paint paintTab3 = tabItem3.getPaint();
		Paint paintTab4 = tabItem4.getPaint();
		Paint paintTab5 = tabItem5.getPaint();

		// The available width is the width of the document view. Each tab gets an equal share
		// after a 10px margin per tab, less a 2px gap. Example: width 1080 and three tabs give
		// (1080 - 30) / 3 = 350, so widthMax is 348, and a label measuring 348px or more at 15dip
		// shrinks every tab to 12dip.
		int width = ((BaseViewerFragment)(fragment)).getView2().getWidth();
		int tabMargin = 10;
		int tabGap = 2;
		int tabWidth = (width - (tabCount * tabMargin)) / tabCount;

		int widthMax = tabWidth - tabGap;
		// Five tabs always use the small size without measuring. Fewer tabs switch to it as soon
		// as one label reaches widthMax.
		if(tabCount > 4)
			smallText = true;
		else if(paintTab1.measureText(tabItem1.getText().toString()) >= widthMax)
			smallText = true;
		else if(paintTab2.measureText(tabItem2.getText().toString()) >= widthMax)
			smallText = true;
		else if(paintTab3.measureText(tabItem3.getText().toString()) >= widthMax)
			smallText = true;
		else if(paintTab4.measureText(tabItem4.getText().toString()) >= widthMax)
			smallText = true;
		else if(paintTab5.measureText(tabItem5.getText().toString()) >= widthMax)
			smallText = true;

		if(smallText) {
			String lang = activity.getResources().getConfiguration().locale.getLanguage();
			tabItem1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			tabItem2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			// For the language code sr the second tab goes down further to 10dip.
			if(lang.equalsIgnoreCase("sr"))
				tabItem2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
			tabItem3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			tabItem4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			tabItem5.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		}
	}

	/**
	 * Collapses the selected object's type to only 4 or 9. Types 9 and 96 map to 9, and
	 * everything else maps to 4.
	 */
	private int getDocumentViewType() {
		int documentType = ((BaseViewerFragment)(fragment)).getView2().getSelectedObjectType();
		return documentType != 9 && documentType != 96 ? 4 : 9;
	}

	/**
	 * Decides whether mode 18's style tab uses LineStylePanel. That happens when the selected
	 * object maps to type 9, when the action mode is INSERT_FREEFORM_SHAPES, or when the fragment
	 * is drawing a shape.
	 */
	private boolean isShapeEditable() {
		return getDocumentViewType() == 9 || getDocumentViewType() == 96
				|| fragment.getActionMode() == PhBaseDefine.PhActionMode.INSERT_FREEFORM_SHAPES
				|| ((BaseViewerFragment)fragment).isDrawingShape();
	}

	/**
	 * Only document type code 2 is checked against the engine's compatibility mode version, which
	 * must be 14 or more. Example: version 12 gives false, so the older style panels are chosen.
	 * If there is no engine interface the result is false, and every other type code gives true.
	 */
	private boolean isModernCompatibility() {
		int docExtType = fragment.getDocInfo().getDocTypeCode();
		if(docExtType == 2) {
			EvInterface evInterface = EvInterface.getInterface();
			if(evInterface != null)
				return evInterface.IGetCompatibilityModeVersion() >= 14;
			return false;
		}
		return true;
	}

	/**
	 * Called from modeListener after a tab is checked. It works on the views that showPanel
	 * already put in bodyLayout: it hides the current one, shows the chosen one and registers this
	 * object as its inflate listener so the loading bar follows it. It sets selectedIndex and
	 * modeIndexes only when the slot has a panel.
	 */
	protected void selectPanel(int index)
	{
		if( Build.VERSION.SDK_INT == 26 ) {
			((BaseViewerFragment)(fragment)).getView2().requestFocus();
			((BaseViewerFragment)(fragment)).getView2().requestFocusFromTouch();
		}

		switch(index) {
		case 0:
			tabItem1.setChecked(true);
			tabItem2.clearFocus();
			tabItem3.clearFocus();
			tabItem4.clearFocus();
			tabItem5.clearFocus();
			if( Build.VERSION.SDK_INT == 26 ) {
				focusHandler.sendEmptyMessage(index);
			} else {
				tabItem1.requestFocus();
				tabItem1.requestFocusFromTouch();
			}
			break;

		case 1:
			tabItem2.setChecked(true);
			tabItem1.clearFocus();
			tabItem3.clearFocus();
			tabItem4.clearFocus();
			tabItem5.clearFocus();
			if( Build.VERSION.SDK_INT == 26 ) {
				focusHandler.sendEmptyMessage(index);
			} else {
				tabItem2.requestFocus();
				tabItem2.requestFocusFromTouch();
			}
			break;

		case 2:
			tabItem3.setChecked(true);
			tabItem1.clearFocus();
			tabItem2.clearFocus();
			tabItem4.clearFocus();
			tabItem5.clearFocus();
			if( Build.VERSION.SDK_INT == 26 ) {
				focusHandler.sendEmptyMessage(index);
			} else {
				tabItem3.requestFocus();
				tabItem3.requestFocusFromTouch();
			}
			break;

		case 3:
			tabItem4.setChecked(true);
			tabItem1.clearFocus();
			tabItem2.clearFocus();
			tabItem3.clearFocus();
			tabItem5.clearFocus();
			if( Build.VERSION.SDK_INT == 26 ) {
				focusHandler.sendEmptyMessage(index);
			} else {
				tabItem4.requestFocus();
				tabItem4.requestFocusFromTouch();
			}
			break;

		case 4:
			tabItem5.setChecked(true);
			tabItem1.clearFocus();
			tabItem2.clearFocus();
			tabItem3.clearFocus();
			tabItem4.clearFocus();
			if( Build.VERSION.SDK_INT == 26 ) {
				focusHandler.sendEmptyMessage(index);
			} else {
				tabItem5.requestFocus();
				tabItem5.requestFocusFromTouch();
			}
			break;
		}

		// Out-of-range indexes and empty slots change only the checked state of the tab, so the
		// visible panel and selectedIndex stay as they were.
		if(index > -1 && index < 5) {
			if(panelViews != null && panelViews[index] != null) {
				if ( currentPanelView != null ) currentPanelView.setVisibility(View.GONE);

				((EditPanel)panelViews[index]).setInflateListener(this);
				panelViews[index].setVisibility(View.VISIBLE);
				currentPanelView = panelViews[index];

				if(panelViews[index] instanceof SheetNumberPanel)
					((SheetNumberPanel) panelViews[index]).refresh();

				selectedIndex = index;
				modeIndexes[panelMode] = index;
			}
		}
	}

	public int getPanelMode() { return panelMode; }

	/**
	 * @brief Hides the panel.
	 */
	public void hidePanel() {
		// When the panel is not showing, hiding does nothing, so the sheet tab bar, ruler and
		// focus handling below run only once per open.
		if(!isShowing()) return;
		editCommand.doNothing();

		// The shape insert panel forgets its chosen style ids, so the next mode-18 open starts
		// without them.
		if (insertShapePanel != null)
			insertShapePanel.resetStyleIds();
		// Any earlier hide animation is canceled and dropped, so the check below always builds a
		// fresh one with the panel height read now.
		if(hideAnimation != null) {
			hideAnimation.cancel();
			hideAnimation = null;
		}

		portrait = (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);

		// In popup mode the hide is immediate, and for document type 2 the sheet tab bar is shown
		// again right away instead of after an animation.
		if(usePopup)
		{
			popupPanel.dismiss();

			if(fragment.getDocInfo().getDocType() == 2)
				((SheetEditorFragment)(fragment)).onSheetTabBarCommand(SheetTabBarDefine.SheetTabBarCmd.SHOW);
		}
		else
		{
			// The inline panel slides down by its own height in 200ms. When the slide ends, the
			// layout is hidden, the sheet tab bar comes back for type 2, the ruler balloon comes
			// back in landscape, and a slide editor in orientation 2 shows its landscape manager
			// again.
			if(hideAnimation == null) {
				panelHeight = panelLayout.getHeight();
				hideAnimation = new TranslateAnimation(0, 0, 0, panelHeight);
				hideAnimation.setDuration(200);
				hideAnimation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationEnd(Animation animation) {
						if(panelLayout != null)
						{
							panelLayout.setVisibility(View.GONE);
						}

						if(fragment.getDocInfo().getDocType() == 2)
							((SheetEditorFragment)(fragment)).onSheetTabBarCommand(SheetTabBarDefine.SheetTabBarCmd.SHOW);

						if (!portrait && ((BaseViewerFragment)fragment).getRuler() != null) {
							((BaseViewerFragment)fragment).getRuler().showBalloon();
							fragment.onActivityMessage(PhBaseDefine.ActivityMsg.ON_SHOW_RULER_RESTORE, 0,0,0,0);
						}

						if(fragment instanceof SlideEditorFragment
								&& ((SlideEditorFragment)fragment).getOrientation() == 2) {
							((SlideEditorFragment)fragment).showLandscapeManage();
						}
					}

					@Override
					public void onAnimationStart(Animation animation) {
						// The spacer is removed when the slide starts, so the document layout
						// stops reserving the panel's space while the panel moves off.
						if(dummyLayout != null)
							dummyLayout.setVisibility( View.GONE );
					}

					@Override
					public void onAnimationRepeat(Animation animation) {}
				});
			}
			this.panelLayout.startAnimation(hideAnimation);
			this.panelLayout.clearFocus();
		}

		// Focus goes back to the document view, because the panel tabs had taken it.
		fragment.getDocView().requestFocus();

		// The window resizes for the keyboard and keeps it hidden after the panel closes.
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		if(B2BConfig.hasSessionCallback())
			B2BConfig.requestRefresh();
	}

	/**
	 * @brief Whether the text of the document can be formatted.
	 */
	public boolean isTextFormatSupported() {
		// Document type codes 1, 3, 5, 16 and 29 give false. openPanel then drops the style tab of
		// modes 2, 19 and 12.
		int docExtType = fragment.getDocInfo().getDocTypeCode();
		return docExtType != 1 && docExtType != 3 && docExtType != 5 && docExtType != 16 && docExtType != 29;
	}

	public boolean isReplaceSupported() {
		return fragment.getDocInfo().getDocTypeCode() != 16;
	}

	/**
	 * @brief Whether the document supports the style tab.
	 */
	public boolean isChartStyleSupported() {
		// Codes 1, 3, 5, 16 and 29 never support the style tab. Code 2 supports it unless the
		// compatibility version is 0 or 12. Example: version 12 gives false and version 14 gives
		// true. Code 2 without an engine interface, and every other code, give true.
		int docExtType = fragment.getDocInfo().getDocTypeCode();
		switch(docExtType) {
			case 1:
				return false;
			case 2:
				EvInterface evInterface = EvInterface.getInterface();
				if(evInterface != null) {
					int version = evInterface.IGetCompatibilityModeVersion();
					if(version == 0 || version == 12) return false;
				}
				return true;
			case 3:
			case 5:
			case 16:
			case 29:
				return false;
		}
		return true;
	}

	/**
	 * @brief Whether the panel is shown.
	 */
	public boolean isShowing() {
		// Checks both hosts, because only one of panelLayout and popupPanel is ever in use.
		if(panelLayout != null && panelLayout.getVisibility() == View.VISIBLE) {
			return true;
		}
		if(popupPanel != null && popupPanel.isShowing()) {
			return true;
		}

		return false;
	}

	/**
	 * @brief Sets the tab labels and the panel texts again, used when the language changes.
	 */
	public void refreshPanels() {
		if(tabTextRes1 != 0 && tabItem1 != null)
			tabItem1.setText(tabTextRes1);
		if(tabTextRes2 != 0 && tabItem4 != null)
			tabItem2.setText(tabTextRes2);
		// For Korean the third label becomes dm_display_format, and for other languages it becomes
		// dm_number, as openPanel picks for modes 5 and 6. Any other resource is left unchanged.
		if(tabTextRes3 != 0 && tabItem4 != null) {
			if( TextUtils.equals(activity.getResources().getConfiguration().locale.getLanguage(), "ko") ) {
				if(tabTextRes3 == StringRes.dm_number)			tabTextRes3 = StringRes.dm_display_format;
			} else {
				if(tabTextRes3 == StringRes.dm_display_format)	tabTextRes3 = StringRes.dm_number;
			}
			tabItem3.setText(tabTextRes3);
		}
		if(tabTextRes4 != 0 && tabItem4 != null)
			tabItem4.setText(tabTextRes4);
		if(tabTextRes5 != 0 && tabItem5 != null)
			tabItem5.setText(tabTextRes5);
		// Text sizes are measured only while the panel is showing, since they depend on the
		// current tab texts and the document view's width.
		if(isShowing()) {
			updateTabTextSize();
		}

		// Every sub-panel created so far redraws its own texts in the new language, whether it is
		// on screen or not.
		if(fontPanel != null) fontPanel.applyTexts();
		if(paragraphPanel != null) paragraphPanel.applyTexts();
		if(fontStylePanel != null) fontStylePanel.applyTexts();
		if(imageFormatPanel != null) imageFormatPanel.applyTexts();
		if(imageStylePanel != null) imageStylePanel.applyTexts();
		if(videoFormatPanel != null) videoFormatPanel.applyTexts();
		if(videoPlayPanel != null) videoPlayPanel.applyTexts();
		if(chartPanel != null) chartPanel.applyTexts();
		if(chartLayoutPanel != null) chartLayoutPanel.applyTexts();
		if(chartFormatPanel != null) chartFormatPanel.applyTexts();
		if(chartStylePanel != null) chartStylePanel.applyTexts();
		if(shapeFontPanel != null) shapeFontPanel.applyTexts();
		if(shapeParagraphPanel != null) shapeParagraphPanel.applyTexts();
		if(shapeFormatPanel != null) shapeFormatPanel.applyTexts();
		if(shapeStylePanel != null) shapeStylePanel.applyTexts();
		if(shapeStylePanel3 != null) shapeStylePanel3.applyTexts();
		if(insertShapePanel != null) insertShapePanel.applyTexts();
		if(shapeStyle2Panel != null) shapeStyle2Panel.applyTexts();
		if(shapeStyle2007Panel != null) shapeStyle2007Panel.applyTexts();
		if(symbolPanel != null) symbolPanel.applyTexts();
		if(tableFontPanel != null) tableFontPanel.applyTexts();
		if(tableParagraphPanel != null) tableParagraphPanel.applyTexts();
		if(cellFormatPanel != null) cellFormatPanel.applyTexts();
		if(tableDesignPanel != null) tableDesignPanel.applyTexts();
		if(tableFormatPanel != null) tableFormatPanel.applyTexts();
		if(tableStylePanel != null) tableStylePanel.applyTexts();
		if(textBoxFontPanel != null) textBoxFontPanel.applyTexts();
		if(textBoxParagraphPanel != null) textBoxParagraphPanel.applyTexts();
		if(textBoxFormatPanel != null) textBoxFormatPanel.applyTexts();
		if(textBoxStylePanel != null) textBoxStylePanel.applyTexts();
		if(textArtFormatPanel != null) textArtFormatPanel.applyTexts();
		if(textArtStylePanel != null) textArtStylePanel.applyTexts();
		if(groupArrangePanel != null) groupArrangePanel.applyTexts();
		if(multiArrangePanel != null) multiArrangePanel.applyTexts();
		if(imageShapeFormatPanel != null) imageShapeFormatPanel.applyTexts();
		if(imageShapeStylePanel != null) imageShapeStylePanel.applyTexts();
		if(imageShapeFramePanel != null) imageShapeFramePanel.applyTexts();
		if(textArtFramePanel != null) textArtFramePanel.applyTexts();
		if(cellAlignPanel != null) cellAlignPanel.applyTexts();
		if(symbolPanel != null) symbolPanel.applyTexts();
		if(insertShapePanel != null) insertShapePanel.applyTexts();

		// the popup is shown again when the layout direction of the locale changed
		if (popupPanel != null && popupPanel.isShowing() && activity != null)
		{
			boolean isRTL = DisplayUtil.isRtlLocale(activity.getResources().getConfiguration().locale);

			// Only the popup host is affected. The saved direction is updated even when no
			// redisplay is needed.
			if (usePopup && rtlLocale != isRTL)
			{
				popupPanel.dismiss();
				popupPanel.display();
			}

			rtlLocale = isRTL;
		}
	}

	/**
	 * Returns without work while the inline layout is hidden. In popup mode panelLayout is null,
	 * so it always goes on. It must run after showPanel has set selectedIndex to a tab index.
	 */
	public void refreshCurrentPanel() {
		if(panelLayout != null && panelLayout.getVisibility() != View.VISIBLE) return;
		if(panelViews[selectedIndex] == null) return;

		((EditPanel)panelViews[selectedIndex]).onContentReady();
	}

	/**
	 * Called from the focus listener. It uses the same mode-to-panel table as modeListener to
	 * place the panel of the focused tab into panelViews, without changing visibility, bodyLayout
	 * or selectedIndex.
	 */
	private void createPanel(int index) {
		switch(index) {
			case 0:
				switch(this.panelMode) {
					case 1:
					case 5:
					case 6:
						if(fontPanel == null)
							fontPanel = new FontPanel(fragment, editCommand, panelMode);
						panelViews[index] = fontPanel;
						break;
					case 2:
					case 19:
						if(imageFormatPanel == null)
							imageFormatPanel = new EditPanelImageFormat(fragment, editCommand, panelMode);
						panelViews[index] = imageFormatPanel;
						break;
					case 3:
					case 4:
						if(shapeFontPanel == null)
							shapeFontPanel = new FontPanel(fragment, editCommand, panelMode);
						panelViews[index] = shapeFontPanel;
						break;
					case 7:
						if(tableDesignPanel == null)
							tableDesignPanel = new EditPanelTableStyle(fragment, editCommand);
						panelViews[index] = tableDesignPanel;
						break;
					case 8:
						if(groupArrangePanel == null)
							groupArrangePanel = new EditPanelGroupArrange(fragment, editCommand);
						panelViews[index] = groupArrangePanel;
						break;
					case 9:
						if(imageShapeFormatPanel == null)
							imageShapeFormatPanel = new EditShapeFormatPanel(fragment, editCommand, panelMode);
						panelViews[index] = imageShapeFormatPanel;
						break;
					case 10:
						if(oleFormatPanel == null)
							oleFormatPanel = new EditShapeFormatPanel(fragment, editCommand, panelMode);
						panelViews[index] = oleFormatPanel;
						break;
					case 11:
						if(chartPanel == null) {
							if(fragment.getDocInfo().getDocType() == 3)
								chartPanel = new ChartPanel(fragment, LayoutRes.panel_edit_chart_chart_ppt);
							else
								chartPanel = new ChartPanel(fragment, LayoutRes.panel_edit_chart_chart);
						}
						panelViews[index] = chartPanel;
						break;
					case 12:
						if(tableFontPanel == null)
							tableFontPanel = new FontPanel(fragment, editCommand, panelMode);
						panelViews[index] = tableFontPanel;
						break;
					case 13:
						if(multiArrangePanel == null)
							multiArrangePanel = new EditMultiArrangePanel(fragment, editCommand);
						panelViews[index] = multiArrangePanel;
						break;
					case 14:
						if(textBoxFontPanel == null)
							textBoxFontPanel = new FontPanel(fragment, editCommand, panelMode);
						panelViews[index] = textBoxFontPanel;
						break;
					case 15:
						if(textArtFormatPanel == null)
							textArtFormatPanel = new EditShapeFormatPanel(fragment, editCommand, panelMode);
						panelViews[index] = textArtFormatPanel;
						break;
					case 16:
						if(videoPlayPanel == null)
							videoPlayPanel = new VideoPlayPanel(fragment, editCommand, panelMode);
						panelViews[index] = videoPlayPanel;
						break;
					case 17:
						if(symbolPanel == null)
							symbolPanel = new InsertSymbolPanel(fragment, editCommand);
						panelViews[index] = symbolPanel;
						break;
					case 18:
						if(insertShapePanel == null)
							insertShapePanel = new InsertShapePanel(fragment, editCommand);
						panelViews[index] = insertShapePanel;
						break;
				}
				break;

			case 1:
				switch(this.panelMode) {
					case 1:
						if(paragraphPanel == null)
							paragraphPanel = new ParagraphPanel(fragment, editCommand, panelMode);
						panelViews[index] = paragraphPanel;
						break;
					case 3:
					case 4:
						if(shapeParagraphPanel == null)
							shapeParagraphPanel = new ParagraphPanel(fragment, editCommand, panelMode);
						panelViews[index] = shapeParagraphPanel;
						break;
					case 5:
					case 6:
						if(cellAlignPanel == null)
							cellAlignPanel = new EditPanelCellAlign(fragment);
						panelViews[index] = cellAlignPanel;
						break;
					case 9:
						if(imageShapeStylePanel == null)
							imageShapeStylePanel = new LineStylePanel(fragment, editCommand);
						if(imageShapeFramePanel == null)
							imageShapeFramePanel = new EditPanelFrameStyle(fragment, editCommand, 5);
						panelViews[index] = imageShapeStylePanel;
						break;
					case 10:
						if(oleStylePanel == null)
							oleStylePanel = new ShapeStylePanel(fragment, editCommand);
						panelViews[index] = oleStylePanel;
						break;
					case 11:
						if(chartLayoutPanel == null)
							chartLayoutPanel = new ChartLayoutPanel(fragment, editCommand);
						panelViews[index] = chartLayoutPanel;
						break;
					case 12:
						if(tableParagraphPanel == null)
							tableParagraphPanel = new ParagraphPanel(fragment, editCommand, panelMode);
						panelViews[index] = tableParagraphPanel;
						break;
					case 14:
						if(textBoxParagraphPanel == null)
							textBoxParagraphPanel = new ParagraphPanel(fragment, editCommand, panelMode);
						panelViews[index] = textBoxParagraphPanel;
						break;
					case 15:
						if(textArtStylePanel == null)
							textArtStylePanel = new LineStylePanel(fragment, editCommand);
						if(textArtFramePanel == null)
							textArtFramePanel = new EditPanelFrameStyle(fragment, editCommand, 5);
						panelViews[index] = textArtStylePanel;
						break;
					case 16:
						if(videoFormatPanel == null)
							videoFormatPanel = new EditPanelImageFormat(fragment, editCommand, panelMode);
						panelViews[index] = videoFormatPanel;
						break;
					case 18:
						if(getDocumentViewType() == 9) {
							if(imageShapeFormatPanel == null)
								imageShapeFormatPanel = new EditShapeFormatPanel(fragment, editCommand, panelMode);
							panelViews[index] = imageShapeFormatPanel;
							break;
						}
						if(shapeFormatPanel == null)
							shapeFormatPanel = new EditShapeFormatPanel(fragment, editCommand, panelMode);
						panelViews[index] = shapeFormatPanel;
						break;
				}
				break;

			case 2:
				switch(this.panelMode) {
					case 1:
						if(fontStylePanel == null)
							fontStylePanel = new FontStylePanel(fragment, editCommand);
						panelViews[index] = fontStylePanel;
						break;
					case 14:
						if(textBoxFormatPanel == null)
							textBoxFormatPanel = new EditShapeFormatPanel(fragment, editCommand, panelMode);
						panelViews[index] = textBoxFormatPanel;
						break;
					case 18:
						if (isShapeEditable()) {
							if (imageShapeStylePanel == null) {
								InsertShapePanel.StyleChangeListener listener = insertShapePanel != null ? insertShapePanel.getStyleChangeListener() : null;
								imageShapeStylePanel = new LineStylePanel(fragment, editCommand, listener);
							} else if (insertShapePanel != null) {
								imageShapeStylePanel.setOnStyleChangeListener(insertShapePanel.getStyleChangeListener());
							}
							if (imageShapeFramePanel == null)
								imageShapeFramePanel = new EditPanelFrameStyle(fragment, editCommand, 5);
							panelViews[index] = imageShapeStylePanel;
						} else if (!isModernCompatibility()) {
							if (shapeStyle2Panel == null) {
								InsertShapePanel.StyleChangeListener listener = insertShapePanel != null ? insertShapePanel.getStyleChangeListener() : null;
								shapeStyle2Panel = new ShapeStylePanel2(fragment, editCommand, listener);
							}
							panelViews[index] = shapeStyle2Panel;
						} else {
							if (shapeStyle2007Panel == null) {
								InsertShapePanel.StyleChangeListener listener = insertShapePanel != null ? insertShapePanel.getStyleChangeListener() : null;
								shapeStyle2007Panel = new ShapeStyle2007Panel(fragment, editCommand, listener);
							}
							panelViews[index] = shapeStyle2007Panel;
						}
						break;
					case 3:
					case 4:
						if(shapeFormatPanel == null)
							shapeFormatPanel = new EditShapeFormatPanel(fragment, editCommand, panelMode);
						panelViews[index] = shapeFormatPanel;
						break;
					case 5:
					case 6:
						if(sheetNumberPanel == null)
							sheetNumberPanel = new SheetNumberPanel(fragment);
						panelViews[index] = sheetNumberPanel;
						break;
					case 11:
						if(chartFormatPanel == null)
							chartFormatPanel = new ChartFormatPanel(fragment, editCommand);
						panelViews[index] = chartFormatPanel;
						break;
					case 12:
						if(tableFormatPanel == null)
							tableFormatPanel = new TableFormatPanel(fragment, editCommand, false);
						panelViews[index] = tableFormatPanel;
						break;
				}
				break;

			case 3:
				switch(this.panelMode) {
					case 3:
					case 4:
						if (!isModernCompatibility()) {
							if(shapeStylePanel == null)
								shapeStylePanel = new ShapeStylePanel(fragment, editCommand);
							panelViews[index] = shapeStylePanel;
						} else {
							if(shapeStylePanel3 == null)
								shapeStylePanel3 = new ShapeStylePanel3(fragment, editCommand);
							panelViews[index] = shapeStylePanel3;
						}
						break;
					case 5:
					case 6:
						if(cellFormatPanel == null)
							cellFormatPanel = new TableFormatPanel(fragment, editCommand, false);
						panelViews[index] = cellFormatPanel;
						break;
					case 11:
						if(chartStylePanel == null)
							chartStylePanel = new ChartStylePanel(fragment);
						panelViews[index] = chartStylePanel;
						break;
					case 12:
						if(tableStylePanel == null)
							tableStylePanel = new EditPanelTableStyle(fragment, editCommand);
						panelViews[index] = tableStylePanel;
						break;
					case 14:
						if(textBoxStylePanel == null)
							textBoxStylePanel = new ShapeStylePanel3(fragment, editCommand);
						panelViews[index] = textBoxStylePanel;
						break;
				}
				break;

			case 4:
				switch(this.panelMode) {
					case 3:
					case 4:
						if(shapeReplacePanel == null)
							shapeReplacePanel = new ShapeReplacePanel(fragment, editCommand);
						panelViews[index] = shapeReplacePanel;
						break;
					case 5:
						if(cellStylePanel == null)
							cellStylePanel = new CellStylePanel(fragment);
						panelViews[index] = cellStylePanel;
						break;
					case 6:
						if(sheetTableStylePanel == null)
							sheetTableStylePanel = new TableStylePanel(fragment, editCommand);
						panelViews[index] = sheetTableStylePanel;
						break;
					case 14:
						if(textBoxReplacePanel == null)
							textBoxReplacePanel = new ShapeReplacePanel(fragment, editCommand);
						panelViews[index] = textBoxReplacePanel;
						break;
				}
				break;
		}

		// The newly placed panel is told to load its content for the current selection.
		if(this.panelViews[index] != null) {
			((EditPanel)this.panelViews[index]).onContentReady();
		}

		// The session refresh runs only when focus has moved to a tab other than the one shown.
		if (this.selectedIndex == index) return;

		if( B2BConfig.hasSessionCallback() )
			B2BConfig.requestRefresh();
	}

	/**
	 * Blocks opening only for document type code 2, mode 8 and a compatibility version of 0 or 12,
	 * and only while the edit gesture is in progress. Example: code 2, mode 8, version 12 and
	 * editing give false, while the same case with version 14 gives true.
	 */
	public boolean isGestureAllowed(int panelMode) {
		if(this.fragment.getDocInfo().getDocTypeCode() != 2) return true;
		if(panelMode != 8) return true;

		int version = EvInterface.getInterface().IGetCompatibilityModeVersion();
		if(version != 0 && version != 12) return true;

		return !((EditGestureProc)(((BaseViewerFragment)this.fragment).getView2().getGestureProc())).isEditing();
	}

	/**
	 * Maps item numbers to stored panels: 11 gives the chart layout panel, 21 the shape replace
	 * panel, 17 the symbol panel and 18 the shape insert panel of the insert set. Any other number
	 * gives null, as does a panel that has not been created yet.
	 */
	public EditPanel getPanelByItem(int index) {
		switch(index) {
			case 11:
				return this.chartLayoutPanel;
			case 21:
				return this.shapeReplacePanel;
			case 17:
				return this.symbolPanel;
			case 18:
				return this.shapeInsertPanel;
		}
		return null;
	}

	public SheetNumberPanel getCellBorderPanel() {
		return sheetNumberPanel;
	}

	/**
	 * The insert counterpart of selectPanel, called by insertListener. It handles only the first
	 * four tabs and shows views from insertPanelViews, which showInsertPanel has already added to
	 * bodyLayout.
	 */
	protected void selectPanelAlt(int index) {
		if( Build.VERSION.SDK_INT == 26 ) {
			((BaseViewerFragment)(fragment)).getView2().requestFocus();
			((BaseViewerFragment)(fragment)).getView2().requestFocusFromTouch();
		}

		switch(index) {
			case 0:
				tabItem1.setChecked(true);

				tabItem2.clearFocus();
				tabItem3.clearFocus();
				tabItem4.clearFocus();
				tabItem5.clearFocus();

				if( Build.VERSION.SDK_INT == 26 ) {
					focusHandler.sendEmptyMessage(index);
				} else {
					tabItem1.requestFocus();
					tabItem1.requestFocusFromTouch();
				}
				break;

			case 1:
				tabItem2.setChecked(true);

				tabItem1.clearFocus();
				tabItem3.clearFocus();
				tabItem4.clearFocus();
				tabItem5.clearFocus();

				if( Build.VERSION.SDK_INT == 26 ) {
					focusHandler.sendEmptyMessage(index);
				} else {
					tabItem2.requestFocus();
					tabItem2.requestFocusFromTouch();
				}
				break;

			case 2:
				tabItem3.setChecked(true);

				tabItem1.clearFocus();
				tabItem2.clearFocus();
				tabItem4.clearFocus();
				tabItem5.clearFocus();

				if( Build.VERSION.SDK_INT == 26 ) {
					focusHandler.sendEmptyMessage(index);
				} else {
					tabItem3.requestFocus();
					tabItem3.requestFocusFromTouch();
				}
				break;

			case 3:
				tabItem4.setChecked(true);

				tabItem1.clearFocus();
				tabItem2.clearFocus();
				tabItem3.clearFocus();
				tabItem5.clearFocus();

				if( Build.VERSION.SDK_INT == 26 ) {
					focusHandler.sendEmptyMessage(index);
				} else {
					tabItem4.requestFocus();
					tabItem4.requestFocusFromTouch();
				}
				break;
		}

		if(index > -1 && index < 5) {
			if(insertPanelViews != null && insertPanelViews[index] != null) {
				if ( currentPanelView != null ) currentPanelView.setVisibility(View.GONE);

				((EditPanel)insertPanelViews[index]).setInflateListener(this);
				insertPanelViews[index].setVisibility(View.VISIBLE);
				currentPanelView = insertPanelViews[index];

				if(insertPanelViews[index] instanceof SheetNumberPanel)
					((SheetNumberPanel) insertPanelViews[index]).refresh();

				selectedIndex = index;
				modeIndexes[panelMode] = index;
			}
		}
	}

	/**
	 * @brief Sets the height of the panel for the given orientation.
	 */
	public void setPanelHeight(int orientation) {
		// Landscape uses 205dip and every other orientation 305dip. The same height goes to both
		// the panel and the dummy spacer, so the document layout leaves exactly the room the panel
		// covers. In popup mode nothing changes.
		if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if(!usePopup)
			{
				int height = DisplayUtil.dipToPixel(activity, 205);
				// The casts require panelLayout to sit in a RelativeLayout and the dummy spacer in
				// a LinearLayout.
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)panelLayout.getLayoutParams();
				params.height = height;
				panelLayout.setLayoutParams(params);

				LinearLayout.LayoutParams dummyParams = (LinearLayout.LayoutParams)dummyLayout.getLayoutParams();
				dummyParams.height = height;
				dummyLayout.setLayoutParams(dummyParams);
			}
		} else if(!usePopup) {
			int height = DisplayUtil.dipToPixel(activity, 305);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)panelLayout.getLayoutParams();
			params.height = height;
			panelLayout.setLayoutParams(params);

			LinearLayout.LayoutParams dummyParams = (LinearLayout.LayoutParams)dummyLayout.getLayoutParams();
			dummyParams.height = height;
			dummyLayout.setLayoutParams(dummyParams);
		}
	}

	/**
	 * Opens the insert tabs, with the same ruler, sheet tab bar and slide manager handling as
	 * openPanel on a tablet layout. selectedIndex is the tab to show first. The panels come either
	 * from a single-tab set chosen by activityMsg or from setupInsertPanels.
	 */
	public void openInsertPanel(int activityMsg, int selectedIndex) {
		portrait = (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);

		if (!portrait && ((BaseViewerFragment)fragment).getRuler() != null && DisplayUtil.isTabletLayout(activity)) {
			((BaseViewerFragment)fragment).getRuler().hideBalloon();
			fragment.onActivityMessage(PhBaseDefine.ActivityMsg.ON_HIDE_RULER, 0,0,0,0);
		}

		if(fragment.getDocInfo().getDocType() == 2 && DisplayUtil.isTabletLayout(activity)) {
			((SheetEditorFragment)(fragment)).onSheetTabBarCommand(SheetTabBarDefine.SheetTabBarCmd.HIDE);
		}

		if(fragment instanceof SlideEditorFragment && DisplayUtil.isTabletLayout(activity)) {
			if( ((SlideEditorFragment)fragment).getOrientation() == 2 ) {
				((SlideEditorFragment)fragment).hideLandscapeManage();
			}
			else {
				((SlideEditorFragment)fragment).closeSlideManage(false, false);
			}
		}

		editCommand.doNothing();

		// When the edit object type is 18 and a message is given, the insert set starts empty. A
		// blank table request gets only a table label. A blank chart request gets one chart tab
		// backed by the reused chart type panel.
		if( ((BaseViewerFragment)fragment).getView2().getEditObjectInfo().objectType == 18 && activityMsg != 0) {
			if(insertPanelViews != null)
				insertPanelViews = new View[5];

			// activityMsg carries the ordinal of a PhBaseDefine.ActivityMsg value, so it is
			// compared with ordinal().
			if(activityMsg == PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_TABLE.ordinal()) {
				setTabLabels(StringRes.dm_table, 0, 0, 0, 0);
			} else if(activityMsg == PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_CHART.ordinal()) {
				setTabLabels(StringRes.dm_chart, 0, 0, 0, 0);
				if(chartInsertPanel == null)
					chartInsertPanel = new ChartTypePanel(fragment, editCommand);
				insertPanelViews[0] = chartInsertPanel;
			}
		} else
			setupInsertPanels();

		// showInsertPanel sets selectedIndex, which the display code below uses to pick the view
		// to show.
		showInsertPanel(selectedIndex);

		if(showAnimation != null) {
			showAnimation.cancel();
			showAnimation = null;
		}

		// When the soft keyboard is up, the document view is told that the panel replaces it.
		if(InputMethodUtil.isKeyboardShown(activity, fragment.getDocView().getHeight())) {
			((BaseViewerFragment)fragment).getView2().setChangekeyboradtoPanel(true);
		}

		// The popup shows the selected insert panel before it is displayed. Inline mode shows it
		// only when the slide-in ends.
		if(usePopup)
		{
			if(insertPanelViews[this.selectedIndex] != null) {
				((EditPanel)insertPanelViews[this.selectedIndex]).setInflateListener(this);
				insertPanelViews[this.selectedIndex].setVisibility(View.VISIBLE);
			}
			popupPanel.display();
		}
		else
		{
			// The inline panel slides up from 300dip in portrait or 203dip in landscape over
			// 200ms. With fillBefore set, it starts from the lowered position instead of flashing
			// in place.
			if(showAnimation == null) {
				setPanelHeight(activity.getResources().getConfiguration().orientation);
				int startY = portrait ? DisplayUtil.dipToPixel(activity, 300) : DisplayUtil.dipToPixel(activity, 203);

				showAnimation = new TranslateAnimation(0, 0, startY, 0);
				showAnimation.setDuration(200);
				showAnimation.setFillBefore(true);
				showAnimation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationEnd(Animation animation) {
						if(dummyLayout != null)
							dummyLayout.setVisibility( View.VISIBLE );

						if(insertPanelViews[TabbedEditPanel.this.selectedIndex] != null) {
							((EditPanel)insertPanelViews[TabbedEditPanel.this.selectedIndex]).setInflateListener(TabbedEditPanel.this);
							insertPanelViews[TabbedEditPanel.this.selectedIndex].setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onAnimationStart(Animation animation) {
						dummyLayout.setVisibility( View.GONE );
					}

					@Override
					public void onAnimationRepeat(Animation animation) {}
				});
			}
			if(panelLayout != null)
			{
				panelLayout.setVisibility(View.VISIBLE);
				panelLayout.startAnimation(showAnimation);
			}
		}
	}

	/**
	 * Forwards a changed value to the panels that display it. Mode 7 goes to the font panels and
	 * the chart format panel, 8 to 13 go to the paragraph panels, and 14 and 15 go to the image
	 * format panel. Modes 16, 17, 18 and 32 fall through to the video, shape and image format
	 * panels, and any other mode is ignored.
	 */
	public void notifyPanels(int mode, int value) {
		switch(mode) {
			case 7:
				if(fontPanel != null) fontPanel.applyValue(mode, value);
				if(shapeFontPanel != null) shapeFontPanel.applyValue(mode, value);
				if(textBoxFontPanel != null) textBoxFontPanel.applyValue(mode, value);
				if(tableFontPanel != null) tableFontPanel.applyValue(mode, value);
				if(chartFormatPanel != null) chartFormatPanel.applyValue(mode, value);
				return;

			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
				if(paragraphPanel != null) paragraphPanel.applyValue(mode, value);
				if(shapeParagraphPanel != null) shapeParagraphPanel.applyValue(mode, value);
				if(textBoxParagraphPanel != null) textBoxParagraphPanel.applyValue(mode, value);
				if(tableParagraphPanel != null) tableParagraphPanel.applyValue(mode, value);
				return;

			case 14:
			case 15:
				if(imageFormatPanel != null) imageFormatPanel.applyValue(mode, value);
				return;

			case 16:
			case 17:
			case 18:
			case 32:
				break;

			default:
				return;
		}

		if(videoFormatPanel != null) videoFormatPanel.applyValue(mode, value);
		if(shapeFormatPanel != null) shapeFormatPanel.applyValue(mode, value);
		if(imageFormatPanel != null) imageFormatPanel.applyValue(mode, value);
	}

	/**
	 * Releases the popup, every edit sub-panel, the animation listeners and the tab references. No
	 * other method may run afterwards, since most of them dereference the tabs or panelViews.
	 */
	public void destroy() {
		if(popupPanel != null) {
			popupPanel.dismissPopup();
			popupPanel = null;
		}

		if(fontPanel != null) { fontPanel.destroy(); fontPanel = null; }
		if(paragraphPanel != null) { paragraphPanel.destroy(); paragraphPanel = null; }
		if(fontStylePanel != null) { fontStylePanel.destroy(); fontStylePanel = null; }
		if(imageFormatPanel != null) { imageFormatPanel.destroy(); imageFormatPanel = null; }
		if(imageStylePanel != null) { imageStylePanel.destroy(); imageStylePanel = null; }
		if(videoFormatPanel != null) { videoFormatPanel.destroy(); videoFormatPanel = null; }
		if(videoPlayPanel != null) { videoPlayPanel.destroy(); videoPlayPanel = null; }
		if(chartPanel != null) { chartPanel.destroy(); chartPanel = null; }
		if(chartLayoutPanel != null) { chartLayoutPanel.destroy(); chartLayoutPanel = null; }
		if(chartFormatPanel != null) { chartFormatPanel.destroy(); chartFormatPanel = null; }
		if(chartStylePanel != null) { chartStylePanel.destroy(); chartStylePanel = null; }
		if(shapeFontPanel != null) { shapeFontPanel.destroy(); shapeFontPanel = null; }
		if(shapeParagraphPanel != null) { shapeParagraphPanel.destroy(); shapeParagraphPanel = null; }
		if(shapeFormatPanel != null) { shapeFormatPanel.destroy(); shapeFormatPanel = null; }
		if(shapeStylePanel != null) { shapeStylePanel.destroy(); shapeStylePanel = null; }
		if(shapeStylePanel3 != null) { shapeStylePanel3.destroy(); shapeStylePanel3 = null; }
		if(shapeReplacePanel != null) { shapeReplacePanel.destroy(); shapeReplacePanel = null; }
		if(cellAlignPanel != null) { cellAlignPanel.destroy(); cellAlignPanel = null; }
		if(sheetNumberPanel != null) { sheetNumberPanel.destroy(); sheetNumberPanel = null; }
		if(tableFontPanel != null) { tableFontPanel.destroy(); tableFontPanel = null; }
		if(tableParagraphPanel != null) { tableParagraphPanel.destroy(); tableParagraphPanel = null; }
		if(tableFormatPanel != null) { tableFormatPanel.destroy(); tableFormatPanel = null; }
		if(tableStylePanel != null) { tableStylePanel.destroy(); tableStylePanel = null; }
		if(cellFormatPanel != null) { cellFormatPanel.destroy(); cellFormatPanel = null; }
		if(tableDesignPanel != null) { tableDesignPanel.destroy(); tableDesignPanel = null; }
		if(groupArrangePanel != null) { groupArrangePanel.destroy(); groupArrangePanel = null; }
		if(multiArrangePanel != null) { multiArrangePanel.destroy(); multiArrangePanel = null; }
		if(textBoxFontPanel != null) { textBoxFontPanel.destroy(); textBoxFontPanel = null; }
		if(textBoxParagraphPanel != null) { textBoxParagraphPanel.destroy(); textBoxParagraphPanel = null; }
		if(textBoxFormatPanel != null) { textBoxFormatPanel.destroy(); textBoxFormatPanel = null; }
		if(textBoxStylePanel != null) { textBoxStylePanel.destroy(); textBoxStylePanel = null; }
		if(textBoxReplacePanel != null) { textBoxReplacePanel.destroy(); textBoxReplacePanel = null; }
		if(textArtFormatPanel != null) { textArtFormatPanel.destroy(); textArtFormatPanel = null; }
		if(textArtStylePanel != null) { textArtStylePanel.destroy(); textArtStylePanel = null; }
		if(imageShapeFormatPanel != null) { imageShapeFormatPanel.destroy(); imageShapeFormatPanel = null; }
		if(imageShapeStylePanel != null) { imageShapeStylePanel.destroy(); imageShapeStylePanel = null; }
		if(imageShapeFramePanel != null) { imageShapeFramePanel.destroy(); imageShapeFramePanel = null; }
		if(textArtFramePanel != null) { textArtFramePanel.destroy(); textArtFramePanel = null; }
		if(oleFormatPanel != null) { oleFormatPanel.destroy(); oleFormatPanel = null; }
		if(oleStylePanel != null) { oleStylePanel.destroy(); oleStylePanel = null; }
		if(symbolPanel != null) { symbolPanel.destroy(); symbolPanel = null; }
		if(insertShapePanel != null) { insertShapePanel.destroy(); insertShapePanel = null; }
		if(shapeStyle2Panel != null) { shapeStyle2Panel.destroy(); shapeStyle2Panel = null; }
		if(shapeStyle2007Panel != null) { shapeStyle2007Panel.destroy(); shapeStyle2007Panel = null; }

		if(showAnimation != null) {
			showAnimation.setAnimationListener(null);
			showAnimation = null;
		}
		if(hideAnimation != null) {
			hideAnimation.setAnimationListener(null);
			hideAnimation = null;
		}

		loadingBar = null;
		headGroup = null;
		tabItem1 = null;
		tabItem2 = null;
		tabItem3 = null;
		tabItem4 = null;
		tabItem5 = null;
		panelViews = null;
	}

	/**
	 * Label ids go to the chart layout panel when it exists. The anchor chart type id makes the
	 * chart panel select type 0, and any other id is ignored.
	 */
	public void setChartLabelText(int id, String text) {
		if(id != IdRes.slide_text_label && id != IdRes.slide_text_label_x && id != IdRes.slide_text_label_y) {
			if(id == IdRes.anchor_chart_type)
				chartPanel.selectChartType(0);
		} else {
			if(chartLayoutPanel != null)
				chartLayoutPanel.setLabelText(id, text);
		}
	}

	/**
	 * The insert counterpart of showPanel. It checks one of the first three tabs with the
	 * listeners detached and reattaches insertListener to those three tabs only. Then it rebuilds
	 * the body from insertPanelViews.
	 */
	private void showInsertPanel(int index) {
		tabItem1.setOnCheckedChangeListener(null);
		tabItem2.setOnCheckedChangeListener(null);
		tabItem3.setOnCheckedChangeListener(null);
		tabItem4.setOnCheckedChangeListener(null);
		tabItem5.setOnCheckedChangeListener(null);

		if( Build.VERSION.SDK_INT == 26 ) {
			((BaseViewerFragment)(fragment)).getView2().requestFocus();
			((BaseViewerFragment)(fragment)).getView2().requestFocusFromTouch();
		}

		switch(index) {
		case 0:
			tabItem1.setChecked(true);
			tabItem2.clearFocus();
			tabItem3.clearFocus();
			tabItem4.clearFocus();
			tabItem5.clearFocus();
			if( Build.VERSION.SDK_INT == 26 ) {
				focusHandler.sendEmptyMessage(index);
			} else {
				tabItem1.requestFocus();
				tabItem1.requestFocusFromTouch();
			}
			break;

		case 1:
			tabItem2.setChecked(true);
			tabItem1.clearFocus();
			tabItem3.clearFocus();
			tabItem4.clearFocus();
			tabItem5.clearFocus();
			if( Build.VERSION.SDK_INT == 26 ) {
				focusHandler.sendEmptyMessage(index);
			} else {
				tabItem2.requestFocus();
				tabItem2.requestFocusFromTouch();
			}
			break;

		case 2:
			tabItem3.setChecked(true);
			tabItem1.clearFocus();
			tabItem2.clearFocus();
			tabItem4.clearFocus();
			tabItem5.clearFocus();
			if( Build.VERSION.SDK_INT == 26 ) {
				focusHandler.sendEmptyMessage(index);
			} else {
				tabItem3.requestFocus();
				tabItem3.requestFocusFromTouch();
			}
			break;
		}

		tabItem1.setOnCheckedChangeListener(insertListener);
		tabItem2.setOnCheckedChangeListener(insertListener);
		tabItem3.setOnCheckedChangeListener(insertListener);

		if(index > -1 && index < 5 && insertPanelViews != null) {
			bodyLayout.removeAllViews();
			bodyLayout.addView(loadingBar);

			for(View view:insertPanelViews) {
				if(view != null) {
					bodyLayout.addView(view);
					forceLayoutAll(view);
					view.setVisibility(View.GONE);
				}
			}

			if(insertPanelViews[index] instanceof SheetNumberPanel)
				((SheetNumberPanel) insertPanelViews[index]).refresh();

			// An empty slot, such as the blank-table case of openInsertPanel, leaves the body
			// showing only the hidden panels and the loading bar.
			if( insertPanelViews[index] != null && ((EditPanel)insertPanelViews[index]).inflated )
				insertPanelViews[index].setVisibility(View.VISIBLE);

			currentPanelView = insertPanelViews[index];
			selectedIndex = index;
			modeIndexes[panelMode] = index;
		}
	}

	/**
	 * Records a color that is not in the default palette as the most recent one, and tells each
	 * visible color-using panel. isNewColor tells those panels whether the recent list changed.
	 */
	public void updateColor(int type, int color) {
		int[] defaultColors = activity.getResources().getIntArray(ArrayRes.edit_panel_color_list_default);
		boolean isNewColor = false;
		boolean notDefault = true;
		for (int defaultColor : defaultColors) {
			if (defaultColor == color) {
				notDefault = false;
				break;
			}
		}

		// Default palette colors never enter the recent list, and isNewColor stays false for them.
		if (notDefault) {
			int[] recentColors = loadRecentColors(activity);
			int position = -1;
			for (int i = 0; i < recentColors.length; i++) {
				if (recentColors[i] == color) {
					position = i;
					break;
				}
			}
			// move the color to the front of the recent colors
			if (position != 0) {
				// A new color shifts the whole list right by one, and the last entry falls off.
				// Example: [A,B,C,D,E,F,G,H] with X gives [X,A,B,C,D,E,F,G]. A color found at
				// position 2 is moved instead: [C,A,B,D,...]. A color already at position 0
				// changes nothing and is not saved.
				if (position == -1) {
					for (int i = recentColors.length - 1; i >= 0; i--) {
						if (i == 0)
							recentColors[0] = color;
						else
							recentColors[i] = recentColors[i - 1];
					}
					saveRecentColors(recentColors, activity);
				} else {
					for (; position >= 0; position--) {
						if (position == 0)
							recentColors[0] = color;
						else
							recentColors[position] = recentColors[position - 1];
					}
					saveRecentColors(recentColors, activity);
				}
				isNewColor = true;
			}
		}

		// Only panels that are visible now refresh their color controls.
		if (fontPanel != null && fontPanel.isPanelVisible()) fontPanel.updateColor(isNewColor, type, color);
		if (shapeFontPanel != null && shapeFontPanel.isPanelVisible()) shapeFontPanel.updateColor(isNewColor, type, color);
		if (textBoxFontPanel != null && textBoxFontPanel.isPanelVisible()) textBoxFontPanel.updateColor(isNewColor, type, color);
		if (tableFontPanel != null && tableFontPanel.isPanelVisible()) tableFontPanel.updateColor(isNewColor, type, color);
		if (imageFormatPanel != null && imageFormatPanel.isPanelVisible()) imageFormatPanel.updateColor(isNewColor, type, color);
		if (shapeFormatPanel != null && shapeFormatPanel.isPanelVisible()) shapeFormatPanel.updateColor(isNewColor, type, color);
		if (imageShapeFormatPanel != null && imageShapeFormatPanel.isPanelVisible()) imageShapeFormatPanel.updateColor(isNewColor, type, color);
		if (textBoxFormatPanel != null && textBoxFormatPanel.isPanelVisible()) textBoxFormatPanel.updateColor(isNewColor, type, color);
		if (textArtFormatPanel != null && textArtFormatPanel.isPanelVisible()) textArtFormatPanel.updateColor(isNewColor, type, color);
		if (cellFormatPanel != null && cellFormatPanel.isPanelVisible()) cellFormatPanel.updateColor(isNewColor, type, color);
		if (tableFormatPanel != null && tableFormatPanel.isPanelVisible()) tableFormatPanel.updateColor(isNewColor, type, color);
		if (oleFormatPanel != null && oleFormatPanel.isPanelVisible()) oleFormatPanel.updateColor(isNewColor, type, color);
		if (videoFormatPanel != null && videoFormatPanel.isPanelVisible()) videoFormatPanel.updateColor(isNewColor, type, color);
	}

	/**
	 * Part of PanelStateCallback. A sub-panel that has finished loading hides the spinner through
	 * it.
	 */
	@Override
	public void resetState() {
		if(loadingBar.getVisibility() != View.GONE)
			loadingBar.setVisibility(View.GONE);
	}

	/**
	 * A popup that is showing recomputes its height for the new sub view type. An existing chart
	 * insert panel is replaced by a fresh one for the new document.
	 */
	public void onDocumentChanged(int subViewType) {
		if(popupPanel != null && popupPanel.isShowing())
			popupPanel.refreshHeight(subViewType);
		if(chartInsertPanel != null)
			chartInsertPanel = new ChartTypePanel(this.fragment, this.editCommand);
	}

	/**
	 * Opens the edit panel for mode, where index is the tab the caller asks for. The remembered
	 * tab of the mode usually overrides that index. Nothing happens for a mode outside 1 to 19 or
	 * when isGestureAllowed refuses.
	 */
	public void openPanel(int mode, int index) {
		if(mode < 1 || mode >= 20) return;
		if(!isGestureAllowed(mode)) return;

		// Orientation is captured before anything else, because both the ruler handling below and
		// the show animation depend on it.
		portrait = (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);

		// In tablet landscape, the ruler balloon is hidden while the panel is open. hidePanel
		// restores it.
		if (!portrait && ((BaseViewerFragment)fragment).getRuler() != null && DisplayUtil.isTabletLayout(activity)) {
			((BaseViewerFragment)fragment).getRuler().hideBalloon();
			fragment.onActivityMessage(PhBaseDefine.ActivityMsg.ON_HIDE_RULER, 0,0,0,0);
		}

		if(fragment.getDocInfo().getDocType() == 2 && DisplayUtil.isTabletLayout(activity)) {
			((SheetEditorFragment)(fragment)).onSheetTabBarCommand(SheetTabBarDefine.SheetTabBarCmd.HIDE);
		}

		if(fragment instanceof SlideEditorFragment && DisplayUtil.isTabletLayout(activity)) {
			if( ((SlideEditorFragment)fragment).getOrientation() == 2 ) {
				((SlideEditorFragment)fragment).hideLandscapeManage();
			}
			else {
				((SlideEditorFragment)fragment).closeSlideManage(false, false);
			}
		}

		editCommand.doNothing();

		// the last selected tab of the mode is used, the first time a default one
		if(modeIndexes[mode] == -1) {
			// On the first open of a mode, modes 3, 4 and 14 start on the third tab and all others
			// on the first. Later opens use the remembered tab, except mode 18, which keeps the
			// caller's index.
			switch(mode) {
				case 3:
				case 4:
				case 14:
					index = 2;
					break;
				default:
					index = 0;
					break;
			}
		} else if(mode != 18) {
			index = modeIndexes[mode];
		}

		// Each case sets the labels first, because setTabLabels clears the slot of every hidden
		// tab. Then it fills the slots with the mode's panels, creating each panel only once.
		switch(mode) {
			case 1:
				if(fragment.getDocInfo().getDocType() != 3 && fragment.getDocInfo().getDocTypeCode() != 29)
					setTabLabels(StringRes.dm_font, StringRes.dm_paragraph, StringRes.dm_chart_style, 0, 0);
				else
					setTabLabels(StringRes.dm_font, StringRes.dm_paragraph, 0, 0, 0);
				if(fontPanel == null)
					fontPanel = new FontPanel(fragment, editCommand, mode);
				panelViews[0] = fontPanel;
				if(paragraphPanel == null)
					paragraphPanel = new ParagraphPanel(fragment, editCommand, mode);
				panelViews[1] = paragraphPanel;
				if(fontStylePanel == null)
					fontStylePanel = new FontStylePanel(fragment, editCommand);
				panelViews[2] = fontStylePanel;
				break;

			case 2:
			case 19: {
				// Modes 2 and 19 share imageFormatPanel, so an existing instance is switched to
				// the requested mode instead of being built again.
				int styleLabel = isTextFormatSupported() ? StringRes.dm_chart_style : 0;
				setTabLabels(StringRes.dm_format, styleLabel, 0, 0, 0);
				if(imageFormatPanel == null)
					imageFormatPanel = new EditPanelImageFormat(fragment, editCommand, mode);
				else
					imageFormatPanel.setMode(editCommand, mode);
				panelViews[0] = imageFormatPanel;
				if(isTextFormatSupported()) {
					if(imageStylePanel == null)
						imageStylePanel = new EditPanelImageStyle(fragment, editCommand);
					panelViews[1] = imageStylePanel;
				}
				break;
			}

			case 3:
			case 4: {
				int styleLabel = isChartStyleSupported() ? StringRes.dm_chart_style : 0;
				if(isReplaceSupported())
					setTabLabels(StringRes.dm_font, StringRes.dm_paragraph, StringRes.dm_format, styleLabel, StringRes.dm_replace);
				else
					setTabLabels(StringRes.dm_font, StringRes.dm_paragraph, StringRes.dm_format, styleLabel, 0);
				if(shapeFontPanel == null)
					shapeFontPanel = new FontPanel(fragment, editCommand, mode);
				panelViews[0] = shapeFontPanel;
				if(shapeParagraphPanel == null)
					shapeParagraphPanel = new ParagraphPanel(fragment, editCommand, mode);
				panelViews[1] = shapeParagraphPanel;
				if(shapeFormatPanel == null)
					shapeFormatPanel = new EditShapeFormatPanel(fragment, editCommand, mode);
				panelViews[2] = shapeFormatPanel;
				if(isChartStyleSupported()) {
					if(!isModernCompatibility()) {
						if(shapeStylePanel == null)
							shapeStylePanel = new ShapeStylePanel(fragment, editCommand);
						panelViews[3] = shapeStylePanel;
					} else {
						if(shapeStylePanel3 == null)
							shapeStylePanel3 = new ShapeStylePanel3(fragment, editCommand);
						panelViews[3] = shapeStylePanel3;
					}
				}
				if(shapeReplacePanel == null)
					shapeReplacePanel = new ShapeReplacePanel(fragment, editCommand);
				panelViews[4] = shapeReplacePanel;
				break;
			}

			case 5:
			case 6: {
				// The third tab's label is dm_display_format for Korean and dm_number otherwise.
				// refreshPanels swaps it the same way later.
				int numberLabel = TextUtils.equals(activity.getResources().getConfiguration().locale.getLanguage(), "ko")
						? StringRes.dm_display_format : StringRes.dm_number;
				if(mode == 5)
					setTabLabels(StringRes.dm_font, StringRes.dm_align, numberLabel, StringRes.dm_cell, StringRes.dm_chart_style);
				else if(mode == 6)
					setTabLabels(StringRes.dm_font, StringRes.dm_align, numberLabel, StringRes.dm_cell, StringRes.sheet_cell_style_table);
				if(fontPanel == null)
					fontPanel = new FontPanel(fragment, editCommand, mode);
				panelViews[0] = fontPanel;
				if(cellAlignPanel == null)
					cellAlignPanel = new EditPanelCellAlign(fragment);
				panelViews[1] = cellAlignPanel;
				if(sheetNumberPanel == null)
					sheetNumberPanel = new SheetNumberPanel(fragment);
				panelViews[2] = sheetNumberPanel;
				if(cellFormatPanel == null)
					cellFormatPanel = new TableFormatPanel(fragment, editCommand, false);
				panelViews[3] = cellFormatPanel;
				// The fifth tab differs by mode: cell styles for mode 5 and the sheet table style
				// panel for mode 6.
				if(mode == 5) {
					if(cellStylePanel == null)
						cellStylePanel = new CellStylePanel(fragment);
					panelViews[4] = cellStylePanel;
					break;
				}
				if(mode == 6) {
					if(sheetTableStylePanel == null)
						sheetTableStylePanel = new TableStylePanel(fragment, editCommand);
					panelViews[4] = sheetTableStylePanel;
				}
				break;
			}

			case 7:
				setTabLabels(StringRes.dm_chart_style, 0, 0, 0, 0);
				if(tableDesignPanel == null)
					tableDesignPanel = new EditPanelTableStyle(fragment, editCommand);
				panelViews[0] = tableDesignPanel;
				break;

			case 8:
				setTabLabels(StringRes.dm_arrange, 0, 0, 0, 0);
				if(groupArrangePanel == null)
					groupArrangePanel = new EditPanelGroupArrange(fragment, editCommand);
				panelViews[0] = groupArrangePanel;
				break;

			case 9:
				setTabLabels(StringRes.dm_format, StringRes.dm_chart_style, 0, 0, 0);
				if(imageShapeFormatPanel == null)
					imageShapeFormatPanel = new EditShapeFormatPanel(fragment, editCommand, mode);
				panelViews[0] = imageShapeFormatPanel;
				if(imageShapeStylePanel == null)
					imageShapeStylePanel = new LineStylePanel(fragment, editCommand);
				if(imageShapeFramePanel == null)
					imageShapeFramePanel = new EditPanelFrameStyle(fragment, editCommand, 5);
				panelViews[1] = imageShapeStylePanel;
				break;

			case 10:
				setTabLabels(StringRes.dm_format, StringRes.dm_chart_style, 0, 0, 0);
				if(oleFormatPanel == null)
					oleFormatPanel = new EditShapeFormatPanel(fragment, editCommand, mode);
				panelViews[0] = oleFormatPanel;
				if(oleStylePanel == null)
					oleStylePanel = new ShapeStylePanel(fragment, editCommand);
				panelViews[1] = oleStylePanel;
				break;

			case 11:
				// For document type 2 the engine's chart range decides the first tab. When all
				// four bounds are -1, the chart tab is hidden, and a request for tab 0 becomes tab
				// 1. Example: nRow1, nRow2, nCol1 and nCol2 all -1 with index 0 show the layout
				// tab.
				if(fragment.getDocInfo().getDocType() != 2) {
					setTabLabels(StringRes.dm_chart, StringRes.dm_layout, StringRes.dm_format, StringRes.dm_chart_style, 0);
				} else {
					EV.RANGE tRange = EvInterface.getInterface().IGetChartInfo(false).tRange;
					boolean noRange = tRange.nRow1 == -1 && tRange.nRow2 == -1 && tRange.nCol1 == -1 && tRange.nCol2 == -1;
					if(!noRange) {
						setTabLabels(StringRes.dm_chart, StringRes.dm_layout, StringRes.dm_format, StringRes.dm_chart_style, 0);
					} else {
						setTabLabels(0, StringRes.dm_layout, StringRes.dm_format, StringRes.dm_chart_style, 0);
						if(index == 0)
							index = 1;
					}
				}
				if(chartPanel == null) {
					if(fragment.getDocInfo().getDocType() == 3)
						chartPanel = new ChartPanel(fragment, LayoutRes.panel_edit_chart_chart_ppt);
					else
						chartPanel = new ChartPanel(fragment, LayoutRes.panel_edit_chart_chart);
				}
				panelViews[0] = chartPanel;
				if(chartLayoutPanel == null)
					chartLayoutPanel = new ChartLayoutPanel(fragment, editCommand);
				panelViews[1] = chartLayoutPanel;
				if(chartFormatPanel == null)
					chartFormatPanel = new ChartFormatPanel(fragment, editCommand);
				panelViews[2] = chartFormatPanel;
				if(chartStylePanel == null)
					chartStylePanel = new ChartStylePanel(fragment);
				panelViews[3] = chartStylePanel;
				break;

			case 12:
				if(!isTextFormatSupported())
					setTabLabels(StringRes.dm_font, StringRes.dm_paragraph, StringRes.dm_format, 0, 0);
				else
					setTabLabels(StringRes.dm_font, StringRes.dm_paragraph, StringRes.dm_format, StringRes.dm_chart_style, 0);
				if(tableFontPanel == null)
					tableFontPanel = new FontPanel(fragment, editCommand, mode);
				panelViews[0] = tableFontPanel;
				if(tableParagraphPanel == null)
					tableParagraphPanel = new ParagraphPanel(fragment, editCommand, mode);
				panelViews[1] = tableParagraphPanel;
				if(tableFormatPanel == null)
					tableFormatPanel = new TableFormatPanel(fragment, editCommand, false);
				panelViews[2] = tableFormatPanel;
				if(tableStylePanel == null)
					tableStylePanel = new EditPanelTableStyle(fragment, editCommand);
				panelViews[3] = tableStylePanel;
				break;

			case 13:
				setTabLabels(StringRes.dm_arrange, 0, 0, 0, 0);
				if(multiArrangePanel == null)
					multiArrangePanel = new EditMultiArrangePanel(fragment, editCommand);
				panelViews[0] = multiArrangePanel;
				break;

			case 14:
				if(isChartStyleSupported())
					setTabLabels(StringRes.dm_font, StringRes.dm_paragraph, StringRes.dm_format, StringRes.dm_chart_style, StringRes.dm_replace);
				else
					setTabLabels(StringRes.dm_font, StringRes.dm_paragraph, StringRes.dm_format, 0, StringRes.dm_replace);
				if(textBoxFontPanel == null)
					textBoxFontPanel = new FontPanel(fragment, editCommand, mode);
				panelViews[0] = textBoxFontPanel;
				if(textBoxParagraphPanel == null)
					textBoxParagraphPanel = new ParagraphPanel(fragment, editCommand, mode);
				panelViews[1] = textBoxParagraphPanel;
				if(textBoxFormatPanel == null)
					textBoxFormatPanel = new EditShapeFormatPanel(fragment, editCommand, mode);
				panelViews[2] = textBoxFormatPanel;
				if(isChartStyleSupported()) {
					if(textBoxStylePanel == null)
						textBoxStylePanel = new ShapeStylePanel3(fragment, editCommand);
					panelViews[3] = textBoxStylePanel;
				}
				if(textBoxReplacePanel == null)
					textBoxReplacePanel = new ShapeReplacePanel(fragment, editCommand);
				panelViews[4] = textBoxReplacePanel;
				break;

			case 15:
				setTabLabels(StringRes.dm_format, StringRes.dm_chart_style, 0, 0, 0);
				if(textArtFormatPanel == null)
					textArtFormatPanel = new EditShapeFormatPanel(fragment, editCommand, mode);
				panelViews[0] = textArtFormatPanel;
				if(textArtStylePanel == null)
					textArtStylePanel = new LineStylePanel(fragment, editCommand);
				if(textArtFramePanel == null)
					textArtFramePanel = new EditPanelFrameStyle(fragment, editCommand, 5);
				panelViews[1] = textArtStylePanel;
				break;

			case 16:
				setTabLabels(StringRes.dm_play_video, StringRes.dm_format, 0, 0, 0);
				if(videoPlayPanel == null)
					videoPlayPanel = new VideoPlayPanel(fragment, editCommand, mode);
				panelViews[0] = videoPlayPanel;
				if(videoFormatPanel == null)
					videoFormatPanel = new EditPanelImageFormat(fragment, editCommand, mode);
				panelViews[1] = videoFormatPanel;
				break;

			case 17:
				setTabLabels(StringRes.dm_symbol, 0, 0, 0, 0);
				if(symbolPanel == null)
					symbolPanel = new InsertSymbolPanel(fragment, editCommand);
				panelViews[0] = symbolPanel;
				break;

			// The insert shape panel drops its remembered style ids before it is reused. The
			// format tab depends on getDocumentViewType, and the style tab is chosen as in
			// modeListener.
			case 18: {
				int styleLabel = isChartStyleSupported() ? StringRes.dm_chart_style : 0;
				setTabLabels(StringRes.dm_shape, StringRes.dm_format, styleLabel, 0, 0);
				if(insertShapePanel != null)
					insertShapePanel.resetStyleIds();
				if(insertShapePanel == null)
					insertShapePanel = new InsertShapePanel(fragment, editCommand);
				panelViews[0] = insertShapePanel;
				if(getDocumentViewType() == 9) {
					if(imageShapeFormatPanel == null)
						imageShapeFormatPanel = new EditShapeFormatPanel(fragment, editCommand, 9);
					panelViews[1] = imageShapeFormatPanel;
				} else {
					if(shapeFormatPanel == null)
						shapeFormatPanel = new EditShapeFormatPanel(fragment, editCommand, 4);
					panelViews[1] = shapeFormatPanel;
				}
				if(isChartStyleSupported()) {
					if(isShapeEditable()) {
						if(imageShapeStylePanel == null) {
							InsertShapePanel.StyleChangeListener listener = insertShapePanel != null ? insertShapePanel.getStyleChangeListener() : null;
							imageShapeStylePanel = new LineStylePanel(fragment, editCommand, listener);
						} else if(insertShapePanel != null) {
							imageShapeStylePanel.setOnStyleChangeListener(insertShapePanel.getStyleChangeListener());
						}
						if(imageShapeFramePanel == null)
							imageShapeFramePanel = new EditPanelFrameStyle(fragment, editCommand, 5);
						panelViews[2] = imageShapeStylePanel;
						break;
					}
					if(!isModernCompatibility()) {
						if(shapeStyle2Panel == null) {
							InsertShapePanel.StyleChangeListener listener = insertShapePanel != null ? insertShapePanel.getStyleChangeListener() : null;
							shapeStyle2Panel = new ShapeStylePanel2(fragment, editCommand, listener);
						}
						panelViews[2] = shapeStyle2Panel;
						break;
					}
					if(shapeStyle2007Panel == null) {
						InsertShapePanel.StyleChangeListener listener = insertShapePanel != null ? insertShapePanel.getStyleChangeListener() : null;
						shapeStyle2007Panel = new ShapeStyle2007Panel(fragment, editCommand, listener);
					}
					panelViews[2] = shapeStyle2007Panel;
				}
				break;
			}

			default:
				return;
		}

		// A mode whose chosen tab has no panel shows nothing. It only resets its remembered tab to
		// 0 at the end of the method.
		if(panelViews[index] != null) {
			// Tab 1 of mode 18 is rechecked here. Selected objects of view type 9 get
			// imageShapeFormatPanel, and all others get shapeParagraphPanel.
			if(mode == 18 && index == 1) {
				if(getDocumentViewType() == 9) {
					if(imageShapeFormatPanel == null)
						imageShapeFormatPanel = new EditShapeFormatPanel(fragment, editCommand, mode);
					panelViews[index] = imageShapeFormatPanel;
				} else {
					if(shapeParagraphPanel == null)
						shapeParagraphPanel = new ParagraphPanel(fragment, editCommand, mode);
					panelViews[index] = shapeParagraphPanel;
				}
			}
			// panelMode is updated only here, just before showPanel, because showPanel records the
			// tab in modeIndexes under this value.
			panelMode = mode;
			showPanel(index);

			if(showAnimation != null) {
				showAnimation.cancel();
				showAnimation = null;
			}

			if(InputMethodUtil.isKeyboardShown(activity, fragment.getDocView().getHeight())) {
				((BaseViewerFragment)fragment).getView2().setChangekeyboradtoPanel(true);
			}

			// The popup shows the selected panel, lets it load its content and is then displayed.
			// Inline mode shows the panel when the slide-in ends, as openInsertPanel does.
			if(usePopup)
			{
				((EditPanel)panelViews[selectedIndex]).setInflateListener(this);
				panelViews[selectedIndex].setVisibility(View.VISIBLE);
				refreshCurrentPanel();
				popupPanel.display();
			}
			else
			{
				if(showAnimation == null) {
					setPanelHeight(activity.getResources().getConfiguration().orientation);
					int startY = portrait ? DisplayUtil.dipToPixel(activity, 300) : DisplayUtil.dipToPixel(activity, 203);

					showAnimation = new TranslateAnimation(0, 0, startY, 0);
					showAnimation.setDuration(200);
					showAnimation.setFillBefore(true);
					showAnimation.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationEnd(Animation animation) {
							if(dummyLayout != null)
								dummyLayout.setVisibility( View.VISIBLE );

							((EditPanel)panelViews[selectedIndex]).setInflateListener(TabbedEditPanel.this);
							panelViews[selectedIndex].setVisibility(View.VISIBLE);
						}

						@Override
						public void onAnimationStart(Animation animation) {
							dummyLayout.setVisibility( View.GONE );
						}

						@Override
						public void onAnimationRepeat(Animation animation) {}
					});
				}
				if(panelLayout != null)
				{
					panelLayout.setVisibility(View.VISIBLE);
					panelLayout.startAnimation(showAnimation);
				}
			}

			((BaseViewerFragment)fragment).getView2().setChangekeyboradtoPanel(false);

			// A session refresh is requested only when a session callback is registered.
			if(B2BConfig.hasSessionCallback())
				B2BConfig.requestRefresh();
			return;
		}

		modeIndexes[mode] = 0;
	}

	/**
	 * Reads the recently used colors, each stored as 8 hex characters.
	 */
	public static int[] loadRecentColors(Activity activity) {
		// The file lives in the app cache directory. In a secure container it lives in a cache
		// folder under the office directory, which this call creates when needed.
		File dir = new PLFile(activity.getCacheDir().getAbsolutePath());
		if (B2BConfig.isSecureContainer()) {
			String path = FileUtil.getDirectoryPath("office", true, activity.getApplicationContext());
			String cachePath = (!path.endsWith("/") ? path + "/" : path) + "cache";
			FileUtil.getDirectoryPath(cachePath, true, activity.getApplicationContext());
			dir = new PLFile(cachePath);
		}
		String filePath = dir.getPath() + "/recent_color.dat";
		PLFile file = new PLFile(filePath);
		// All eight slots start with the same fixed value, so a missing file or a short file
		// leaves the rest at that value.
		int[] colors = new int[8];
		Arrays.fill(colors, 1267584);
		if (!file.exists()) {
			return colors;
		}
		FileInputStream stream;
		try {
			stream = new FileCopyInputStream(file);
		} catch (FileNotFoundException e) {
			return colors;
		}
		file.length();
		byte[] buffer = new byte[8];
		int read = 0;
		// Reads at most eight records of eight bytes each, and stops at the first read that does
		// not return exactly eight. Example: a 24-byte file fills colors[0] to colors[2] and
		// leaves the other five at the starting value.
		for (int i = 0; i < 8; i++) {
			try {
				read = stream.read(buffer);
			} catch (IOException e) {
				AppLog.logStackTrace(new Throwable().getStackTrace());
			}
			if (read != 8) {
				break;
			}
			colors[i] = parseColor(new String(buffer));
		}
		try {
			stream.close();
		} catch (IOException e) {
			AppLog.logStackTrace(new Throwable().getStackTrace());
		}
		return colors;
	}

	/**
	 * Fills insertPanelViews for the insert tabs. When the ruler's insert mode is neither of the
	 * two listed values, it sets up shape, chart and symbol tabs. Otherwise only a symbol label is
	 * set, and the second and third tabs are hidden.
	 */
	public void setupInsertPanels() {
		if (((BaseViewerFragment)fragment).getRuler().getInsertMode() != 67108864
				&& ((BaseViewerFragment)fragment).getRuler().getInsertMode() != 134217728) {
			setTabLabels(StringRes.dm_shape, StringRes.dm_chart, StringRes.dm_symbol, 0, 0);
			if (shapeInsertPanel == null)
				shapeInsertPanel = new ShapeInsertPanel(fragment, editCommand);
			if (chartInsertPanel == null)
				chartInsertPanel = new ChartTypePanel(fragment, editCommand);
			if (symbolInsertPanel == null)
				symbolInsertPanel = new EditPanelInsertSymbol(fragment, editCommand);
			insertPanelViews[0] = shapeInsertPanel;
			insertPanelViews[1] = chartInsertPanel;
			insertPanelViews[2] = symbolInsertPanel;

			// The editor's caret state decides the symbol tab. States 1 and 2 show it. For
			// document type 2, state 0 shows it as well.
			int bCaret = EvInterface.getInterface().IGetCaretInfo_Editor().bCaret;
			// Document type 6 never shows the chart tab.
			if (fragment.getDocInfo().getDocType() == 6) {
				tabItem2.setVisibility(View.GONE);
				if (bCaret != 1 && bCaret != 2)
					tabItem3.setVisibility(View.GONE);
				else
					tabItem3.setVisibility(View.VISIBLE);
			} else {
				tabItem2.setVisibility(View.VISIBLE);
				if (bCaret != 1 && bCaret != 2) {
					if (bCaret == 0 && fragment.getDocInfo().getDocType() == 2)
						tabItem3.setVisibility(View.VISIBLE);
					else
						tabItem3.setVisibility(View.GONE);
				} else {
					tabItem3.setVisibility(View.VISIBLE);
				}
			}
		} else {
			setTabLabels(StringRes.dm_symbol, 0, 0, 0, 0);
			if (symbolInsertPanel == null)
				symbolInsertPanel = new EditPanelInsertSymbol(fragment, editCommand);
			insertPanelViews[2] = symbolInsertPanel;
			tabItem2.setVisibility(View.GONE);
			tabItem3.setVisibility(View.GONE);
		}
	}

	/**
	 * Reads eight hex characters as alpha, red, green and blue pairs. Example: "FF102030" gives
	 * alpha 255, red 16, green 32 and blue 48. Text of any other length gives 0.
	 */
	private static int parseColor(String text) {
		if (text.length() == 8) {
			return Color.argb(Integer.valueOf(text.substring(0, 2), 16),
					Integer.valueOf(text.substring(2, 4), 16),
					Integer.valueOf(text.substring(4, 6), 16),
					Integer.valueOf(text.substring(6, 8), 16));
		}
		return 0;
	}

	/**
	 * The static form of updateColor's list update, for callers without an instance. It returns
	 * false for default palette colors and true otherwise, even when the color was already first
	 * and nothing was saved.
	 */
	public static boolean addRecentColor(Activity activity, int type, int color) {
		int[] defaultColors = activity.getResources().getIntArray(ArrayRes.edit_panel_color_list_default);
		for (int defaultColor : defaultColors) {
			if (defaultColor == color) {
				return false;
			}
		}
		int[] recentColors = loadRecentColors(activity);
		int position = -1;
		for (int i = 0; i < recentColors.length; i++) {
			if (recentColors[i] == color) {
				position = i;
				break;
			}
		}
		if (position == -1) {
			for (int i = recentColors.length - 1; i >= 0; i--) {
				if (i == 0)
					recentColors[0] = color;
				else
					recentColors[i] = recentColors[i - 1];
			}
			saveRecentColors(recentColors, activity);
		} else if (position != 0) {
			for (; position >= 0; position--) {
				if (position == 0)
					recentColors[0] = color;
				else
					recentColors[position] = recentColors[position - 1];
			}
			saveRecentColors(recentColors, activity);
		}
		return true;
	}

	/**
	 * Writes the colors one after another as 8-character hex records without separators, which is
	 * the layout loadRecentColors reads back. In a secure container the cache folder is assumed to
	 * exist, because loadRecentColors creates it.
	 */
	public static void saveRecentColors(int[] colors, Activity activity) {
		File dir = new PLFile(activity.getCacheDir().getAbsolutePath());
		if (B2BConfig.isSecureContainer()) {
			String path = FileUtil.getDirectoryPath("office", true, activity.getApplicationContext());
			String cachePath = (!path.endsWith("/") ? path + "/" : path) + "cache";
			dir = new PLFile(cachePath);
		}
		String filePath = dir.getPath() + "/recent_color.dat";
		PLFile file = new PLFile(filePath);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				AppLog.logStackTrace(new Throwable().getStackTrace());
				return;
			}
		}
		FileOutputStream stream = null;
		try {
			stream = new FileCopyOutputStream(file);
			for (int color : colors) {
				// Integer.toHexString gives lowercase text without leading zeros. Example:
				// 0x00ABCDEF gives "abcdef", which is written as "00abcdef". A color with alpha
				// 0xFF already has eight characters and is written as it is.
				byte[] bytes = Integer.toHexString(color).getBytes();
				if (bytes.length > 8) {
					byte[] buffer = new byte[9];
					System.arraycopy(bytes, bytes.length - 8, buffer, 0, 9);
					stream.write(buffer);
				} else if (bytes.length < 8) {
					// pad with '0' to 8 characters
					byte[] padding = new byte[8 - bytes.length];
					Arrays.fill(padding, (byte) 48);
					stream.write(padding);
					stream.write(bytes);
				} else {
					stream.write(bytes);
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			AppLog.logStackTrace(e.getStackTrace());
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					AppLog.logStackTrace(e.getStackTrace());
				}
			}
		}
	}

	/**
	 * Shows up to 5 tabs, a label of 0 hides the tab.
	 */
	private void setTabLabels(int menu1, int menu2, int menu3, int menu4, int menu5) {
		int count;
		// The first visible tab starts the count at 1, and each later visible tab adds one.
		if(menu1 == 0) {
			panelViews[0] = null;
			tabItem1.setVisibility(View.GONE);
			count = 0;
		} else {
			// The label resource is kept for refreshPanels. A hidden tab keeps its earlier value.
			tabTextRes1 = menu1;
			tabItem1.setText(menu1);
			tabItem1.setVisibility(View.VISIBLE);
			count = 1;
		}
		if(menu2 == 0) {
			panelViews[1] = null;
			tabItem2.setVisibility(View.GONE);
		} else {
			tabTextRes2 = menu2;
			tabItem2.setText(menu2);
			tabItem2.setVisibility(View.VISIBLE);
			count++;
		}
		if(menu3 == 0) {
			panelViews[2] = null;
			tabItem3.setVisibility(View.GONE);
		} else {
			tabTextRes3 = menu3;
			tabItem3.setText(menu3);
			tabItem3.setVisibility(View.VISIBLE);
			count++;
		}
		if(menu4 == 0) {
			panelViews[3] = null;
			tabItem4.setVisibility(View.GONE);
		} else {
			tabTextRes4 = menu4;
			tabItem4.setText(menu4);
			tabItem4.setVisibility(View.VISIBLE);
			count++;
		}
		if(menu5 == 0) {
			panelViews[4] = null;
			tabItem5.setVisibility(View.GONE);
		} else {
			tabTextRes5 = menu5;
			tabItem5.setText(menu5);
			tabItem5.setVisibility(View.VISIBLE);
			count++;
		}
		tabCount = count;

		Resources res = activity.getResources();
		int tabBg = DrawableRes.tab_bg;
		int leftSelector = DrawableRes.cm_tap_left_selector;
		int centerSelector = DrawableRes.cm_tap_center_selector;
		int rightSelector = DrawableRes.cm_tap_right_selector;

		// A single tab gets the plain tab background and the normal text color. Two to five tabs
		// get the selector for the document type, with left, center and right backgrounds.
		// Example: four tabs get left, center, center and right.
		if(tabCount == 1) {
			tabItem1.setTextColor(activity.getResources().getColor(ColorRes.panel_tab_tcolor_n));
			tabItem2.setTextColor(activity.getResources().getColor(ColorRes.panel_tab_tcolor_n));
			tabItem3.setTextColor(activity.getResources().getColor(ColorRes.panel_tab_tcolor_n));
			tabItem4.setTextColor(activity.getResources().getColor(ColorRes.panel_tab_tcolor_n));
			tabItem5.setTextColor(activity.getResources().getColor(ColorRes.panel_tab_tcolor_n));
			tabItem1.setBackgroundResource(tabBg);
			tabItem2.setBackgroundResource(tabBg);
			tabItem3.setBackgroundResource(tabBg);
			tabItem4.setBackgroundResource(tabBg);
			tabItem5.setBackgroundResource(tabBg);
		} else {
			applyTabTextColor(res);

			switch(tabCount) {
			case 2:
				tabItem1.setBackgroundResource(leftSelector);
				tabItem2.setBackgroundResource(rightSelector);
				break;

			case 3:
				tabItem1.setBackgroundResource(leftSelector);
				tabItem2.setBackgroundResource(centerSelector);
				tabItem3.setBackgroundResource(rightSelector);
				break;

			case 4:
				tabItem1.setBackgroundResource(leftSelector);
				tabItem2.setBackgroundResource(centerSelector);
				tabItem3.setBackgroundResource(centerSelector);
				tabItem4.setBackgroundResource(rightSelector);
				break;

			case 5:
				tabItem1.setBackgroundResource(leftSelector);
				tabItem2.setBackgroundResource(centerSelector);
				tabItem3.setBackgroundResource(centerSelector);
				tabItem4.setBackgroundResource(centerSelector);
				tabItem5.setBackgroundResource(rightSelector);
				break;
			}
		}

		// Sizes are checked again because the labels and tabCount have just changed.
		updateTabTextSize();
	}

	/**
	 * Lets callers preset the tab that the next openPanel of a mode will show. Mode 18 ignores it
	 * once a tab is remembered.
	 */
	public void setModeIndex(int modeIndex, int selectedIndex) {
		modeIndexes[modeIndex] = selectedIndex;
	}

	public void updateFontState(boolean state) {
		if(fontPanel != null)
			fontPanel.updateState(state);
	}

	/**
	 * Only key-down events are handled, and events from views other than the five tabs are
	 * consumed. DPAD_UP is consumed so focus cannot move up out of the tabs. DPAD_DOWN on the
	 * third tab moves focus into the body when fontStylePanel exists. All other keys pass through.
	 */
	@Override
	public boolean handleKey(View view, int keyCode, KeyEvent event) {
		if(event.getAction() != KeyEvent.ACTION_DOWN) return false;

		int tabIndex;
		if(view.getId() == IdRes.panel_head_item1)
			tabIndex = 0;
		else if(view.getId() == IdRes.panel_head_item2)
			tabIndex = 1;
		else if(view.getId() == IdRes.panel_head_item3)
			tabIndex = 2;
		else if(view.getId() == IdRes.panel_head_item4)
			tabIndex = 3;
		else if(view.getId() == IdRes.panel_head_item5)
			tabIndex = 4;
		else
			tabIndex = -1;

		if(tabIndex == -1) return true;

		switch(keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
				break;

			case KeyEvent.KEYCODE_DPAD_DOWN:
				if(tabIndex == 2 && fontStylePanel != null) {
					bodyLayout.requestFocus();
					return true;
				}
				return false;

			default:
				return false;
		}

		return true;
	}

	/**
	 * Part of PanelStateCallback. A sub-panel that starts loading shows the spinner through it.
	 */
	@Override
	public void refreshState() {
		if(loadingBar.getVisibility() != View.VISIBLE)
			loadingBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Picks the tab text color selector by document type: 2 and 3 have their own selectors, and
	 * every other type uses the common one. It returns whether a selector was applied, and
	 * setTabLabels ignores the result.
	 */
	private boolean applyTabTextColor(Resources res) {
		int docType = fragment.getDocInfo().getDocType();
		ColorStateList textColor;

		switch (docType) {
		case 2:
			textColor = res.getColorStateList(ColorRes.panel_tab_tcolor_selector_sheet);
			break;

		case 3:
			textColor = res.getColorStateList(ColorRes.panel_tab_tcolor_selector_slide);
			break;

		default:
			textColor = res.getColorStateList(ColorRes.panel_tab_tcolor_selector_common);
			break;
		}

		if (textColor != null) {
			tabItem1.setTextColor(textColor);
			tabItem2.setTextColor(textColor);
			tabItem3.setTextColor(textColor);
			tabItem4.setTextColor(textColor);
			tabItem5.setTextColor(textColor);
			return true;
		}
		return false;
	}

	public EditPanelCommand getEditCommand() { return this.editCommand; }
}
