/*
 * Applies paragraph settings through the engine and reads them back into a ParagraphFormat. Most
 * setters go through applyParaAttr, which sends one engine attribute record carrying a mask and
 * the value in the matching slot. Alignment, text flow, indentation, bullets and numbering instead
 * branch on detectDocType or use their own engine calls. getParaInfo refreshes the paraInfo object
 * in place before returning it.
 */
package com.privenex.engine.api.text;

import app.share.DocTypeBase;
import com.privenex.engine.api.text.TextAPI.LINE_SPACING_TYPE;
import com.privenex.engine.api.text.TextAPI.PARA_ALIGN;
import com.privenex.engine.api.text.TextAPI.PARA_TEXTFLOW;
import com.privenex.engine.api.text.TextAPI.ParagraphFormat;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvShapeInterfaceUtil;

import java.util.Hashtable;

/**
 * Applies paragraph attributes through the engine and reads them back into a ParagraphFormat.
 */
class ParagraphApi extends DocTypeBase implements E
{
	/**
	 * Updated in place by refreshParaInfo; a field whose engine code matches no case keeps its
	 * earlier value.
	 */
	protected ParagraphFormat paraInfo = null;
	
	public ParagraphApi(ParagraphFormat paraInfo)
	{
		this.paraInfo = paraInfo;
	}
	
	public void setAlignment(PARA_ALIGN align, boolean bUndoable)
	{
		// Doc type 2 is the sheet path, where both axes are set in one call, so the axis that is
		// not changing is read from the current format and passed back.
		if(detectDocType() == 2)
		{
			int nHAlign = -1;				// new alignment value
			int nVAlign = -1;				// current alignment of the other axis
			boolean bH = false;				// true: horizontal align, false: vertical align
			
			// set new values
			switch(align)
			{
			// JUSTIFY, DISTRIBUTE and unlisted values leave nHAlign at -1. TOP, MIDDLE and BOTTOM
			// below reuse nHAlign for the new vertical value 0, 1 or 2.
			case JUSTIFY:
			case DISTRIBUTE:
				bH = true;
				break;
			
			case LEFT:
				bH = true; nHAlign = 1;
				break;
				
			case CENTER:
				bH = true; nHAlign = 2;
				break;
				
			case RIGHT:
				bH = true; nHAlign = 3;
				break;
				
			case TOP:	nHAlign = 0;	break;
			case MIDDLE:	nHAlign = 1;	break;
			case BOTTOM:	nHAlign = 2;	break;
			default:
				bH = true;
				break;
			}
			
			if(bH)
			{
				// keep the current vertical align
				switch(evInterface.IGetFormatInfo().wVerticalAlignment)
				{
				// Vertical codes 269, 270 and 271 map to 0, 1 and 2, and anything else to -1; e.g.
				// CENTER with current code 270 calls ISheetSetAlignment(2, 1, 0, true).
				case 269:	nVAlign = 0;	break;
				case 270:	nVAlign = 1;	break;
				case 271:	nVAlign = 2;	break;
				}
				evInterface.ISheetSetAlignment(nHAlign, nVAlign, 0, true);
			}
			else
			{
				// keep the current horizontal align
				switch(evInterface.IGetFormatInfo().wHorizontalAlignment)
				{
				// Here nVAlign carries the current horizontal value and nHAlign the new vertical
				// one, keeping the horizontal-first argument order; 265, 266 and 267 give 1, 2 and
				// 3, and other codes give -1.
				case 0:		nVAlign = -1;	break;
				case 265:	nVAlign = 1;	break;
				case 266:	nVAlign = 2;	break;
				case 267:	nVAlign = 3;	break;
				}
				evInterface.ISheetSetAlignment(nVAlign, nHAlign, 0, true);
			}
			
		} 
		else 
		{
			// Outside sheets, LEFT to DISTRIBUTE become paragraph codes 0 to 4, and TOP, MIDDLE
			// and BOTTOM become text box codes 0 to 2; an unlisted value is sent as paragraph
			// alignment -1.
			boolean isParaDefAlign = true;	// true: paragraph align attribute, false: text box vertical align
			int nHAlign = -1;				// alignment value
			
			switch(align)
			{
			case LEFT:
				nHAlign = 0;
				break;
			
			case CENTER:
				nHAlign = 1;
				break;
			case RIGHT:
				nHAlign = 2;
				break;
			case TOP:
				nHAlign = 0;
				isParaDefAlign = false;
				break;
			case MIDDLE:
				nHAlign = 1;
				isParaDefAlign = false;
				break;
			case BOTTOM:
				nHAlign = 2;
				isParaDefAlign = false;
				break;
			case JUSTIFY:
				nHAlign = 3;
				break;
			case DISTRIBUTE:
				nHAlign = 4;
				break;
			default:
				break;
			}
			
			// Sends mask 1 with the value in the horizontal slot and zero in every other field.
			if(isParaDefAlign)
				applyParaAttr(1, 0, nHAlign, 0, 0, 0, 0, 0, 0.0, 0, 0, 0, 0, bUndoable);
			else
			{
				// Text box alignment goes through shape info: the entry under key 65536 is read as
				// a SHAPE_TEXTBOX, given modify mask 1 and the new value, stored back, and written
				// with bUndoable.
				Hashtable<Integer, Object> hashShapeInfo = EvShapeInterfaceUtil.getShapeInfo(65536);
				EV.SHAPE_TEXTBOX shapeTextBox = (EV.SHAPE_TEXTBOX)hashShapeInfo.get(65536);
				shapeTextBox.nModifyMask = 1;
				shapeTextBox.nVertiAlign = nHAlign;
				hashShapeInfo.put(65536, shapeTextBox);
				
				EvShapeInterfaceUtil.setShapeInfo(hashShapeInfo, bUndoable);
			}
		}
	}

