/*
 * Manages up to four groups of line-type buttons whose selections stand for one 1-based style
 * number counted across the groups. setupLineTypeButtons fills the groups for the document type
 * and registers group codes 4 to 7. A tap comes back through onButtonEvent, which leaves only the
 * tapped button selected and passes the combined number to setStyle. setStyle reports it, brings
 * back a line color if none is set and narrows the width choices. getLineTypeIndex and
 * setLineTypeIndex convert between the number and the selections, and updateLineTypeSelection
 * stores and restores it in savedLineType.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.privenex.common.widget.WheelButton;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvShapeInterfaceUtil;
import com.privenex.polarisoffice6.ArrayRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.common.WheelButtonOutlineCustom;

import java.util.ArrayList;

public class PanelLineTableButton extends PanelLineButton {

	/**
	 * Looked up only for docType 1 in setupLineTypeButtons; while it is null, setStyle skips
	 * narrowing the width choices.
	 */
	protected WheelButtonOutlineCustom lineWidthSpinner;
	/** Number of line types the groups offer: 20 for word, 10 for slide. */
	protected int lineTypeLimit = 0;

	public PanelLineTableButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * index is 1-based within its group, since updateLineTypeSelection selects index-1 there.
	 * Example: with five buttons in lineType1, group 5 and index 3 select the third button of
	 * lineType2 and call setStyle(3 + 5 = 8).
	 */
	@Override
	protected void onButtonEvent(int group, int index) {

		// offset turns the index inside a group into an index over all groups
		int offset = 0;
		// Groups 4 to 7 are the message codes given to lineType1 to lineType4 in
		// setupLineTypeButtons. Any other group keeps offset 0 and leaves the selection unchanged.
		if (group == 4) {
			updateLineTypeSelection(false, 0, 1, index);
		} else if (group == 5) {
			updateLineTypeSelection(false, 0, 2, index);
			offset += lineType1.getButtonCount();
		} else if (group == 6) {
			updateLineTypeSelection(false, 0, 3, index);
			offset += lineType1.getButtonCount() + lineType2.getButtonCount();
		} else if (group == 7) {
			updateLineTypeSelection(false, 0, 4, index);
			offset += lineType1.getButtonCount() + lineType2.getButtonCount() + lineType3.getButtonCount();
		}

		setStyle(index + offset);
	}

	/**
	 * For panelType 5, 7 and 12 the groups are filled by document type; any other panel type uses
	 * the parent setup. docType 3 fills only lineType1 and lineType2. A docType other than 1 to 3
	 * fills no group and keeps lineTypeLimit at 0, yet still registers the handlers below.
	 */
	@Override
	protected void setupLineTypeButtons() {

		if (panelType == 5
				|| panelType == 7
				|| panelType == 12) {
			lineType1 = (PanelButtonImage) findViewById(IdRes.lineType1);
			lineType2 = (PanelButtonImage) findViewById(IdRes.lineType2);
			lineType3 = (PanelButtonImage) findViewById(IdRes.lineType3);
			lineType4 = (PanelButtonImage) findViewById(IdRes.lineType4);

			lineType1.setStyleType(styleType);
			lineType2.setStyleType(styleType);
			lineType3.setStyleType(styleType);
			lineType4.setStyleType(styleType);

			int docType = fragment.getDocInfo().getDocType();
			if (docType == 1) {
				lineWidthSpinner = (WheelButtonOutlineCustom) findViewById(IdRes.lineWidthSpin);
				lineType1.initButtons(5, false,
						ArrayRes.array_line_type_word_1);
				lineType2.initButtons(5, false,
						ArrayRes.array_line_type_word_2);
				lineType3.initButtons(5, false,
						ArrayRes.array_line_type_word_3);
				lineType3.setVisibility(View.VISIBLE);
				lineType4.initButtons(5, false,
						ArrayRes.array_line_type_word_4);
				lineType4.setVisibility(View.VISIBLE);
				lineTypeLimit = 20;
			} else if (docType == 2) {
				// Returns early, so the handler codes and the defaults below are not applied for
				// this document type.
				super.setupLineTypeButtons();
				return;
			} else if (docType == 3) {
				lineType1.initButtons(5, false,
						ArrayRes.array_line_type_slide_1);
				lineType2.initButtons(5, false,
						ArrayRes.array_line_type_slide_2);
				lineTypeLimit = 10;
			}

			// These codes come back as the group argument of onButtonEvent.
			lineType1.setMessageHandler(messageHandler, 4);
			lineType2.setMessageHandler(messageHandler, 5);
			lineType3.setMessageHandler(messageHandler, 6);
			lineType4.setMessageHandler(messageHandler, 7);
			
			// Panels 7 and 12 start with the first button of lineType1 selected, a fixed color
			// and, when the wheel exists, a fixed width.
			if(panelType == 7 || panelType == 12) {
				setLineTypeIndex(1);
				colorPanel.selectColor(-16777216L, false);

				if (lineWidthWheel != null) {
					lineWidthWheel.setDoubleValue(0.01f, false);
				}
			}
		} else {
			super.setupLineTypeButtons();
		}
	}

	/**
	 * Counts the selected button's place across the groups in order, 1-based, or gives 1 when
	 * nothing is selected. Example: with five buttons per group, selection 2 in lineType3 gives 2
	 * + 1 + 5 + 5 = 13.
	 */
	@Override
	protected int getLineTypeIndex() {
		if (-1 == lineType1.getSelection() && -1 == lineType2.getSelection()
				&& -1 == lineType3.getSelection() && -1 == lineType4.getSelection()) {
			return 1;
		}
		if (-1 != lineType1.getSelection()) {
			return lineType1.getSelection() + 1;
		}
		if (-1 != lineType2.getSelection()) {
			return lineType2.getSelection() + 1 + lineType1.getButtonCount();
		}
		if (-1 != lineType3.getSelection()) {
			return lineType3.getSelection() + 1 + lineType1.getButtonCount()
					+ lineType2.getButtonCount();
		}
		if (-1 != lineType4.getSelection()) {
			return lineType4.getSelection() + 1 + lineType1.getButtonCount()
					+ lineType2.getButtonCount() + lineType3.getButtonCount();
		}
		return 0;
	}

	/**
	 * Inverse of getLineTypeIndex: clears every group, then selects position index-1 in the group
	 * that covers it. Index 0, or one past the total button count, leaves all groups cleared.
	 * Example: with five per group, index 12 gives i = 11, which lands in lineType3 at 11 - 5 - 5
	 * = 1.
	 */
	@Override
	public void setLineTypeIndex(int index) {

		lineType1.clearSelection();
		lineType2.clearSelection();
		lineType3.clearSelection();
		lineType4.clearSelection();

		if (index == 0) {
			return;
		}

		int i = index - 1;
		if( i < lineType1.getButtonCount() ) {
			lineType1.setSelection(i);
		} else if (i < lineType1.getButtonCount() + lineType2.getButtonCount() ) {
			lineType2.setSelection(i - lineType1.getButtonCount());
		} else if (i < lineType1.getButtonCount() + lineType2.getButtonCount() + lineType3.getButtonCount() ) {
			lineType3.setSelection(i - lineType1.getButtonCount() - lineType2.getButtonCount());
		} else if (i < lineType1.getButtonCount() + lineType2.getButtonCount() + lineType3.getButtonCount() + lineType4.getButtonCount() ) {
			lineType4.setSelection(i - lineType1.getButtonCount() - lineType2.getButtonCount() - lineType3.getButtonCount());
		}
	}

	/**
	 * Receives the 1-based style number from onButtonEvent and also makes sure a line color and a
	 * width that fit the style are in place.
	 */
	@Override
	public void setStyle(int style) {
		// Without a listener nothing is notified, but the color and width are still brought in line.
		if (listener != null) {
			listener.onStyleChanged(style);
			updateShapeProperties(false, false, true, false, false);
		}

		// A color of 0 counts as no line color: the previous color is restored if it is nonzero,
		// otherwise updateShapeProperties runs with only its second flag set.
		if (0 == colorPanel.getColor()) {
			if (0 != colorPanel.getPrevColor()) {
				colorPanel.selectColor(colorPanel.getPrevColor(), false);

				// Reads the current line color from the shape info; when its selector is 1 and its
				// solid color differs from the restored one, the restored color is passed on
				// through onButtonEvent with group 0.
				EV.SHAPE_LINE_COLOR lineColor = (EV.SHAPE_LINE_COLOR) EvShapeInterfaceUtil
						.getShapeInfo(4).get(4);
				if (1 == lineColor.nLineColorSelector
						&& (int) lineColor.nSolidColor.nColor != colorPanel.getPrevColor()) {
					if (0 != colorPanel.getPrevColor()) {
						onButtonEvent(0, (int) colorPanel.getPrevColor());
					}
				}
			} else {
				updateShapeProperties(false, true, false, false, false);
			}
		}

		if (lineWidthWheel != null) {
			lineWidthWheel.setUIEnable(true);

			// Narrows the spinner to the widths the style allows, keeping the previous width when
			// it is among them.
			if (lineWidthSpinner != null) {
				updateWidthChoices(style, lineWidthWheel.getPrevData());
			}

			setLineWidth(lineWidthWheel.getPrevData());
		}
	}


	/**
	 * With isEmptyTable set, color 0 stores the current 1-based index in savedLineType (1 when
	 * none is selected) and clears all groups, while a nonzero color restores savedLineType only
	 * if nothing is selected. Otherwise groupNum 1 to 4 picks the group and index is 1-based
	 * inside it; any other groupNum leaves every group cleared.
	 */
	@Override
	public void updateLineTypeSelection(boolean isEmptyTable, long color, int groupNum, int index) {
		if (isEmptyTable) {
			if (0 == color) {
				if (-1 == lineType1.getSelection() && -1 == lineType2.getSelection()
						&& -1 == lineType3.getSelection() && -1 == lineType4.getSelection()) {
					savedLineType = 1;
				} else if (-1 != lineType1.getSelection()) {
					savedLineType = lineType1.getSelection()+1;
				} else if (-1 != lineType2.getSelection()) {
					savedLineType = lineType2.getSelection()+1+lineType1.getButtonCount();
				} else if (-1 != lineType3.getSelection()) {
					savedLineType = lineType3.getSelection()+1+lineType1.getButtonCount()+lineType2.getButtonCount();
				} else if (-1 != lineType4.getSelection()) {
					savedLineType = lineType4.getSelection()+1+lineType1.getButtonCount()+lineType2.getButtonCount()+lineType3.getButtonCount();
				}

				lineType1.clearSelection();
				lineType2.clearSelection();
				lineType3.clearSelection();
				lineType4.clearSelection();

			} else {
				if (-1 == lineType1.getSelection() && -1 == lineType2.getSelection()
						&& -1 == lineType3.getSelection() && -1 == lineType4.getSelection()) {
					setLineTypeIndex(savedLineType);
				}
			}
		} else {
			lineType1.clearSelection();
			lineType2.clearSelection();
			lineType3.clearSelection();
			lineType4.clearSelection();

			if(1 == groupNum) {
				lineType1.setSelection(index-1);
			} else if (2 == groupNum) {
				lineType2.setSelection(index-1);
			} else if (3 == groupNum) {
				lineType3.setSelection(index-1);
			} else if (4 == groupNum) {
				lineType4.setSelection(index-1);
			}
		}
	}

    // Line widths offered for the given line type
    private ArrayList<Integer> getWidthOptions(int type) {
        // Never returns null; a type with no case, such as 0 or anything above 24, gets an empty
        // list.
        ArrayList<Integer> options = new ArrayList<Integer>();

        // Types that share a case share a list: for example, types 18 and 19 allow only 75 and
        // 150, and type 20 allows only 300.
        switch (type) {
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 12:
        case 13:
        case 15:
        case 16:
        case 17:
        case 23:
        case 24:
            options.add(25);
            options.add(50);
            options.add(75);
            options.add(100);
            options.add(150);
            options.add(225);
            options.add(300);
            options.add(450);
            options.add(600);
            break;

        case 7:
        case 8:
            options.add(25);
            options.add(50);
            options.add(75);
            options.add(150);
            options.add(225);
            options.add(300);
            break;

        case 9:
        case 10:
        case 11:
            options.add(150);
            options.add(225);
            options.add(300);
            options.add(450);
            options.add(600);
            break;

        case 14:
            options.add(25);
            options.add(50);
            options.add(75);
            options.add(100);
            options.add(150);
            options.add(225);
            options.add(300);
            options.add(450);
            break;

        case 18:
        case 19:
            options.add(75);
            options.add(150);
            break;

        case 20:
            options.add(300);
            break;

        case 21:
        case 22:
        	options.add(75);
            options.add(150);
            options.add(225);
            options.add(300);
            options.add(450);
            options.add(600);
            break;

        default:
            break;
        }

        return options;
    }

    /**
     * Leaves the spinner untouched when the style allows no widths. Otherwise the current choice
     * is kept if it is listed, else the first option is shown: style 18 with a current choice of
     * 100 shows 75.
     */
    private void updateWidthChoices(int style, int currentChoice) {
        ArrayList<Integer> options = getWidthOptions(style);
        if (options == null || options.size() == 0) {
            return;
        }

        boolean bFound = false;
        for (int option : options) {
            if (option == currentChoice) {
                bFound = true;
                break;
            }
        }

        if (!bFound) {
            currentChoice = options.get(0).intValue();
        }

        lineWidthSpinner.updateValues(options, currentChoice);
    }
}
