/*
 * Builds and drives a line-formatting panel with a width wheel, a color panel, rows of dash-type
 * image buttons, start and end arrow pickers and an opacity wheel. Callers use init first, which
 * records the panel type and the visible parts and then inflates the layout, and then
 * setupListeners, which routes every widget change through one Handler keyed by the message "what"
 * code to a PanelLineButtonListener. In the other direction, updateFromShape and
 * updateShapeProperties read the selected shape's line style and color from EvShapeInterfaceUtil
 * and push them into the widgets. lineTypeMode records which set of dash lists was loaded, and all
 * index arithmetic between button rows and 1-based style numbers depends on it.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.widget.WheelButton;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.office.baseframe.editgesture.EditGestureProc;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvShapeInterfaceUtil;
import com.privenex.polarisoffice6.ArrayRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;

import app.log.AppLog;

import java.util.Hashtable;

public class PanelLineButton extends LinearLayout implements
		E.EV_SHAPE_LINE_STYLE_DASH,
		E.EV_SHAPE_LINE_ARROW_TYPE,
		E.EV_IMAGE_MASK,
		E.EV_SHAPE_FORMAT_SELECTOR, E.EV_BORDER_STYLE {
	protected Context context;
	// Panel Content
	protected CommonPanelColor colorPanel;
	// line type mode
	protected int lineTypeMode = 0;
	/**
	 * A 1-based line type remembered while the shape has no line color, so that it can be
	 * reselected once a color is applied again.
	 */
	protected int savedLineType = 0;

	protected PanelButtonImage lineType1;
	protected PanelButtonImage lineType2;
	protected PanelButtonImage lineType3;
	protected PanelButtonImage lineType4;

	protected WheelButton lineWidthWheel;
	private WheelButton opacityWheel;
	private PanelButtonImage arrowStart;
	private PanelButtonImage arrowEnd;

	private int colorType;
	private boolean showWidth;
	private boolean showArrow;
	private boolean showOpacity;

	private Handler colorHandler;
	Handler messageHandler;
	
	/**
	 * Stays at -1 until init runs; updateFromShape, updateShapeProperties and the width setup all
	 * branch on this value.
	 */
	int panelType = -1;
	private int wheelType;
	PanelLineButtonListener listener = null;
	
	protected DocumentFragment fragment = null;
	
	// GUI Style
	protected GUIStyleInfo.StyleType styleType = GUIStyleInfo.StyleType.eCOMMON;
	
	/**
	 * Only stores the context; no child view exists until init inflates the layout.
	 */
	public PanelLineButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
	}

	/**
	 * Both rows are cleared first, so a null style or a dash type of 0 leaves no button selected.
	 * For HWP documents a compound type of 1 uses the dash type to pick a button, mostly in the
	 * first row, while compound types 2 to 5 pick index 1 to 4 of the second row. For other
	 * documents dash types 1 to 4 map to the first row and 5 to 8 map to the second. For example,
	 * dash type 6 selects second-row index 1.
	 */
	private void applyDashSelection(EV.SHAPE_LINE_STYLE ls) {
		// Clean all of existing button status
		lineType1.clearSelection();
		lineType2.clearSelection();

		if (ls == null)
			return;

		if (ls.nDashType == 0) {
		} else {
    		// HWP documents use their own line type lists
    		if ( 6 == fragment.getDocInfo().getDocType() ) {
    			if( ls.nCompoundType == 1 ) {
    				switch (ls.nDashType) {
    				case 1:
    					lineType1.setSelection(0);
    					break;
    				case 2:
    					lineType2.setSelection(0);
    					break;
    				case 3:
    					lineType1.setSelection(2);
    					break;
    				case 4:
    					lineType1.setSelection(1);
    					break;
    				case 5:
    					lineType1.setSelection(3);
    					break;
    				case 6:
    					lineType1.setSelection(5);
    					break;
    				case 7:
    					lineType1.setSelection(3);
    					break;
    				case 8:
    					lineType1.setSelection(4);
    					break;
    				default:
    					break;
    				}
    			} else if( ls.nCompoundType == 2 ) {
    				lineType2.setSelection(1);
    			} else if( ls.nCompoundType == 4 ) {
    				lineType2.setSelection(2);
    			} else if( ls.nCompoundType == 3 ) {
    				lineType2.setSelection(3);
    			} else if( ls.nCompoundType == 5 ) {
    				lineType2.setSelection(4);
    			}
    		} else {		
    			switch (ls.nDashType) {
    				case 1:
    					lineType1.setSelection(0);
    					break;
    				case 2:
    					lineType1.setSelection(1);
    					break;
    				case 3:
    					lineType1.setSelection(2);
    					break;
    				case 4:
    					lineType1.setSelection(3);
    					break;
    				case 5:
    					lineType2.setSelection(0);
    					break;
    				case 6:
    					lineType2.setSelection(1);
    					break;
    				case 7:
    					lineType2.setSelection(2);
    					break;
    				case 8:
    					lineType2.setSelection(3);
    					break;
    				default:
    					break;
    			}
    		}
		}
	}

	/**
	 * Ran only from init, after all the show flags, panelType and fragment have been stored,
	 * because every branch below reads them.
	 */
	private void inflateViews() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(LayoutRes.edit_panel_kit_line, this, true);

		lineWidthWheel = (WheelButton) this.findViewById(IdRes.lineWidthSpin);
		lineWidthWheel.setStyleType(styleType);
		
		if (showWidth) {
			lineWidthWheel.setVisibility(View.VISIBLE);
			lineWidthWheel.setup(context, 4, wheelType);

			// Panel types 7 and 12 get a fixed list of widths with the keypad turned off. Any
			// other type that is not listed is only logged, and the wheel keeps the state set by
			// setup.
			switch (panelType) {
			case 2:
			case 3:
			case 4:
			case 9:
			case 10:
			case 14:
			case 15:
			case 16:
			case 19:
				if (fragment.getDocInfo().getDocTypeCode() == 1 )
					lineWidthWheel.setFloatRange(0.2f, 6.0f, 24, 1, 1.0f, StringRes.dm_width_pt, true);
				else
					lineWidthWheel.setFloatRangeStep(0.25f, 50.0f, 200, 1, 1.0f, StringRes.dm_width_pt, true);
				break;
			case 7:
			case 12:
				lineWidthWheel.setFloatList(0.25f, 6.0f, 9, 1.0f, StringRes.dm_width_pt, true);
				lineWidthWheel.setUseKeypad(false);
				break;
			default:
				AppLog.logInfo("#####", "PanelLineButton's panel type is invalid, type is  : " + panelType);
				break;
			}
		} else {
			lineWidthWheel.setVisibility(View.GONE);
		}

		// The color panel has to be assigned before setupLineTypeButtons runs, because panel types
		// 7 and 12 select black in it there.
		colorPanel = (CommonPanelColor) this.findViewById(IdRes.lineColor);
		colorPanel.setFragment(fragment);
		colorPanel.setType(colorType);
		colorPanel.setStyleType(styleType);
		// The callback only wakes a worker thread that posts to colorHandler. colorHandler is
		// built in setupListeners on that caller's looper, so onColorSelected runs there with the
		// color the panel holds at that moment. Nothing is sent until setupListeners has run.
		colorPanel.setOnChangeColorHandler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				final long color = colorPanel.getColor();
				new Thread(new Runnable() {
					@Override
					public void run() {
						if (colorHandler != null)
							colorHandler.sendEmptyMessage(0);
					}
				}).start();

				return true;
			}
		});

		setupLineTypeButtons();

		LinearLayout arrowLayout = (LinearLayout) this.findViewById(IdRes.lineArrow);
		arrowStart = (PanelButtonImage) this.findViewById(IdRes.lineStart);
		arrowStart.setStyleType(styleType);
		arrowEnd = (PanelButtonImage) this.findViewById(IdRes.lineEnd);
		arrowEnd.setStyleType(styleType);
		if (showArrow) {
			arrowStart.initWithTitle(5, true, ArrayRes.array_type_start, StringRes.dm_arrow_type_start);
			arrowEnd.initWithTitle(5, true, ArrayRes.array_type_end, StringRes.dm_arrow_type_end, true);
		} else {
			arrowLayout.setVisibility(View.GONE);
		}

		opacityWheel = (WheelButton) this.findViewById(IdRes.lineOpacity);
		opacityWheel.setStyleType(styleType);
		if (showOpacity) {
			opacityWheel.setup(context, 4, wheelType);
			opacityWheel.setIntRangeDouble(0, 100, 101, 1, 0.0, 10, StringRes.dm_opaticy_per, true);

		} else {
			opacityWheel.setVisibility(View.GONE);
		}
	}

	private void setlinetypeenable(boolean value) {
		if (lineWidthWheel != null)
			lineWidthWheel.setEnabled(value);
		if (opacityWheel != null)
			opacityWheel.setEnabled(value);
	}

	
	/**
	 * Only panel types 2, 3, 4, 9, 14, 15, 16 and 19 are refreshed; types 9 and 15 skip the
	 * gesture-based enabling. Shape info group 12 supplies the line style under key 8 and the line
	 * color under key 4, and these fill width, color, dash, arrows and opacity in that order.
	 */
	public void updateFromShape() {
		if( panelType == 4 || panelType == 3 || panelType == 14 ||
			panelType == 9  || panelType == 15 || panelType == 2  ||
			panelType == 19 || panelType == 16 ) {			
			
				if( panelType == 4 || panelType == 3 || 
					panelType == 14 || panelType == 2 || 
					panelType == 19 || panelType == 16 ) {
					updateEnabledForGesture();
				}
			
				Hashtable<Integer, Object> hashtable = EvShapeInterfaceUtil.getShapeInfo(12);
				EV.SHAPE_LINE_STYLE ls = (EV.SHAPE_LINE_STYLE) hashtable.get(8);
				EV.SHAPE_LINE_COLOR lc = (EV.SHAPE_LINE_COLOR) hashtable.get(4);
	
				applyWidth(ls);
				applyColor(lc);
				applyDashSelection(ls);
				applyArrows(ls);
				applyOpacity(lc);
								
				if (showWidth) {
					EditGestureProc editProc = (EditGestureProc)((BaseViewerFragment)fragment).getView2().getGestureProc();
					// A color of 0 means no line. The width wheel is turned off, and
					// updateLineTypeSelection saves and clears the current dash button.
					if (colorPanel.getColor() == 0) {					
						lineWidthWheel.setEnabled(false);
						if (editProc.canCopy())
							colorPanel.setEnabled(false);
						else
							colorPanel.setEnabled(true);
						updateLineTypeSelection(true, 0, 0, 0);
					} else {
						if (editProc.canCopy()) {
							setPropertiesEnabled(false);
						} else {
							setPropertiesEnabled(true);
						}
					}
				} else {
					// When no width is shown, a dash type of 0 forces the color to 0. A solid
					// color of 0 instead disables the width wheel and clears the line type
					// buttons.
					if (ls != null && ls.nDashType == 0) {
						colorPanel.selectColor(0, false);
					} else if (lc != null && lc.nSolidColor.nColor == 0) {
						lineWidthWheel.setEnabled(false);
						colorPanel.setEnabled(true);
						updateLineTypeSelection(true, 0, 0, 0);
					}
				}
				
				if (showOpacity) {
					if (colorPanel.getColor() == 0) {
						opacityWheel.setEnabled(false);
					} else {
						opacityWheel.setEnabled(true);
					}
				}
			}
	}

	/**
	 * Loads button rows for one of three layouts and sets lineTypeMode to match. For documents
	 * with doc type code 29 every row is hidden, and the method returns before both the mode and
	 * the panel-type defaults below are set.
	 */
	protected void setupLineTypeButtons() {
		lineType1 = (PanelButtonImage) this.findViewById(IdRes.lineType1);
		lineType2 = (PanelButtonImage) this.findViewById(IdRes.lineType2);
		lineType3 = (PanelButtonImage) this.findViewById(IdRes.lineType3);
		
		if (showWidth) {
			if (6 == fragment.getDocInfo().getDocType()) {
				lineType1.setStyleType(styleType);
				lineType2.setStyleType(styleType);
				lineType1.initButtons(6, ArrayRes.array_line_type_hwp_1, ArrayRes.panel_line_type_hwp_list1, false);
				lineType2.initButtons(6, ArrayRes.array_line_type_hwp_2, ArrayRes.panel_line_type_hwp_list2, false);
				// The sixth button (index 5) of the second HWP row starts out disabled.
				lineType2.setButtonEnabled(5, false);
				lineTypeMode = 11;
			} else if (fragment.getDocInfo().getDocTypeCode() == 29) {
				lineType1.setVisibility(View.GONE);
				lineType2.setVisibility(View.GONE);
				lineType3.setVisibility(View.GONE);
				return;
			} else {
				lineType1.setStyleType(styleType);
				lineType2.setStyleType(styleType);
				lineType1.initButtons(4, ArrayRes.array_line_type1, ArrayRes.panel_line_type_list1, false);
				lineType2.initButtons(4, ArrayRes.array_line_type2, ArrayRes.panel_line_type_list2, false);
				lineTypeMode = 8;
			}
		} else {
			lineType3.setVisibility(View.VISIBLE);
			lineType1.setStyleType(styleType);
			lineType2.setStyleType(styleType);
			lineType3.setStyleType(styleType);
			lineType1.initButtons(5, false, ArrayRes.array_line_border_type1);
			lineType2.initButtons(5, false, ArrayRes.array_line_border_type2);
			lineType3.initButtons(5, false, ArrayRes.array_line_border_type3);
			lineTypeMode = 13;
		}

		// Cell border panels (7 and 12) start with the first line type, black and a width of 0.01.
		// setLineTypeIndex(1) lands on first-row index 0.
		switch (panelType) {
		case 7:
		case 12:
			setLineTypeIndex(1);
			colorPanel.selectColor(0xff000000, false);	// cell border defaults to black
			if (lineWidthWheel != null)
				lineWidthWheel.setDoubleValue(0.01f, false);
			break;
		}
	}

	/**
	 * Each widget is null-checked, so this is safe to call whether or not init has inflated the
	 * layout.
	 */
	public void release() {
		if (lineWidthWheel != null)
			lineWidthWheel.refresh();
		if (colorPanel != null)
			colorPanel.release();
		if (lineType1 != null)
			lineType1.refreshTitle();
		if (lineType2 != null)
			lineType2.refreshTitle();
		if (lineType3 != null)
			lineType3.refreshTitle();
		if (lineType4 != null)
			lineType4.refreshTitle();
		if (arrowStart != null)
			arrowStart.refreshTitle();
		if (arrowEnd != null)
			arrowEnd.refreshTitle();
		if (opacityWheel != null)
			opacityWheel.refresh();
	}

	/**
	 * Needs init to have run, since the wheels and buttons are used without null checks. Each
	 * widget gets the shared messageHandler together with its own "what" code: 1 for width, 2 and
	 * 3 for the arrows, 4 to 7 for the line type rows and 8 for opacity.
	 */
	public void setupListeners() {
		lineWidthWheel.reset();
		if (showOpacity)
			opacityWheel.reset();

		colorHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				long color = colorPanel.getColor();
				onColorSelected(0, color);
			}
		};

		messageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				int val = msg.arg1;
				int type = msg.what;

				// msg.arg1 carries the chosen value. Arrow changes notify the listener and then
				// reload only the arrows from the shape. Codes 4 to 7 go to onButtonEvent, which
				// has no case for 7.
				switch (type) {
				case 2:
					if (listener != null)
						listener.onStartArrowChanged(val);
					updateShapeProperties(false, false, false, true, false);
					break;
				case 3:
					if (listener != null)
						listener.onEndArrowChanged(val);
					updateShapeProperties(false, false, false, true, false);
					break;
				case 1:
					setLineWidth(val);
					break;
				case 4:
				case 5:
				case 6:
				case 7:
					onButtonEvent(type, val);
					break;
				case 8:
					if (listener != null)
						listener.onOpacityChanged(val);
					break;
				default:
					break;
				}
			}
		};

		lineWidthWheel.setMessageHandler(messageHandler, 1);
		arrowStart.setMessageHandler(messageHandler, 2);
		arrowEnd.setMessageHandler(messageHandler, 3);
		opacityWheel.setMessageHandler(messageHandler, 8);
		lineType1.setMessageHandler(messageHandler, 4);
		lineType2.setMessageHandler(messageHandler, 5);
		if (lineType3 != null)
			lineType3.setMessageHandler(messageHandler, 6);
		if (lineType4 != null)
			lineType4.setMessageHandler(messageHandler, 7);
	}

	// shape format selected dash style to shape dash style index
	public int getEngineDashStyle() {
		// Rows are checked in order, so the first row with a selection wins. Row indexes turn into
		// one 1-based number: the second row is offset by 4 in mode 8 and by 5 otherwise, and the
		// third row by 10. For example, second-row index 1 in mode 8 gives 6, which becomes engine
		// type 11 for doc type 2 and 8 for any other type.
		int nSelectedlineType = 0;
		int emLineType = 1;

		if (-1 == lineType1.getSelection() && -1 == lineType2.getSelection() && -1 == lineType3.getSelection())
			nSelectedlineType = 0;

		else {
			if (-1 != lineType1.getSelection()) {
				nSelectedlineType = lineType1.getSelection() + 1;

			} else if (-1 != lineType2.getSelection()) {
				if (8 == lineTypeMode)
					nSelectedlineType = lineType2.getSelection() + 4 + 1;
				else
					nSelectedlineType = lineType2.getSelection() + 5 + 1;
			} else if (-1 != lineType3.getSelection()) {
				nSelectedlineType = lineType3.getSelection() + 10 + 1;
			}
		}
		if (2 == fragment.getDocInfo().getDocType()) {
			switch (nSelectedlineType) {
			case 2:
				emLineType = 7;
				break;
			case 3:
				emLineType = 4;
				break;
			case 4:
				emLineType = 3;
				break;
			case 5:
				emLineType = 9;
				break;
			case 6:
				emLineType = 11;
				break;
			case 7:
				emLineType = 12;
				break;
			case 8:
				emLineType = 10;
				break;
			case 9:
				emLineType = 8;
				break;
			case 10:
				emLineType = 2;
				break;
			case 11:
				emLineType = 5;
				break;
			case 12:
				emLineType = 6;
				break;
			case 13:
				emLineType = 13;
				break;
			default:
				emLineType = 1;
				break;
			}
		} else {
			switch (nSelectedlineType) {
			case 2:
				emLineType = 7;
				break;
			case 3:
				emLineType = 4;
				break;
			case 4:
				emLineType = 3;
				break;
			case 5:
				emLineType = 9;
				break;
			case 6:
				emLineType = 8;
				break;
			case 7:
				emLineType = 10;
				break;
			case 8:
				emLineType = 12;
				break;
			default:
				emLineType = 1;
				break;
			}
		}

		return emLineType;
	}

	/**
	 * Returns whatever the color panel holds now; 0 is used throughout this class to mean no line.
	 */
	public long getLineColor() {
		return colorPanel.getColor();
	}

	public int getLineWidth() {
		if (lineWidthWheel != null) {
			return lineWidthWheel.getIntData();
		}

		return 0;
	}

	/**
	 * Always returns 0 here, and onColorSelected takes 0 to mean there is no style to send again.
	 */
	protected int getLineTypeIndex() {
		return 0;
	}

	// shape format selected dash style to shape dash style index
	public void setLineTypeIndex(int nLineType) {
		lineType1.clearSelection();
		lineType2.clearSelection();
		lineType3.clearSelection();

		if (0 == nLineType)
			return;
		nLineType--;

		if (8 == lineTypeMode && nLineType > -1 && nLineType < 8) {
			if (nLineType < 4) {
				lineType1.setSelection(nLineType);
			} else {
				nLineType -= 4;
				lineType2.setSelection(nLineType);
			}
		} else if (13 == lineTypeMode && nLineType > -1 && nLineType < 13) {
			if (nLineType < 5) {
				lineType1.setSelection(nLineType);
			} else if (nLineType >= 5 && nLineType < 10) {
				nLineType -= 5;
				lineType2.setSelection(nLineType);
			} else {
				nLineType -= 10;
				lineType3.setSelection(nLineType);
			}
		}
	}

	public void setLineWidth(int nWidthInPoint) {
		if (listener != null)
			listener.onLineWidthChanged(nWidthInPoint);
	}

	public void setPanelLineButtonListener(PanelLineButtonListener listener) {
		this.listener = listener;
	}

	/**
	 * After notifying the listener, the dash buttons are reloaded from the shape. If the line
	 * currently has no color, the previous color is restored and also sent on when the shape's
	 * solid color differs from it. Without a previous color, the color is reloaded from the shape
	 * instead. The previous width is then sent again.
	 */
	public void setStyle(int nStyle) {
		if (listener != null) {
			listener.onStyleChanged(nStyle);
			updateShapeProperties(false, false, true, false, false);
		}
			
		if (this.colorPanel.getColor() == 0) {
			if (colorPanel.getPrevColor() != 0) {
				colorPanel.selectColor(colorPanel.getPrevColor(), false);
				Hashtable<Integer, Object> hashtable = EvShapeInterfaceUtil.getShapeInfo(4);
				EV.SHAPE_LINE_COLOR lc = (EV.SHAPE_LINE_COLOR) hashtable.get(4);
				if (lc.nLineColorSelector == 1) {
					int tempColor = (int) lc.nSolidColor.nColor;
					if (tempColor != colorPanel.getPrevColor()) {
						if (colorPanel.getPrevColor() != 0)
							onColorSelected(0, colorPanel.getPrevColor());
					}
				}
			} else {
				updateShapeProperties(false, true, false, false, false);
			}
		}
		if (lineWidthWheel != null) {
			lineWidthWheel.setEnabled(true);
			setLineWidth(lineWidthWheel.getPrevData());
		}
	}

	public void setStyleType(GUIStyleInfo.StyleType type) {
		styleType = type;
	}
	
	/**
	 * getActivity's return value is discarded. Assignment order matters: inflateViews reads every
	 * field set just before it.
	 */
	public void init(DocumentFragment fragment, int panelType, int type, int colorType, boolean showWidth, boolean showArrow, boolean showOpacity) {
		this.fragment = fragment;
		
		fragment.getActivity();
		
		this.panelType = panelType;
		this.wheelType = type;
		this.colorType = colorType;
		this.showWidth = showWidth;
		this.showArrow = showArrow;
		this.showOpacity = showOpacity;

		inflateViews();
	}
	
	/**
	 * Uses the same panel-type filter and the same shape info keys as updateFromShape. Each flag
	 * reloads one widget, and the opacity wheel's enabled state is refreshed whatever the flags
	 * are.
	 */
	public void updateShapeProperties(
	        boolean updateWidth,
	        boolean updateColor,
	        boolean updateDash,
	        boolean updateArrow,
            boolean updateOpacity) {
		
		if( panelType == 4 || panelType == 3 || panelType == 14 ||
			panelType == 9 || panelType == 15 || panelType == 2 ||
			panelType == 19 || panelType == 16) {
				Hashtable<Integer, Object> hashtable = EvShapeInterfaceUtil.getShapeInfo(12);
				EV.SHAPE_LINE_STYLE ls = (EV.SHAPE_LINE_STYLE)hashtable.get(8);
				EV.SHAPE_LINE_COLOR lc = (EV.SHAPE_LINE_COLOR)hashtable.get(4);
		
				if (updateWidth)
					applyWidth(ls);
				if (updateColor)
					applyColor(lc);
				if (updateDash)
					applyDashSelection(ls);
				if (updateArrow)
					applyArrows(ls);
				if (updateOpacity)
					applyOpacity(lc);
				if (opacityWheel != null) {
					if (colorPanel.getColor() == 0) {
						opacityWheel.setEnabled(false);
					} else {
						opacityWheel.setEnabled(true);
					}
				}
		}
	}
	
	/**
	 * Only widgets that were made visible are changed, and the third line type row is never
	 * touched here.
	 */
	public void setPropertiesEnabled(boolean value) {
		if (value) {
			if (showWidth)
				lineWidthWheel.setEnabled(true);
			colorPanel.setEnabled(true);
			if (showWidth) {
				lineType1.setAllEnable(true);
				lineType2.setAllEnable(true);
			}
	
			if (showOpacity)
				opacityWheel.setEnabled(true);
			if (showArrow) {
				arrowStart.setAllEnable(true);
				arrowEnd.setAllEnable(true);
			}
		} else {
			if (showWidth)
				lineWidthWheel.setEnabled(false);
			colorPanel.setEnabled(false);
			if (showWidth) {
				lineType1.setAllEnable(false);
				lineType2.setAllEnable(false);
			}
	
			if (showOpacity)
				opacityWheel.setEnabled(false);
			if (showArrow) {
				arrowStart.setAllEnable(false);
				arrowEnd.setAllEnable(false);
			}
		}
	}

	private void applyOpacity(EV.SHAPE_LINE_COLOR lc) {
		if (lc == null)
			return;

		if (showOpacity) {
			opacityWheel.setIntValue(lc.nSolidTransparency, false);
		}
	}

	/**
	 * Panel type 7 takes the width through the wheel's double setter and every other type through
	 * the integer setter.
	 */
	public void applyLineWidth(int nWidthInPoint ) {
		if (showWidth == false || lineWidthWheel == null)
			return;

		if (panelType == 7)
			lineWidthWheel.setDoubleValue((float) nWidthInPoint, false);
		else
			lineWidthWheel.setIntValue(nWidthInPoint, false);
	}

	/**
	 * nWidth is divided by 20 to give points, so 40 gives 2.0 pt. The result is capped at 50, so
	 * 1200 (60 pt) shows as 50.
	 */
	private void applyWidth(EV.SHAPE_LINE_STYLE ls) {
		if (ls == null)
			return;

		float fWidthInPoint = ls.nWidth / 20.0f;

		// Only the upper limit is applied to the width
		float min = 1.0f;

		float max = 50.0f;

		Math.max(min, fWidthInPoint);
		fWidthInPoint = Math.min(fWidthInPoint, max);

		lineWidthWheel.setDoubleValue(fWidthInPoint, false);
	}

	public void setLineWidthFloat(float fWidthInPoint) {
		if (showWidth == false || lineWidthWheel == null)
			return;
	
		if( panelType == 7 )
			lineWidthWheel.setDoubleValue(fWidthInPoint, false);
		else
			lineWidthWheel.setDoubleValue(fWidthInPoint, false);
	}
	
	
	public void clearLineTypes() {
		if (lineType1 != null)
			lineType1.clearSelection();
		if (lineType2 != null)
			lineType2.clearSelection();
		if (lineType3 != null)
			lineType3.clearSelection();
	}
	
	/**
	 * With width shown, types 0 to 2 go to the first row and 3 to 5 to index 0 to 2 of the second
	 * row. Border layouts use rows of five, so for example 11 selects third-row index 1.
	 */
	public void selectLineType(int type) {
		if (lineType1 != null)
			lineType1.clearSelection();
		if (lineType2 != null)
			lineType2.clearSelection();
		if (lineType3 != null)
			lineType3.clearSelection();

		if (showWidth) {
			if (type >= 0 && type < 3) {
				lineType1.setSelection(type);
			} else if (type < 6) {
				lineType2.setSelection(type - 3);
			}
		} else {
			if (type >= 0 && type < 5) {
				lineType1.setSelection(type);
			} else if (type >= 5 && type < 10) {
				lineType2.setSelection(type - 5);
			} else if (type < 13) {
				lineType3.setSelection(type - 10);
			}
		}
	}
	
	/**
	 * Turns a row event and a 0-based button index into a style number for setStyle. For the
	 * second row the offset is 6 for HWP, 4 when width is shown and 5 for border layouts; dash
	 * index 2 therefore gives 8, 6 or 7. Third-row presses add 10.
	 */
	protected void onButtonEvent(int event, int dashtype) {

		switch (event) {

		case 4:
			updateLineTypeSelection(false, 0, 1, dashtype);
			setStyle(dashtype);
			break;
		case 5:
			updateLineTypeSelection(false, 0, 2, dashtype);

			// HWP documents offset the second list by 6
			if (6 == fragment.getDocInfo().getDocType()) {
				setStyle(6 + dashtype);
			} else {
				if (showWidth)
					setStyle(4 + dashtype);
				else
					setStyle(5 + dashtype);
			} 
			break;
		case 6:
			setStyle(10 + dashtype);
			break;
		}
	}

	
	/** Maps an engine arrow type to the arrow button index */
	private int toArrowType(int nType) {
		switch (nType) {
		case 1:
		case 3:
			return 2;
		case 2:
			return 1;
		case 4:
			return 3;
		case 5:
			return 4;
		default:
			return 0;
		}
	}
	
	public interface PanelLineButtonListener {
		public abstract void onStartArrowChanged(int event);
		public abstract void onLineWidthChanged(int event);
		public abstract void onLineOptionChanged(int event);
		public abstract void onOpacityChanged(int event);
		public abstract void onStyleChanged(int style);
		public abstract void onEndArrowChanged(int event);
		public abstract void onColorChanged(long color);
	};

	/**
	 * The color is selected, with the true flag, only when the change targets this panel's color
	 * type; recent colors are refreshed no matter what the type is.
	 */
	public void onColorChanged(boolean recent, int type, int color) {
		if (colorPanel != null) {
			if (recent)
				colorPanel.updateRecentColors();

			if (type == colorPanel.getType())
				colorPanel.selectColor(color, true);
		}
	}

	/**
	 * Does nothing without a listener. When the wheel reads a width of 0, a width of 2 is sent to
	 * the listener and shown, so that a newly colored line is not left with no width.
	 */
	public void onColorSelected(int event, long color) {
		if (listener != null) {
			if (showWidth) {
				if (color == 0) {
					lineWidthWheel.setEnabled(false);
				} else {
					EditGestureProc editProc = (EditGestureProc)((BaseViewerFragment)fragment).getView2().getGestureProc();
					
					if (editProc.canCopy())
						setPropertiesEnabled(false);
					else
						setPropertiesEnabled(true);
				}
				if (lineWidthWheel.getIntData() == 0) { // fall back to a width of 2 when none is set
					listener.onLineWidthChanged(2);
					applyLineWidth(2);
				}
			}
			listener.onColorChanged(color);

			int nLineType = getLineTypeIndex();
			if (nLineType != 0) {
				listener.onStyleChanged(nLineType);
			}
		}
	}

	public void setColor(long color) {
		if (colorPanel != null)
			colorPanel.selectColor(color, false);
	}

	/**
	 * Selector 0 clears the color and selector 1 uses the solid color narrowed to int; any other
	 * selector keeps the current selection. The opacity wheel is enabled only for a non-zero
	 * color, and only when it is not hidden.
	 */
	private void applyColor(EV.SHAPE_LINE_COLOR lc) {
		if (lc == null)
			return;

		switch (lc.nLineColorSelector) {
		case 0:
			colorPanel.selectColor(0, false);
			break;
		case 1:
			int tempColor = (int) lc.nSolidColor.nColor;
			colorPanel.selectColor(tempColor, false);
			break;
		default:
			break;
		}

		// set opacity's enabled
		if (opacityWheel != null && opacityWheel.getVisibility() != View.GONE) {

			if (colorPanel.getColor() == 0) {
				opacityWheel.setEnabled(false);
			} else {
				opacityWheel.setEnabled(true);
			}
		}
	}

	/**
	 * Both ends go through toArrowType, so an engine begin type of 3 selects start button 2.
	 */
	private void applyArrows(EV.SHAPE_LINE_STYLE ls) {
		if (ls == null)
			return;
		
		if (showArrow) {
			int nBeginIdx = toArrowType(ls.stArrow.nBeginType);
			int nEndIdx = toArrowType(ls.stArrow.nEndType);

			arrowStart.setSelection(nBeginIdx);
			arrowEnd.setSelection(nEndIdx);
		}
	}

	/** Update enable of lineWdith  */
	public void updateEnabledForGesture() {		
		switch (panelType) {
			case 2:
			case 3:
			case 4:
			case 14:
			case 16:
			case 19:
				EditGestureProc editProc =  (EditGestureProc)((BaseViewerFragment)fragment).getView2().getGestureProc();
				
				if (editProc.canUndo()) {
					setPropertiesEnabled(false);
				} else {
					if (editProc.canCopy())
						setPropertiesEnabled(false);
					else
						setPropertiesEnabled(true);
				}			
			break;
		}
	}
	
	/** For sync of Shape Line Type Panel from shape select or line type change */
	public void updateLineTypeSelection(boolean isShape, long color, int type, int id) {
				
		if (isShape) {	// when shape selection
			if (0 == color) {
				// when shape is set line color none
				if (-1 == lineType1.getSelection() && -1 == lineType2.getSelection() && -1 == lineType3.getSelection()) { 
					// when saved line type is none
					savedLineType = 1;	// default to the first line type
				}
				else if (-1 != lineType1.getSelection()) {
					savedLineType = lineType1.getSelection() + 1;
				}
				else if (-1 != lineType2.getSelection()) {
					if (8 == lineTypeMode)
						savedLineType = lineType2.getSelection() + 1 + 4;
					else if (11 == lineTypeMode)
						savedLineType = lineType2.getSelection() + 1 + 6;
					else
						savedLineType = lineType2.getSelection() + 1 + 5;
				}
				else if (-1 != lineType3.getSelection()) {
					savedLineType = lineType3.getSelection() + 1 + 10;
				}
				
				// clear Line Type Selection
				lineType1.clearSelection();
				lineType2.clearSelection();					
				lineType3.clearSelection();	
			} else {
				if(-1 == lineType1.getSelection() && -1 == lineType2.getSelection()) {
					setLineTypeIndex(savedLineType);
				}
			}
		} else { // when line type change
			if( 1 == type ) {
				lineType1.clearSelection();
				lineType2.clearSelection();					
				lineType3.clearSelection();
				
				lineType1.setSelection(id -1);
			} else if( 2 == type ) {
				lineType1.clearSelection();
				lineType2.clearSelection();			
				lineType3.clearSelection();
				
				lineType2.setSelection(id -1 );
			}
		}
	}
}