	public void setFirstLineIndent(int nFirstLineValue)
	{
		// Each margin and spacing setter pairs its own mask with its value in the matching slot
		// and always requests undo: 32 first line, 64 left, 128 right, 2048 top, 4096 bottom.
		applyParaAttr(32, 0, 0, 0, 0, 0, nFirstLineValue, 0, 0.0, 0, 0, 0, 0, true);
	}

	public void setLeftMargin(int leftMargin)
	{
		applyParaAttr(64, 0, 0, leftMargin, 0, 0, 0, 0, 0.0, 0, 0, 0, 0, true);
	}

	public void setParaBottomSpacing(int bottomspace)
	{
		applyParaAttr(4096, 0, 0, 0, 0, 0, 0, 0, 0.0, 0, bottomspace, 0, 0, true);
	}

	public void setParaTopSpacing(int topspace)
	{
		applyParaAttr(2048, 0, 0, 0, 0, 0, 0, 0, 0.0, topspace, 0, 0, 0, true);
	}

	public void setIndentation(int indentLevel)
	{
		evInterface.IIndentation(indentLevel);
	}

	public void setRightMargin(int rightMargin)
	{
		applyParaAttr(128, 0, 0, 0, rightMargin, 0, 0, 0, 0.0, 0, 0, 0, 0, true);
	}

