/*
 * Shows paragraph list controls: a "none" button, image-button groups for bullets, numbering
 * (split over two groups) and multi-level lists, and a wheel for the list start number. The
 * constructors inflate the layout and find the views. bindFragment(fragment, listMode) then styles
 * the groups, sizes them for the mode and fills the tables that map a button position to an engine
 * type value. setupHandler routes group messages 1 to 4 and start-number message 5 to the apply
 * methods, which call TextAPI or, for numbering in list mode 3, EvInterface, and then asks the
 * linked PanelKitIndent to refresh, so setPanelKitIndent must be called first. refreshSelection
 * goes the other way: it reads the engine's current list type and highlights the matching button.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.widget.WheelButton;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.text.TextAPI;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ArrayRes;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.porting.B2BConfig;

import app.log.AppLog;

public class PanelKitList extends LinearLayout implements 
		E.EV_BULLET_NUMBERING, 
		E.EV_WORD_BULLET_TYPE,
		E.EV_DOCTYPE {
	
	/**
	 * Only read in setupButtons, to check the document type code.
	 */
	private DocumentFragment fragment = null;
	private EV.BULLET_TYPE bulletType;
	private ImageButton noneButton;
	private PanelButtonImage bulletButton;
	private PanelButtonImage numberingButton;
	private PanelButtonImage numbering2Button;
	private PanelButtonImage multiLevelButton;
	
	private WheelButton startNumberButton;
	
	private GUIStyleInfo.StyleType styleType = GUIStyleInfo.StyleType.eCOMMON;
	private Handler listHandler;
	private PanelKitIndent panelKitIndent;
	
	/**
	 * Modes 1, 3 and 6 are handled; any other mode leaves the groups uninitialised and the type
	 * tables at their zero-filled defaults.
	 */
	private int listMode;
	
	
	public PanelKitList(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Unlike PanelKitIndent, inflation happens in the constructor, so all views exist before
		// bindFragment.
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(LayoutRes.edit_panel_kit_list, this, true);
		bindViews();
	}
	
	public PanelKitList(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(LayoutRes.edit_panel_kit_list, this, true);
		bindViews();
	}
	
	private OnClickListener noneClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if(id == IdRes.ibtnNone) {
				boolean selected = v.isSelected();
				// Choosing "none" disables the start number, clears every group, sends list mode 3
				// to the engine and lets the indent wheels reread the engine. Tapping it while
				// already selected only deselects it and makes no engine call.
				if(!selected) {
					setListStartNumberEnable(false);
					bulletButton.clearSelection();
					numberingButton.clearSelection();
					numbering2Button.clearSelection();
					multiLevelButton.clearSelection();
					TextAPI.getInstance().setBullet(3, 0, false);
					v.setSelected(true);
					panelKitIndent.refreshValues();
				}else {
					v.setSelected(false);
				}
			}
		}
	};
	
	/**
	 * Zero-filled placeholders until initTypeTables replaces them.
	 */
	int[] bulletTypeIds = new int[8];
	int[] numberingTypeIds = new int[8];
	
	// Engine type values for the bullet and numbering buttons, by list mode
	private void initTypeTables() {
		// Each table's length equals the total button count for the mode. For example, mode 1 in a
		// non-domestic build has 4 + 2 numbering buttons for 6 entries, so the fifth numbering
		// button (index 4) maps to type 7.
		if(listMode==3) {
			bulletTypeIds = new int[] { 1, 2, 3, 4, 5, 6, 7 };
			numberingTypeIds = new int[] { 1, 2, 3, 4, 5, 6, 7 };
		} else if(listMode==1
				|| listMode==6 ) {
			bulletTypeIds = new int[] { 1, 2, 3, 5, 6, 7 };
			
			if( B2BConfig.isDomesticBuild() ) {
				numberingTypeIds = new int[] { 1, 2, 3, 4, 5, 6, 7, 8 };
			} else {
				numberingTypeIds = new int[] { 1, 2, 3, 4, 7, 8 };
			}
		}
	}
	
	private void setListStartNumber(int value) {
		// Re-sends the first item's current mode and type with the new start value, so only the
		// start number changes.
		bulletType = EvInterface.getInterface().IGetBulletType_Editor();
		TextAPI.getInstance().setNumbering(bulletType.BulletItemInfo[0].nBulletMode, bulletType.BulletItemInfo[0].nBulletType, false, value);
	}
	
	private void setListStartNumberEnable(boolean bEnable) {
		// Enabling loads the engine's current outline number into the wheel; disabling resets its
		// display to 1.
		if(bEnable == true) {
			bulletType = EvInterface.getInterface().IGetBulletType_Editor();
			startNumberButton.setEnabled(true);
			startNumberButton.setIntValue(bulletType.nCurOutlineNumer, false);					
		} else {
			startNumberButton.setEnabled(false);
			startNumberButton.setIntValue(1, false);					
		}
	}
	
	public void setPanelKitIndent(PanelKitIndent panelKitIndent) {
		this.panelKitIndent = panelKitIndent;
	}
	
	/**
	 * 패널 종류를 설정한다. 12인 경우 시작 번호 설정을 사용하지 않는다.
	 */
	private int panelType = 0;
	public void setPanelType(int type) {
		panelType = type;
	}
	
	public void setStyleType(GUIStyleInfo.StyleType styleType) {
		this.styleType = styleType;
	}
	
	
	/**
	 * type is a 1-based position across numbering and then numbering2. With 4 numbering buttons,
	 * the second numbering2 button arrives as 6 and reads table index 5. List mode 3 goes straight
	 * to EvInterface; other modes go through TextAPI with list mode 1.
	 */
	private void applyListNumber(int type, boolean applyToAll) {
		AppLog.logMessage("#####", "setListNumber:" + type + "," + applyToAll);
		if ( 12 == panelType ) {
			setListStartNumberEnable( false );
		} else {
			setListStartNumberEnable( true );
		}
		if(listMode==3) {
			sendBulletNumbering(1, numberingTypeAt(type-1), applyToAll);
		} else {
			TextAPI.getInstance().setBullet(1, numberingTypeAt(type-1), applyToAll);
		}
	}
	
	private void setupButtons() {
		noneButton.setSelected(true);
		noneButton.setOnClickListener(noneClickListener);
		// Button counts here must match the table lengths set in initTypeTables, because positions
		// index those tables directly. Mode 6 matches mode 1 but has no multi-level group, and
		// mode 3 has only the two 7-button groups.
		switch(listMode) {
		case 1:
			bulletButton.initButtons(6, false, ArrayRes.text_para_bullet);
			numberingButton.initButtons(4, false, ArrayRes.text_para_numbering);
			numbering2Button.setVisibility(View.VISIBLE);
			if( B2BConfig.isDomesticBuild() ) {
				numbering2Button.initButtons(4, false, ArrayRes.text_para_numbering2);
			} else {
				numbering2Button.initButtons(2, false, ArrayRes.text_para_numbering2_non_korean);
			}
			if(fragment.getDocInfo().getDocTypeCode() != 29) {
				multiLevelButton.setVisibility(View.VISIBLE);
				multiLevelButton.initButtons(3, false, ArrayRes.text_para_multi_level);
			}
			break;
		case 6:
			bulletButton.initButtons(6, false, ArrayRes.text_para_bullet);
			numberingButton.initButtons(4, false, ArrayRes.text_para_numbering);
			numbering2Button.setVisibility(View.VISIBLE);
			if( B2BConfig.isDomesticBuild() ) {
				numbering2Button.initButtons(4, false, ArrayRes.text_para_numbering2);
			} else {
				numbering2Button.initButtons(2, false, ArrayRes.text_para_numbering2_non_korean);
			}
			break;
		case 3:
			bulletButton.initButtons(7, false, ArrayRes.text_para_bullet_slide);
			numberingButton.initButtons(7, false, ArrayRes.text_para_numbering_slide);
			break;
		}
		
		startNumberButton.setEnabled(false);
	}
	
	private void bindViews() {
		noneButton = (ImageButton)findViewById(IdRes.ibtnNone);
		bulletButton = (PanelButtonImage)findViewById(IdRes.fontParaListBullet);
		numberingButton = (PanelButtonImage)findViewById(IdRes.fontParaListNumbering);
		numbering2Button = (PanelButtonImage)findViewById(IdRes.fontParaListNumbering2);
		multiLevelButton = (PanelButtonImage)findViewById(IdRes.fontParaListMultiLevel);
		startNumberButton = (WheelButton)findViewById(IdRes.fontParaList_start_number);
	}
	
	public void refreshSelection() {
		bulletType = EvInterface.getInterface().IGetBulletType_Editor();
		bulletButton.clearSelection();
		numberingButton.clearSelection();
		numbering2Button.clearSelection();
		multiLevelButton.clearSelection();
		startNumberButton.setEnabled(false);
		int pos = -1;
		// Engine list modes follow the apply methods: 0 bullet, 1 numbering, 2 multi-level, and
		// any other value means none. A bullet type of 0 skips the search, so pos stays -1 and the
		// default case passes -1 to every group.
		if(bulletType.BulletItemInfo[0].nBulletMode == 0) {
			int bulletTypeVal = bulletType.BulletItemInfo[0].nBulletType;
			for(int idx=0; idx<bulletTypeIds.length && bulletTypeVal != 0; idx++) {
				if(bulletTypeIds[idx]==bulletTypeVal) {
					pos = idx;
					break;
				}
			}
			switch(pos+1) {
			case 1:
				bulletButton.setSelection(0);
				break;
			case 2:
				bulletButton.setSelection(1);
				break;
			case 3:
				bulletButton.setSelection(2);
				break;
			case 4:
				bulletButton.setSelection(3);
				break;
			case 5:
				bulletButton.setSelection(4);
				break;
			case 6:
				bulletButton.setSelection(5);
				break;
			case 7:
				bulletButton.setSelection(6);
				break;
			default:
				bulletButton.setSelection(-1);
				numberingButton.setSelection(-1);
				numbering2Button.setSelection(-1);
				multiLevelButton.setSelection(-1);
				break;
			}
			setListStartNumberEnable(false);
			noneButton.setSelected(false);
		} else if(bulletType.BulletItemInfo[0].nBulletMode == 1) {
			int bulletTypeVal = bulletType.BulletItemInfo[0].nBulletType;
			if(bulletTypeVal != 0) {
				for(int idx=0; idx<numberingTypeIds.length; idx++) {
					if(numberingTypeIds[idx]==bulletTypeVal) {
						pos = idx;
						break;
					}
				}
				// Positions past the first numbering group fall into the second. For example, pos
				// 4 with 4 numbering buttons selects numbering2 index 0. An unmatched type leaves
				// pos at -1, which goes to the first group.
				if(pos < numberingButton.getButtonCount()) {
					numberingButton.setSelection(pos);
				} else {
					numbering2Button.setSelection(pos-numberingButton.getButtonCount());
				}
			} else {
				numberingButton.setSelection(-1);
				numbering2Button.setSelection(-1);
				bulletButton.setSelection(-1);
				multiLevelButton.setSelection(-1);				
			}
			
			// Panel type 12 keeps the start number disabled, as in the apply methods.
			if(panelType == 12) {
				setListStartNumberEnable(false);
			} else {
				setListStartNumberEnable(true);
			}
			noneButton.setSelected(false);
		} else if(bulletType.BulletItemInfo[0].nBulletMode == 2) {
			int bulletTypeVal = bulletType.BulletItemInfo[0].nBulletType;
			// Multi-level types 1 to 3 map straight to positions 0 to 2, without a table, matching
			// applyMultiLevel.
			switch(bulletTypeVal) {
			case 1:
				multiLevelButton.setSelection(0);
				break;
			case 2:
				multiLevelButton.setSelection(1);
				break;
			case 3:
				multiLevelButton.setSelection(2);
				break;
			default:
				numberingButton.setSelection(-1);
				numbering2Button.setSelection(-1);
				bulletButton.setSelection(-1);
				multiLevelButton.setSelection(-1);
			}
			if(panelType == 12) {
				setListStartNumberEnable(false);
			} else {
				setListStartNumberEnable(true);
			}
			noneButton.setSelected(false);
		} else {
			setListStartNumberEnable(false);
			noneButton.setSelected(true);
		}
		
		
	}
	
	public void setupHandler() {
		listHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Messages 1 to 4 clear every group and disable the start number before applying
				// the tapped button; applyListNumber and applyMultiLevel then re-enable it.
				// Message 5 skips this, so changing the start number keeps the current selection.
				if(msg.what != 5) {
					bulletButton.clearSelection();
					numberingButton.clearSelection();
					numbering2Button.clearSelection();
					multiLevelButton.clearSelection();
					noneButton.setSelected(false);
					setListStartNumberEnable(false);
				}
				
				switch (msg.what) {
				case 1:
					// arg1 is the 1-based position within the group that sent the message.
					bulletButton.setSelection(msg.arg1 - 1);
					applyBullet(msg.arg1, false);
					break;

				case 2:
					numberingButton.setSelection(msg.arg1 - 1);
					applyListNumber(msg.arg1, true);
					break;
					
				case 3:
					numbering2Button.setSelection(msg.arg1 - 1);
					// Offsets by the first group's size so the combined position reaches the right
					// numbering table entry.
					applyListNumber(msg.arg1+numberingButton.getButtonCount(), true);
					break;
					
				case 4:
					multiLevelButton.setSelection(msg.arg1 - 1);
					applyMultiLevel(msg.arg1, true);
					break;
				case 5:
					setListStartNumber(msg.arg1);
					break;
				}
				panelKitIndent.refreshValues();
			}
		};
		bulletButton.setMessageHandler(listHandler, 1);
		numberingButton.setMessageHandler(listHandler, 2);
		numbering2Button.setMessageHandler(listHandler, 3);
		multiLevelButton.setMessageHandler(listHandler, 4);
		startNumberButton.setMessageHandler(listHandler, 5);
		// setMessageHandler on every group needs the views from the constructor; the handler also
		// calls panelKitIndent, which must be set by then.
		startNumberButton.reset();
	}
	
	public void bindFragment(DocumentFragment fragment, int listMode) {
		this.fragment = fragment;
		this.listMode = listMode;
		
		// Styles are applied before setupButtons initialises the groups, and initTypeTables fills
		// the tables the handler reads.
		bulletButton.setStyleType(styleType);
		numberingButton.setStyleType(styleType);
		numbering2Button.setStyleType(styleType);
		multiLevelButton.setStyleType(styleType);
		setupButtons();
		initTypeTables();
		applyStyle();
		startNumberButton.setup(getContext(), 4, 35);
		// The start number wheel starts at 1, matching the value shown while it is disabled.
		startNumberButton.setIntRangeDouble(1, 100, 100, 1, 1.0, 1, StringRes.list_start_number, false);
	}
	
	public void resetStartNumber(){
		startNumberButton.setTitle(StringRes.list_start_number, 0);
	}

	public void applyBullet(int type, boolean applyToAll) {
		AppLog.logMessage("#####", "setListBullet:" + type + "," + applyToAll);
		setListStartNumberEnable(false);
		// Bullets never use a start number. For example, in mode 1 the fourth bullet button reads
		// index 3 of {1, 2, 3, 5, 6, 7} and sends type 5.
		TextAPI.getInstance().setBullet(0, bulletTypeAt(type-1), applyToAll);
	}
	
	private void sendBulletNumbering(int modeValue, int typeValue, boolean applyToAll) {
		// applyToAll changes only the third to fifth arguments; the colour and the final 100 stay
		// fixed.
		if ( applyToAll )
			EvInterface.getInterface().IBulletNumbering(modeValue, typeValue, 1, 1, 1, ColorRes.color_black, 100);
		else
			EvInterface.getInterface().IBulletNumbering(modeValue, typeValue, 0, 1, 0, ColorRes.color_black, 100);
	}
	
	private int bulletTypeAt(int index) {
		// No bounds check: a position outside the table for the current mode throws
		// ArrayIndexOutOfBoundsException.
		return bulletTypeIds[index];
	}
	
	private int numberingTypeAt(int index) {
		return numberingTypeIds[index];
	}
	
	protected void applyStyle() {
		int idRes = GUIStyleInfo.getDefaultButtonSelector(styleType);
		noneButton.setBackgroundResource(idRes);
		startNumberButton.setStyleType(styleType);
	}
	
	public void applyMultiLevel(int type, boolean applyToAll) {
		AppLog.logMessage("#####", "setMultiLevel:" + type + "," + applyToAll);
		if ( 12 == panelType ) {
			setListStartNumberEnable( false );
		} else {
			setListStartNumberEnable( true );
		}
		// Sends the 1-based button position itself as the type, unlike bullets and numbering,
		// which go through a table.
		TextAPI.getInstance().setBullet(2, type, applyToAll);
	}
}
