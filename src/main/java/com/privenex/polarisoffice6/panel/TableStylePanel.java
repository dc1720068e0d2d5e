/*
 * Edits a table's style with 24 style buttons and four option checkboxes for head row, summary
 * row, banded rows and first column. onContentReady reads the style code and flag word from
 * TablePropertyApi, shows the flags in the checkboxes and highlights the button mapped to the
 * code. A button click maps its view id to a style code and applies it with the current flags; a
 * checkbox change rebuilds the flag word and applies it with the current code. selectedIndex,
 * styleCode and tableFlags are shared by all of these handlers, and createView must run before any
 * of them.
 */
package com.privenex.polarisoffice6.panel;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.engine.api.property.TablePropertyApi;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;

import java.util.ArrayList;

public class TableStylePanel extends EditPanel {

	/**
	 * Checkbox fields stay null until createView looks them up.
	 */
	private CheckBox headRowCheck = null;;
	private CheckBox summaryRowCheck = null;;
	private CheckBox bandRowCheck = null;;
	private CheckBox firstColCheck = null;;
	
	/**
	 * Position in styleButtons of the highlighted button, or -1 when the current style code
	 * matches no button.
	 */
	private int selectedIndex = 0;

	private ArrayList<ImageButton> styleButtons;
	
	/**
	 * Engine style code sent with every apply call; the delete button resets it to 0.
	 */
	private int styleCode = 0;
	/**
	 * Flag word: bit 1 head row, 2 summary row, 4 banded rows, 0x10 first column; it holds the
	 * engine value as read until a checkbox change rebuilds it.
	 */
	private int tableFlags = 0;
	
	/**
	 * Position i here is button i in styleButtons and the index used by both style-code mappings
	 * below.
	 */
	private final int[] styleButtonIds = new int[] {
			IdRes.style1, IdRes.style2, IdRes.style3, IdRes.style4, IdRes.style5, IdRes.style6,
			IdRes.style7, IdRes.style8, IdRes.style9, IdRes.style10, IdRes.style11, IdRes.style12,
			IdRes.style13, IdRes.style14, IdRes.style15, IdRes.style16, IdRes.style17,IdRes.style18,
			IdRes.style19, IdRes.style20, IdRes.style21, IdRes.style22, IdRes.style23, IdRes.style24
	};
	
	public TableStylePanel(DocumentFragment fragment, EditPanelCommand listener) {
		super(fragment, listener, LayoutRes.panel_edit_cell_style_table);
	}
	
	/**
	 * Treats the engine's index as the style code and its count as the flag word, and as a side
	 * effect pushes that flag word into the checkboxes.
	 */
	private int getStyle() {
		TablePropertyApi tableAPI = TablePropertyApi.getInstance();
		TablePropertyApi.TableInfo sInfo = tableAPI.getTableInfo();

		int s_id = sInfo.index;
		tableFlags = sInfo.count;
		applyFlags(tableFlags);
		
		return s_id;
	}
	
	private void updateTableFlags() {
		// The word is rebuilt from 64 rather than from the stored value, so any bit unchecked in
		// the UI is cleared; e.g. head and banded checked gives 64|1|4 = 69.
		tableFlags = 64;
		
		if (headRowCheck.isChecked())
			tableFlags |= 1;
		if (summaryRowCheck.isChecked())
			tableFlags |= 2;
		if (bandRowCheck.isChecked())
			tableFlags |= 4;
		if (firstColCheck.isChecked())
			tableFlags |= 0x10;
		
		// Applies with a first argument of 2, where a style button click uses 1.
		TablePropertyApi.getInstance().setCellAlign(2, styleCode, tableFlags);
	}
	
	@Override
	protected void attachContent() {
		super.attachContent();
	}

	protected void bindScrollView() {
		// Needs the checkboxes and styleButtons to be bound, so createView calls it last.
		int checkboxSelector = GUIStyleInfo.getCheckboxSelector(styleType);
		headRowCheck.setCompoundDrawablesWithIntrinsicBounds(checkboxSelector, 0, 0, 0);
		summaryRowCheck.setCompoundDrawablesWithIntrinsicBounds(checkboxSelector, 0, 0, 0);
		bandRowCheck.setCompoundDrawablesWithIntrinsicBounds(checkboxSelector, 0, 0, 0);
		firstColCheck.setCompoundDrawablesWithIntrinsicBounds(checkboxSelector, 0, 0, 0);
		
		int tableStylebgSelector = GUIStyleInfo.getPanelItemBgSelector(styleType);
		for(ImageButton btn : styleButtons){
			btn.setBackgroundResource(tableStylebgSelector);
		}
		
		int btnStyle = GUIStyleInfo.getDefaultButtonSelector(styleType);
		contentView.findViewById(IdRes.style_delete).setBackgroundResource(btnStyle);
		
		
	}
	