	// refresh paraInfo values from engine
	private void refreshParaInfo()
	{
		EV.PARAATT_INFO attLocal = evInterface.IGetParaAttInfo_Editor();
		EV.TEXT_FLOW textFlow = evInterface.IGetTextFlowInfo();
		
		int docType = detectDocType();
		
		// type 2: sheet cell align, otherwise paragraph align and text box vertical align
		if(docType == 2)
		{
			// paraInfo.alignCopy
			switch(attLocal.a_VAlign) 
			{
			// Sheet vertical codes 5, 6 and 7 give TOP, MIDDLE and BOTTOM; on the horizontal axis
			// only LEFT, CENTER and RIGHT are recognised here.
			case 5:
				paraInfo.alignCopy = PARA_ALIGN.TOP;
				break;
			case 6:		
				paraInfo.alignCopy = PARA_ALIGN.MIDDLE;
				break;
			case 7:
				paraInfo.alignCopy = PARA_ALIGN.BOTTOM;
				break;
			default:
				break;
			}
			
			// paraInfo.align
			switch(attLocal.a_HAlign)
			{
			case 0:
				paraInfo.align = PARA_ALIGN.LEFT;
				break;
			case 1:
				paraInfo.align = PARA_ALIGN.CENTER;
				break;
			case 2:
				paraInfo.align = PARA_ALIGN.RIGHT;
				break;
			default:
				break;
			}
		} 
		else
		{
			// paraInfo.align 
			switch(attLocal.a_HAlign)
			{
			case 0:	paraInfo.align = PARA_ALIGN.LEFT;	break;
			case 1:	paraInfo.align = PARA_ALIGN.CENTER; break;
			case 2:	paraInfo.align = PARA_ALIGN.RIGHT;	break;
			case 3:	paraInfo.align = PARA_ALIGN.JUSTIFY;	break;
			case 4:	paraInfo.align = PARA_ALIGN.DISTRIBUTE;	break;
			default:
				break;
			}
			
			// paraInfo.alignCopy - vertical align of the text box
			switch(evInterface.IGetShapeTextBoxInfo().nVertiAlign)
			{
			case 0:	paraInfo.alignCopy = PARA_ALIGN.TOP;	break;
			case 1:	paraInfo.alignCopy = PARA_ALIGN.MIDDLE;	break;
			case 2:	paraInfo.alignCopy = PARA_ALIGN.BOTTOM;	break;
			}
		}

        // Read for every doc type: direction 0 is BIDI_LTR and 1 is BIDI_RTL, the same codes
        // setTextFlow writes under mask 8192.
        switch(attLocal.a_Bidi)
        {
        case 0:
            paraInfo.textFlowCopy = PARA_TEXTFLOW.BIDI_LTR;
            break;

        case 1:
            paraInfo.textFlowCopy = PARA_TEXTFLOW.BIDI_RTL;
            break;
        }
		
		// set paraInfo.textFlow
		switch(textFlow.nTextFlow)
		{
		// Codes 0 to 6 follow the same numbering that setTextFlow sends as textFlowMode.
		case 0:	paraInfo.textFlow = PARA_TEXTFLOW.GARO;			break;
		case 1:	paraInfo.textFlow = PARA_TEXTFLOW.GARO_ROTATE;	break;
		case 2:	paraInfo.textFlow = PARA_TEXTFLOW.SERO;			break;
		case 3:	paraInfo.textFlow = PARA_TEXTFLOW.SERO_90;		break;
		case 4:	paraInfo.textFlow = PARA_TEXTFLOW.SERO_270;		break;
		case 5:	paraInfo.textFlow = PARA_TEXTFLOW.SERO_RTL;		break;
		case 6:	paraInfo.textFlow = PARA_TEXTFLOW.SERO_LTR;		break;
		}
	}

	/**
	 * @brief get paragraph info
	 */		
	public ParagraphFormat getParaInfo()
	{
		// The caller gets paraInfo itself, freshly updated from the engine, rather than a copy.
		refreshParaInfo();
		return paraInfo;
	}

	/**
	 * @brief set text wrap for sheet cells
	 */
	public void setWrapText() 
	{
		evInterface.ISheetWrap(true);
	}	
		
