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

	protected WheelButtonOutlineCustom lineWidthSpinner;

	public PanelLineTableButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void applyLineGroup(int group, int index) {

		// offset turns the index inside a group into an index over all groups
		int offset = 0;
		// Groups 4 to 7 are the message codes given to typeButton1 to typeButton4 in
		// initLineTypeButtons. Any other group keeps offset 0 and leaves the selection unchanged.
		if (group == 4) {
			setSelectionState(false, 0, 1, index);
		} else if (group == 5) {
			setSelectionState(false, 0, 2, index);
			offset += typeButton1.getButtonCount();
		} else if (group == 6) {
			setSelectionState(false, 0, 3, index);
			offset += typeButton1.getButtonCount() + typeButton2.getButtonCount();
		} else if (group == 7) {
			setSelectionState(false, 0, 4, index);
			offset += typeButton1.getButtonCount() + typeButton2.getButtonCount() + typeButton3.getButtonCount();
		}

		// The index inside a group is 1-based and the offset adds the button counts of the earlier
		// groups, so the style is a 1-based index over all groups. For example, with 5 buttons in
		// group 4, index 2 in group 5 gives style 7.
		setStyle(index + offset);
	}

	@Override
	protected void initLineTypeButtons() {

		if (panelType == 5
				|| panelType == 7
				|| panelType == 12) {
			typeButton1 = (PanelButtonImage) findViewById(IdRes.lineType1);
			typeButton2 = (PanelButtonImage) findViewById(IdRes.lineType2);
			typeButton3 = (PanelButtonImage) findViewById(IdRes.lineType3);
			typeButton4 = (PanelButtonImage) findViewById(IdRes.lineType4);

			typeButton1.setStyleType(buttonStyle);
			typeButton2.setStyleType(buttonStyle);
			typeButton3.setStyleType(buttonStyle);
			typeButton4.setStyleType(buttonStyle);

			int docType = docView.getDocInfo().getDocType();
			if (docType == 1) {
				lineWidthSpinner = (WheelButtonOutlineCustom) findViewById(IdRes.lineWidthSpin);
				typeButton1.setButtonImages(5, false,
						ArrayRes.array_line_type_word_1);
				typeButton2.setButtonImages(5, false,
						ArrayRes.array_line_type_word_2);
				typeButton3.setButtonImages(5, false,
						ArrayRes.array_line_type_word_3);
				typeButton3.setVisibility(View.VISIBLE);
				typeButton4.setButtonImages(5, false,
						ArrayRes.array_line_type_word_4);
				typeButton4.setVisibility(View.VISIBLE);
				// docType 1 uses four groups of five images, which gives 20 types. docType 3 uses
				// two groups of five, which gives 10.
				lineTypeLimit = 20;
			} else if (docType == 2) {
				// docType 2 defers fully to the superclass. The return also skips the handler
				// wiring below.
				super.initLineTypeButtons();
				return;
			} else if (docType == 3) {
				typeButton1.setButtonImages(5, false,
						ArrayRes.array_line_type_slide_1);
				typeButton2.setButtonImages(5, false,
						ArrayRes.array_line_type_slide_2);
				lineTypeLimit = 10;
			}

			// These codes come back as the group argument of applyLineGroup.
			typeButton1.setMessageHandler(messageHandler, 4);
			typeButton2.setMessageHandler(messageHandler, 5);
			typeButton3.setMessageHandler(messageHandler, 6);
			typeButton4.setMessageHandler(messageHandler, 7);
			
			// Panel types 7 and 12 start with a preset line type, color and width instead of an
			// empty selection.
			if(panelType == 7 || panelType == 12) {
				setLineTypeIndex(1);
				colorPanel.selectColor(-16777216L, false);

				if (wheelButton != null) {
					wheelButton.setDoubleValue(0.01f, false);
				}
			}
		} else {
			super.initLineTypeButtons();
		}
	}

	@Override
	protected int getLineTypeIndex() {
		// With nothing selected, the first line type (1) is reported as the default.
		if (-1 == typeButton1.getSelection() && -1 == typeButton2.getSelection()
				&& -1 == typeButton3.getSelection() && -1 == typeButton4.getSelection()) {
			return 1;
		}
		if (-1 != typeButton1.getSelection()) {
			return typeButton1.getSelection() + 1;
		}
		if (-1 != typeButton2.getSelection()) {
			return typeButton2.getSelection() + 1 + typeButton1.getButtonCount();
		}
		if (-1 != typeButton3.getSelection()) {
			return typeButton3.getSelection() + 1 + typeButton1.getButtonCount()
					+ typeButton2.getButtonCount();
		}
		if (-1 != typeButton4.getSelection()) {
			return typeButton4.getSelection() + 1 + typeButton1.getButtonCount()
					+ typeButton2.getButtonCount() + typeButton3.getButtonCount();
		}
		return 0;
	}

	@Override
	public void setLineTypeIndex(int index) {

		typeButton1.clearSelection();
		typeButton2.clearSelection();
		typeButton3.clearSelection();
		typeButton4.clearSelection();

		// Index 0 means no line type, so every group is left cleared.
		if (index == 0) {
			return;
		}

		// This turns the 1-based global index into a 0-based one, then walks the groups in order
		// by their button counts.
		int i = index - 1;
		if( i < typeButton1.getButtonCount() ) {
			typeButton1.setSelection(i);
		} else if (i < typeButton1.getButtonCount() + typeButton2.getButtonCount() ) {
			typeButton2.setSelection(i - typeButton1.getButtonCount());
		} else if (i < typeButton1.getButtonCount() + typeButton2.getButtonCount() + typeButton3.getButtonCount() ) {
			typeButton3.setSelection(i - typeButton1.getButtonCount() - typeButton2.getButtonCount());
		} else if (i < typeButton1.getButtonCount() + typeButton2.getButtonCount() + typeButton3.getButtonCount() + typeButton3.getButtonCount() ) {
			typeButton4.setSelection(i - typeButton1.getButtonCount() - typeButton2.getButtonCount() - typeButton3.getButtonCount());
		}
	}

	@Override
	public void setStyle(int style) {
		// Without a client nothing is notified, but the color and width are still brought in line.
		if (client != null) {
			client.onStyleChanged(style);
			updatePanelState(false, false, true, false, false);
		}

		// A line style needs a visible color. If the color is 0, the previous non-zero color is
		// put back.
		if (0 == colorPanel.getColor()) {
			if (0 != colorPanel.getPrevColor()) {
				colorPanel.selectColor(colorPanel.getPrevColor(), false);

				EV.SHAPE_LINE_COLOR lineColor = (EV.SHAPE_LINE_COLOR) EvShapeInterfaceUtil
						.getShapeInfo(4).get(4);
				if (1 == lineColor.nLineColorSelector
						&& (int) lineColor.nSolidColor.nColor != colorPanel.getPrevColor()) {
					if (0 != colorPanel.getPrevColor()) {
						applyLineGroup(0, colorPanel.getPrevColor());
					}
				}
			} else {
				updatePanelState(false, true, false, false, false);
			}
		}

		if (wheelButton != null) {
			wheelButton.setUIEnable(true);

			// Only docType 1 looks up lineWidthSpinner, so only there do the width choices depend
			// on the style.
			if (lineWidthSpinner != null) {
				updateWidthChoices(style, wheelButton.getPrevData());
			}

			setLineWidth(wheelButton.getPrevData());
		}
	}


	@Override
	public void setSelectionState(boolean isEmptyTable, long color, int groupNum, int index) {
		// When an empty table gets color 0, the current line type is saved in savedLineType and
		// every group is cleared. A later non-zero color restores it, but only if nothing was
		// picked in between.
		if (isEmptyTable) {
			if (0 == color) {
				if (-1 == typeButton1.getSelection() && -1 == typeButton2.getSelection()
						&& -1 == typeButton3.getSelection() && -1 == typeButton4.getSelection()) {
					savedLineType = 1;
				} else if (-1 != typeButton1.getSelection()) {
					savedLineType = typeButton1.getSelection()+1;
				} else if (-1 != typeButton2.getSelection()) {
					savedLineType = typeButton2.getSelection()+1+typeButton1.getButtonCount();
				} else if (-1 != typeButton3.getSelection()) {
					savedLineType = typeButton3.getSelection()+1+typeButton1.getButtonCount()+typeButton2.getButtonCount();
				} else if (-1 != typeButton4.getSelection()) {
					savedLineType = typeButton4.getSelection()+1+typeButton1.getButtonCount()+typeButton2.getButtonCount()+typeButton3.getButtonCount();
				}

				typeButton1.clearSelection();
				typeButton2.clearSelection();
				typeButton3.clearSelection();
				typeButton4.clearSelection();

			} else {
				if (-1 == typeButton1.getSelection() && -1 == typeButton2.getSelection()
						&& -1 == typeButton3.getSelection() && -1 == typeButton4.getSelection()) {
					setLineTypeIndex(savedLineType);
				}
			}
		} else {
			typeButton1.clearSelection();
			typeButton2.clearSelection();
			typeButton3.clearSelection();
			typeButton4.clearSelection();

			if(1 == groupNum) {
				typeButton1.setSelection(index-1);
			} else if (2 == groupNum) {
				typeButton2.setSelection(index-1);
			} else if (3 == groupNum) {
				typeButton3.setSelection(index-1);
			} else if (4 == groupNum) {
				typeButton4.setSelection(index-1);
			}
		}
	}

    // Line widths offered for the given line type
    private ArrayList<Integer> getWidthOptions(int type) {
        // Types not listed here return an empty list, which updateWidthChoices treats as "leave
        // the spinner unchanged".
        ArrayList<Integer> options = new ArrayList<Integer>();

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
     * The spinner is refilled with the widths allowed for the style. If the current width is not
     * allowed, the first one is chosen; for example, style 20 with 150 selects 300. A style with
     * no list leaves the spinner as it is.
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

        lineWidthSpinner.setItems(options, currentChoice);
    }
}