	@Override
	protected void createView() {
		super.createView();
		
		// Views are looked up before bindScrollView and before any handler can touch them.
		headRowCheck = (CheckBox) contentView.findViewById(IdRes.checkTableHeadRow);
		summaryRowCheck = (CheckBox) contentView.findViewById(IdRes.checkTableSummaryRow);
		bandRowCheck = (CheckBox) contentView.findViewById(IdRes.checkTableBandRow);
		firstColCheck = (CheckBox) contentView.findViewById(IdRes.checkTableFirstCol);

		styleButtons = new ArrayList<ImageButton>(24);
		
		// 24 matches the length of styleButtonIds; every button shares styleClickListener.
		for(int i=0; i<24; i++) {
			styleButtons.add((ImageButton) contentView.findViewById(styleButtonIds[i]));
			styleButtons.get(i).setOnClickListener(styleClickListener);
		}

		Button btn = (Button) contentView.findViewById(IdRes.style_delete);
		btn.setVisibility(Button.VISIBLE);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deleting also clears styleCode and all highlights, but leaves selectedIndex as
				// it was, so the next click's deselect of that index changes nothing.
				TablePropertyApi.getInstance().hideSelectedRows();
				styleCode = 0;
				for (int i = 0; i < 24; i++) {
					if (styleButtons.get(i).isSelected()) {
						styleButtons.get(i).setSelected(false);
					}
				}
			}
		});
		
		bindScrollView();
	}
	
	@Override
	public void applyTexts() {
		if(!this.inflated) return; // view not created yet
		
			headRowCheck.setText(StringRes.dm_head_row);
			summaryRowCheck.setText(StringRes.dm_summary_row);
			bandRowCheck.setText(StringRes.dm_banded_row);
			firstColCheck.setText(StringRes.dm_first_col);
	}

	@Override
	public void onContentReady() {
		if(!this.inflated) return; // view not created yet
		

		// -1 stays if the engine code is not in the table, leaving no button highlighted.
		selectedIndex = -1;
		
		// getStyle also refreshes tableFlags and the checkboxes before the highlight is chosen.
		styleCode = getStyle();

        // map the engine's style code to the button index
        switch (styleCode) {
                // This table is the inverse of the click listener: e.g. code 16 gives index 1
                // here, and clicking style2 sets index 1 and code 16.
                case 9:        selectedIndex = 0;	break;
                case 10:       selectedIndex = 12;	break;
                case 12:       selectedIndex = 18;	break;
                case 14:       selectedIndex = 6;	break;
                case 16:       selectedIndex = 1;	break;
                case 17:       selectedIndex = 13;	break;
                case 19:       selectedIndex = 19;	break;
                case 21:       selectedIndex = 7;	break;
                case 23:       selectedIndex = 2;	break;
                case 24:       selectedIndex = 14;	break;
                case 26:       selectedIndex = 20;	break;
                case 28:       selectedIndex = 8;	break;
                case 30:       selectedIndex = 3;	break;
                case 31:       selectedIndex = 15;	break;
                case 33:       selectedIndex = 21;	break;
                case 35:       selectedIndex = 9;	break;
                case 44:       selectedIndex = 4;	break;
                case 45:       selectedIndex = 16;	break;
                case 47:       selectedIndex = 22;	break;
                case 49:       selectedIndex = 10;	break;
                case 51:       selectedIndex = 5;	break;
                case 52:       selectedIndex = 17;	break;
                case 54:       selectedIndex = 23;	break;
                case 56:       selectedIndex = 11;	break;
                default:       break;
        }
		
		// Clearing every button first ensures that at most one button ends up selected.
		for (int i = 0; i < 24; i++) {
			styleButtons.get(i).setSelected(false);
		}
		
		if(selectedIndex != -1) {
			styleButtons.get(selectedIndex).setSelected(true);
		}
	}
	
	/**
	 * Deselects the previous button, maps the clicked id to an index and code, applies the code
	 * with the current flags, then calls onContentReady to re-read the engine so the highlight and
	 * checkboxes show the stored result.
	 */
	private View.OnClickListener styleClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The range check skips the deselect when selectedIndex is -1.
			if(0 <= selectedIndex && selectedIndex < 24) {
				styleButtons.get(selectedIndex).setSelected(false);
			}
			
			selectedIndex = -1;
			
			int style_id = v.getId();
			if(style_id == IdRes.style1) {
				selectedIndex = 0;
				styleCode = 9;
			} else if(style_id == IdRes.style2) {
				selectedIndex = 1;
				styleCode = 16;
			} else if(style_id == IdRes.style3) {
				selectedIndex = 2;
				styleCode = 23;
			} else if(style_id == IdRes.style4) {
				selectedIndex = 3;
				styleCode = 30;
			} else if(style_id == IdRes.style5) {
				selectedIndex = 4;
				styleCode = 44;
			} else if(style_id == IdRes.style6) {
				selectedIndex = 5;
				styleCode = 51;
			} else if(style_id == IdRes.style7) {
				selectedIndex = 6;
				styleCode = 14;
			} else if(style_id == IdRes.style8) {
				selectedIndex = 7;
				styleCode = 21;
			} else if(style_id == IdRes.style9) {
				selectedIndex = 8;
				styleCode = 28;
			} else if(style_id == IdRes.style10) {
				selectedIndex = 9;
				styleCode = 35;
			} else if(style_id == IdRes.style11) {
				selectedIndex = 10;
				styleCode = 49;
			} else if(style_id == IdRes.style12) {
				selectedIndex = 11;
				styleCode = 56;
			} else if(style_id == IdRes.style13) {
				selectedIndex = 12;
				styleCode = 10;
			} else if(style_id == IdRes.style14) {
				selectedIndex = 13;
				styleCode = 17;
			} else if(style_id == IdRes.style15) {
				selectedIndex = 14;
				styleCode = 24;
			} else if(style_id == IdRes.style16) {
				selectedIndex = 15;
				styleCode = 31;
			} else if(style_id == IdRes.style17) {
				selectedIndex = 16;
				styleCode = 45;
			} else if(style_id == IdRes.style18) {
				selectedIndex = 17;
				styleCode = 52;
			} else if(style_id == IdRes.style19) {
				selectedIndex = 18;
				styleCode = 12;
			} else if(style_id == IdRes.style20) {
				selectedIndex = 19;
				styleCode = 19;
			} else if(style_id == IdRes.style21) {
				selectedIndex = 20;
				styleCode = 26;
			} else if(style_id == IdRes.style22) {
				selectedIndex = 21;
				styleCode = 33;
			} else if(style_id == IdRes.style23) {
				selectedIndex = 22;
				styleCode = 47;
			} else if(style_id == IdRes.style24) {
				selectedIndex = 23;
				styleCode = 54;
			}
			
			
			// An id not in the list leaves -1, so nothing is applied or re-read.
			if(selectedIndex != -1) {
				styleButtons.get(selectedIndex).setSelected(true);
				TablePropertyApi.getInstance().setCellAlign(1, styleCode, tableFlags);
				onContentReady();
			}
		}
	};
	
	/**
	 * Any checkbox toggle recomputes and sends the whole flag word, not just the changed bit.
	 */
	private CompoundButton.OnCheckedChangeListener flagChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			updateTableFlags();
		}
	};

	/*
	 * Apply Table Flags
	 */
	private void applyFlags(int flags) {
		// Listeners are detached first so the programmatic setChecked calls below do not call
		// updateTableFlags and write back to the engine; the fragment must be a
		// SheetEditorFragment for the casts below.
		headRowCheck.setOnCheckedChangeListener(null);
		summaryRowCheck.setOnCheckedChangeListener(null);
		bandRowCheck.setOnCheckedChangeListener(null);
		firstColCheck.setOnCheckedChangeListener(null);
		
		// All four start unchecked so only the bits set in flags end up checked.
		headRowCheck.setChecked(false);
		summaryRowCheck.setChecked(false);
		bandRowCheck.setChecked(false);
		firstColCheck.setChecked(false);
		
		// Disable : summary row	
		if ( !((SheetEditorFragment)fragment).isSummaryRowBlocked() && !((SheetEditorFragment)fragment).isSummaryRowLocked() ) {
			// The summary checkbox is only enabled, and only checked from bit 2, when neither
			// isSummaryRowBlocked nor isSummaryRowLocked is true; otherwise it is disabled at half
			// alpha and stays unchecked.
			summaryRowCheck.setEnabled(true);
			summaryRowCheck.setAlpha(1.0f);

			if ( (flags & 2) != 0)
				summaryRowCheck.setChecked(true);
		} else {
			summaryRowCheck.setEnabled(false);
			summaryRowCheck.setAlpha(0.5f);
		}
		
		// E.g. flags 69 (64|4|1) checks head row and banded rows and leaves first column
		// unchecked.
		if ( (flags & 1) != 0)
			headRowCheck.setChecked(true);
		
		if ( (flags & 4) != 0)
			bandRowCheck.setChecked(true);

		if ( (flags & 0x10) != 0)
			firstColCheck.setChecked(true);
		
		
		// Reattached only after every box matches flags, so from here on only user changes reach
		// updateTableFlags.
		headRowCheck.setOnCheckedChangeListener(flagChangeListener);
		summaryRowCheck.setOnCheckedChangeListener(flagChangeListener);
		bandRowCheck.setOnCheckedChangeListener(flagChangeListener);
		firstColCheck.setOnCheckedChangeListener(flagChangeListener);
	}
	
}