	/**< paragraph attr set type - generic */
	private void applyParaAttr(int a_MaskAtt, int a_VAlign, int a_HAlign, int a_LeftMargineValue, int a_RightMarginValue, int a_FirstLineType, 
							int a_FirstLineValue, int a_LineSpace, double a_LineSpaceValue, int a_ParaTopValue, int a_ParaBottomValue, int a_Bidi, int a_Flow, boolean bUndo)
	{
		// The fetched record only supplies an instance. Every field is overwritten below, so the
		// record sent holds exactly these arguments, and callers pass zero for slots outside their
		// mask.
		EV.PARAATT_INFO attCurrent = evInterface.IGetParaAttInfo_Editor();
		
		attCurrent.a_MaskAtt = a_MaskAtt;
		attCurrent.a_VAlign = a_VAlign;
		attCurrent.a_HAlign = a_HAlign;
		attCurrent.a_LeftMargineValue = a_LeftMargineValue;
		attCurrent.a_RightMarginValue = a_RightMarginValue;
		attCurrent.a_FirstLineType = a_FirstLineType;
		attCurrent.a_FirstLineValue = a_FirstLineValue;
		attCurrent.a_LineSpace = a_LineSpace;
		attCurrent.a_LineSpaceValue = a_LineSpaceValue;
		attCurrent.a_ParaTopValue = a_ParaTopValue;
		attCurrent.a_ParaBottomValue = a_ParaBottomValue;
		attCurrent.a_Bidi = a_Bidi;
		attCurrent.a_Flow = a_Flow;
		
		if(bUndo)
			attCurrent.a_Undo = 1;
		else
			attCurrent.a_Undo = 0;
		
		evInterface.ISetParaAttribute(attCurrent);
	}

	
	/**
	 * @brief set bullet format
	 */
	public void setBullet(int nLevel, int rgbIndex, boolean bUndoable)
	{
		// Bullets pass 1 and 0 where numbering passes 0 and nType; the other arguments are the
		// same.
		evInterface.IBulletNumbering(nLevel, rgbIndex, 1, 0, 2, 0xFF000000, 10000);
	}

	/**
	 * @brief set numbering format
	 */
	public void setNumbering(int nLevel, int rgbIndex, boolean bUndoable, int nType)
	{
		// Doc type 1 uses the numbering-value call with nType alone, so level and format index are
		// not sent.
		if(detectDocType() == 1)
		{
			evInterface.INumberingSetValue(true, false, true, nType);
		} 
		else 
		{
			//  set NUMBERING STYLE
			evInterface.IBulletNumbering(nLevel, rgbIndex, 0, nType, 2, 0xFF000000, 10000);
		}
	}
	
	public void setLineSpacing(LINE_SPACING_TYPE eType, double columnValue, boolean bUndoable)
	{
		// Unlisted types leave -1. Mask 24 is bits 8 and 16 together, sent with the type and value
		// in the line-spacing slots; e.g. FIX with 12.0 gives a_LineSpace 2 and a_LineSpaceValue
		// 12.0.
		int lineSpacingType = -1;
		
		switch(eType)
		{
		case MULTIPLE:		lineSpacingType = 4;	break;
		case PERCENTAGE:	lineSpacingType = 1;	break;
		case FIX:			lineSpacingType = 2;	break;
		case ATLEAST:		lineSpacingType = 3;	break;
		default:
			break;
		}
		
		applyParaAttr(24, 0, 0, 0, 0, 0, 0, lineSpacingType, columnValue, 0, 0, 0, 0, bUndoable);
	}

	
	/**
	 * @brief set text flow
	 */
	public void setTextFlow(PARA_TEXTFLOW nTextFlow)
	{
		// GARO to SERO_LTR become modes 0 to 6 for ISetTextFlow. BIDI_LTR and BIDI_RTL instead set
		// paragraph direction 0 or 1 under mask 8192, and an unlisted value sends mode -1.
		int nTextFlowType = -1; 
		int textFlowMode = -1;
		boolean bUseParaAtt = false; 
		
		switch(nTextFlow)
		{
		case GARO:		textFlowMode = 0;	break;
		case GARO_ROTATE:textFlowMode = 1; break;
		case SERO:		textFlowMode = 2; 	break;
		case SERO_90:	textFlowMode = 3; 	break;
		case SERO_270:	textFlowMode = 4; 	break;
			
	    case SERO_RTL:  textFlowMode = 5;    break;
	    case SERO_LTR:  textFlowMode = 6;    break;			
		case BIDI_LTR:	nTextFlowType = 0; bUseParaAtt = true;	break;
		case BIDI_RTL:	nTextFlowType = 1; bUseParaAtt = true;	break;
		default:
			break;
		}

		if ( bUseParaAtt == false ) 
        {
        	evInterface.ISetTextFlow(1, textFlowMode, 3);
        }
		else
		{
			applyParaAttr(8192, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, nTextFlowType, 0, true); 
		}
	}
}
