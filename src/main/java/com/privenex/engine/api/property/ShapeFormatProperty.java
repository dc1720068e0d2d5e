/*
 * Reads and edits the formatting of the current shape through EvShapeInterfaceUtil. Each setter
 * fetches a Hashtable keyed by an integer selector, casts that entry to the matching EV structure,
 * changes its fields and hands the table back to setShapeInfo with a flag saying whether a value
 * really changed. Getters take the same fetch-and-cast path and turn stored preset numbers into
 * ObjectAPI enums, while the matching setters turn the enums back into numbers, so each get/set
 * pair must keep the same number table. Object order, text wrap and alignment skip the table and
 * call evInterface directly. The class keeps no fields, so every call starts again from
 * getShapeInfo.
 */
package com.privenex.engine.api.property;

import app.share.DocTypeBase;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvShapeInterfaceUtil;

import java.util.Hashtable;

class ShapeFormatProperty extends DocTypeBase implements E, E.EV_SHAPE_FORMAT_SELECTOR {

	/**
	 * Always reports a change (true), for setters that do not compare the old value with the new
	 * one.
	 */
	private void applyShapeInfo(Hashtable<Integer, Object> m_pParams) {
		EvShapeInterfaceUtil.setShapeInfo(m_pParams, true);
	}

	/**
	 * Lets the caller pass its own comparison result, so an unchanged value can be sent with
	 * false.
	 */
	private void applyShapeInfo(Hashtable<Integer, Object> m_pParams, boolean bChange) {
		EvShapeInterfaceUtil.setShapeInfo(m_pParams, bChange);
	}

	// Color
	public void setLineColor(long color){
		// Colour 0 sets the line selector to 0, and any other colour sets selector 1. For 0,
		// bChange depends only on whether the selector was already 0. For any other colour only
		// the stored colour is compared, so writing 0xFF0000 over a stored 0xFF0000 reports no
		// change.
		boolean bChange = true;
		Hashtable<Integer, Object> m_pParams = EvShapeInterfaceUtil.getShapeInfo(4);
		EV.SHAPE_LINE_COLOR pInfo = (EV.SHAPE_LINE_COLOR)m_pParams.get(4);
		if(pInfo == null){
			// Fails early with the selector in the message instead of failing later at a field
			// access.
			throw new NullPointerException("LineColor Info is NULL, request Selector = " + 4);
		}
		
		if(color == 0){
			if(pInfo.nLineColorSelector == 0 ) {
				bChange = false;
			}
			else {
				pInfo.nLineColorSelector = 0;
			}
			pInfo.nSolidColor.nColor = color;
		}
		else
		{
			if(pInfo.nSolidColor.nColor == color) {
				bChange = false;
			}
			
			pInfo.nLineColorSelector = 1;	// solid
			pInfo.nSolidColor.nColor = color;
		}
		
		// Cleared on both branches, so an earlier palette index does not stay paired with the
		// colour just written.
		pInfo.nSolidColor.nThemePaletteIndex = 0;

		// Puts the same object back under the same key. Hashtable.get returned a reference, so the
		// entry already holds these edits.
		m_pParams.put(4, pInfo);
		applyShapeInfo(m_pParams, bChange);
	}
	
	// Dash Type
	public void setLineDashType(int dashType) {
		boolean bChange = false;
		Hashtable<Integer, Object> m_pParams = EvShapeInterfaceUtil.getShapeInfo(8);
		EV.SHAPE_LINE_STYLE pInfo = (EV.SHAPE_LINE_STYLE)m_pParams.get(8);
		if(pInfo == null){
			throw new NullPointerException("LineStyle Info is NULL, request Selector = " + 8);
		}
		// Any change of dash type counts, including a switch away from dash type 0.
		if(pInfo.nDashType != dashType)	{
			bChange = true;
			
		}
		
		// Written even when equal, so the full table is still sent with bChange false.
		pInfo.nDashType = dashType;

		m_pParams.put(8, pInfo);
		applyShapeInfo(m_pParams, bChange);
	}
	
	// LineTransparency	
	public void setLineTransparency(int transparency) {
		// Edits only the solid transparency of the line-colour entry and leaves its selector and
		// colour alone. It always reports a change.
		int selector = 4;
		
		Hashtable<Integer, Object> m_pParams = EvShapeInterfaceUtil.getShapeInfo(selector);
		EV.SHAPE_LINE_COLOR pInfo = (EV.SHAPE_LINE_COLOR)m_pParams.get(selector);
		if(pInfo == null){
			throw new NullPointerException("LineColor Info is NULL, request Selector = " + selector);
		}
		
		pInfo.nSolidTransparency = transparency;

		m_pParams.put(selector, pInfo);
		applyShapeInfo(m_pParams);
	}
	
	// Line Width
	public void setLineWidth(int lineWidth) {
		boolean bChange = true;
		Hashtable<Integer, Object> m_pParams = EvShapeInterfaceUtil.getShapeInfo(8);
		EV.SHAPE_LINE_STYLE pInfo = (EV.SHAPE_LINE_STYLE)m_pParams.get(8);
		if(pInfo == null){
			throw new NullPointerException("LineStyle Info is NULL, request Selector = " + 8);
		}
		
		// Float division keeps the fraction before scaling. 150 gives 1.5 * 20 = 30, and 7 gives
		// 1.4, which the cast truncates to 1. With integer division, 150 would give 1 * 20 = 20.
		int mLineWidth = (int) (lineWidth/100.f * 20);
		// Compares in the converted units, so two inputs that truncate to the same width (for
		// example 5 and 7, both 1) count as no change.
		if(pInfo.nWidth == mLineWidth)
			bChange = false;
		pInfo.nWidth = mLineWidth;
		
		m_pParams.put(8, pInfo);
		applyShapeInfo(m_pParams, bChange);
	}
	
	// Glow Color
	public void setGlowColor(int color) {
		// Colour 0 changes only the preset and leaves the stored glow colour in place. Any other
		// colour sets both the preset and the colour.
		int selector = 64;
		Hashtable<Integer, Object> m_pParams = EvShapeInterfaceUtil.getShapeInfo(selector);
		EV.SHAPE_GLOW pInfo = (EV.SHAPE_GLOW)m_pParams.get(selector);
		
		if(color == 0)
			pInfo.nPreset = 0;	// no glow.
		else {
			pInfo.nPreset = 25;	// glow_variation
			pInfo.nColor.nColor = color;
		}
		
		// The table entry is the same object as pInfo, so the edits reach setShapeInfo without a
		// put.
		applyShapeInfo(m_pParams);
	}
	
	// Glow Size
	public void setGlowSize(int size) {
		// Writes preset 25 whatever the current preset is, so a size set while the preset is 0
		// also leaves the shape on preset 25.
		int selector = 64;
		Hashtable<Integer, Object> m_pParams = EvShapeInterfaceUtil.getShapeInfo(selector);
		EV.SHAPE_GLOW pInfo = (EV.SHAPE_GLOW)m_pParams.get(selector);
		
		pInfo.nSize = size;
		pInfo.nPreset = 25;	// glow_variation
		
		applyShapeInfo(m_pParams);
	}
	
	// Transparency
	public void setPictureTransparency(int transparency) {
		// The branch taken depends on the current fill kind. bChange becomes true only where a
		// stored transparency differs from the requested one.
		boolean bChange = false;
		
		int selector = 2;
		Hashtable<Integer, Object> m_pParams = EvShapeInterfaceUtil.getShapeInfo(selector);
		EV.SHAPE_FILL pInfo = (EV.SHAPE_FILL)m_pParams.get(selector);
		if(pInfo == null){
			throw new NullPointerException("Fill Info is NULL, request Selector = " + selector);
		}
		
		switch(pInfo.nFillSelector){
		// A fill with selector 0 becomes a solid black fill carrying the requested transparency.
		// bChange stays false on this branch even though the selector changes.
		case 0 :
			pInfo.nFillSelector = 1;
			pInfo.nSolidColor.nColor = 0xff000000;	// black
			pInfo.nSolidColor.nThemePaletteIndex = 0;
			pInfo.nSolidTransparency = transparency;
			break;
		// A solid fill keeps its colour, and only the transparency is compared and written.
		case 1: 
			pInfo.nFillSelector = 1;
			if(pInfo.nSolidTransparency != transparency) {
				bChange = true;
			}
			pInfo.nSolidTransparency = transparency;
			break;
		// The gradient preset is cleared and every stop up to nGradientStopNumbers gets the same
		// transparency. One differing stop is enough to report a change. With zero stops, only the
		// preset changes and bChange stays false.
		case 2:
			pInfo.stGradientFill.nPreset = 0;
			pInfo.nFillSelector = 2;
			int iCount = 0;
			int gradientStopNumber = pInfo.stGradientFill.nGradientStopNumbers;
			for(iCount = 0; iCount < gradientStopNumber; ++iCount){
				if(pInfo.stGradientFill.stGradientStop[iCount].nGradientStopTranparency != transparency)
					bChange = true;
				pInfo.stGradientFill.stGradientStop[iCount].nGradientStopTranparency = transparency;
			}
			break;
		// The picture transparency is compared and written, and the texture selector is set to 2
		// on every call.
		case 3:
			pInfo.nFillSelector = 3;
			if(pInfo.stPictureFill.nPictureTransparency != transparency)
				bChange = true;
			pInfo.stPictureFill.nPictureTransparency = transparency;
			pInfo.stPictureFill.stPictureTextureDetail.nPictureTextureSelector = 2;	//면적
			break;
		// Pattern (4), slide background (5) and unknown selectors are left untouched and applied
		// with bChange false.
		case 4:
		case 5:
		default:
			break;
		}
		m_pParams.put(selector, pInfo);
		applyShapeInfo(m_pParams, bChange);
	}
	
	// Reflection Transparency
	public void setReflectionTransparency(int transparency) {
		// Forces preset 1. getReflection has no case for 1 and falls through to STYLE1.
		int selector = 32;
		Hashtable<Integer, Object> m_pParams = EvShapeInterfaceUtil.getShapeInfo(selector);
		EV.SHAPE_REFLECTION pInfo = (EV.SHAPE_REFLECTION)m_pParams.get(selector);

		pInfo.nPreset = 1;
		pInfo.nTransparency = transparency;
		
		applyShapeInfo(m_pParams);
	}
	
	// Reflection Size
	public void setReflectionSize(int size) {
		// Same preset handling as setReflectionTransparency, but only the size is written.
		int selector = 32;
		Hashtable<Integer, Object> m_pParams = EvShapeInterfaceUtil.getShapeInfo(selector);
		EV.SHAPE_REFLECTION pInfo = (EV.SHAPE_REFLECTION)m_pParams.get(selector);
		
		pInfo.nPreset = 1;
		pInfo.nSize = size;

		applyShapeInfo(m_pParams);
	}

	// Line Compound & Dash
	public void setLineCompoundAndDash(int compound, int dash) {
		// Writes compound and dash in one apply and always reports a change, unlike
		// setLineDashType, which compares the dash value.
		Hashtable<Integer, Object> m_pParams = EvShapeInterfaceUtil.getShapeInfo(8);
		EV.SHAPE_LINE_STYLE pInfo = (EV.SHAPE_LINE_STYLE)m_pParams.get(8);
		if(pInfo == null){
			throw new NullPointerException("LineStyle Info is NULL, request Selector = " + 8);
		}
		
		pInfo.nCompoundType = compound;
		pInfo.nDashType = dash; 
		m_pParams.put(8, pInfo);
		applyShapeInfo(m_pParams);		
	}
	
	/**
	 * Returns the solid colour field whatever the fill selector is, so for a gradient or picture
	 * fill it gives whatever nSolidColor holds.
	 */
	public long getFillColor() {
		Hashtable<Integer, Object> m_pParams = EvShapeInterfaceUtil.getShapeInfo(2);
		EV.SHAPE_FILL pInfo = (EV.SHAPE_FILL)m_pParams.get(2);
		
		return pInfo.nSolidColor.nColor;
	}
	
	/**
	 * Integer arithmetic multiplies before dividing. Transparency 50 gives 255 - 12750 / 100 = 255
	 * - 127 = 128, 0 gives 255 and 100 gives 0. A missing entry gives 0.
	 */
	public int getFillAlpha() {
		Hashtable<Integer, Object> m_pParams = EvShapeInterfaceUtil.getShapeInfo(2);
		EV.SHAPE_FILL pInfo = (EV.SHAPE_FILL)m_pParams.get(2);
		
		int alpha = 0;
		if(pInfo != null)
			alpha = 255 - pInfo.nSolidTransparency * 255 / 100;
		
		return alpha;
	}
	
	/**
	 * Presets 11 to 16 map to STYLE1 to STYLE6, the inverse of setReflection. Any other preset,
	 * including 0 and the 1 written by the size and transparency setters, returns the STYLE1
	 * default.
	 */
	public ObjectAPI.ObjectReflection getReflection() {
		Hashtable<Integer, Object> m_pParams = EvShapeInterfaceUtil.getShapeInfo(32);
		EV.SHAPE_REFLECTION pInfo = (EV.SHAPE_REFLECTION)m_pParams.get(32);
		
		ObjectAPI.ObjectReflection reflectioType =  ObjectAPI.ObjectReflection.SHAPE_REFLECT_STYLE1;
		switch(pInfo.nPreset){
		case 11:
			reflectioType =  ObjectAPI.ObjectReflection.SHAPE_REFLECT_STYLE1;
			break;
		case 12:
			reflectioType =  ObjectAPI.ObjectReflection.SHAPE_REFLECT_STYLE2;
			break;
		case 13:
			reflectioType =  ObjectAPI.ObjectReflection.SHAPE_REFLECT_STYLE3;
			break;
		case 14:
			reflectioType =  ObjectAPI.ObjectReflection.SHAPE_REFLECT_STYLE4;
			break;
		case 15:
			reflectioType =  ObjectAPI.ObjectReflection.SHAPE_REFLECT_STYLE5;
			break;
		case 16:
			reflectioType =  ObjectAPI.ObjectReflection.SHAPE_REFLECT_STYLE6;
			break;
		default:
		}
		
		return reflectioType;
	}
	
	// 3D rotation
	public ObjectAPI.Object3dRotation get3dRotation() {
		// Only presets 1 to 11 have a case here. Any other value, including 0 and the 12 to 26
		// range that set3dRotation can write, yields NONE.
		Hashtable<Integer, Object> m_pParams = EvShapeInterfaceUtil.getShapeInfo(512);
		EV.SHAPE_3D_ROTATION pInfo = (EV.SHAPE_3D_ROTATION)m_pParams.get(512);
		
		ObjectAPI.Object3dRotation rotationType = ObjectAPI.Object3dRotation.NONE;
		switch(pInfo.nPreset){
		
		case 1:		rotationType = ObjectAPI.Object3dRotation.EXITS;
													break;
													
		case 2:		rotationType = ObjectAPI.Object3dRotation.ISOMETRIC_LEFT_DOWN;
													break;
		case 3:		rotationType = ObjectAPI.Object3dRotation.ISOMETRIC_RIGHT_UP;
													break;
		case 4:		rotationType = ObjectAPI.Object3dRotation.ISOMETRIC_TOP_UP;
													break;
		case 5:		rotationType = ObjectAPI.Object3dRotation.ISOMETRIC_BOTTOM_DOWN;
													break;
													
		case 6:		rotationType = ObjectAPI.Object3dRotation.AXIS_1_LEFT;
													break;
		case 7:		rotationType = ObjectAPI.Object3dRotation.AXIS_1_RIGHT;
													break;
		case 8:		rotationType = ObjectAPI.Object3dRotation.AXIS_1_TOP;
													break;
													
		case 9:		rotationType = ObjectAPI.Object3dRotation.AXIS_2_LEFT;
													break;
		case 10:		rotationType = ObjectAPI.Object3dRotation.AXIS_2_RIGHT;
													break;
		case 11:		rotationType = ObjectAPI.Object3dRotation.AXIS_2_TOP;
													break;
		default:
			break;
		}
		
		return rotationType;
	}
	
	// 3D Depth
	public float get3dDepth() {
		// Returns the back depth that set3dDepth writes and that set3dFormat clears to 0 when the
		// bevel is removed.
		Hashtable<Integer, Object> m_pParams = EvShapeInterfaceUtil.getShapeInfo(256);
		EV.SHAPE_3D_FORMAT pInfo = (EV.SHAPE_3D_FORMAT)m_pParams.get(256);
		
		return pInfo.nBackDepth;
	}
	
	// 3D Format
	public ObjectAPI.Object3dFormat get3dFormat() {
		// Bevel types 1 to 12 map to the same enums that set3dFormat turns into 1 to 12. Any other
		// value gives NONE.
		Hashtable<Integer, Object> m_pParams = EvShapeInterfaceUtil.getShapeInfo(256);
		EV.SHAPE_3D_FORMAT pInfo = (EV.SHAPE_3D_FORMAT)m_pParams.get(256);
		
		ObjectAPI.Object3dFormat formatType = ObjectAPI.Object3dFormat.NONE;
		switch(pInfo.nBevelTopType){
		case 1:
								formatType = ObjectAPI.Object3dFormat.CIRCLE;
								break;
		case 2:
								formatType = ObjectAPI.Object3dFormat.RELAXED_INSERT;
								break;
		case 3:
								formatType = ObjectAPI.Object3dFormat.CROSS;
								break;
		case 4:
								formatType = ObjectAPI.Object3dFormat.COOL_SLANT;
								break;
		case 5:
								formatType = ObjectAPI.Object3dFormat.ANGLE;
								break;
		case 6:
								formatType = ObjectAPI.Object3dFormat.SOFT_ROUND;
								break;
		case 7:
								formatType = ObjectAPI.Object3dFormat.CONVEX;
								break;
		case 8:
								formatType = ObjectAPI.Object3dFormat.SLOPE;
								break;
		case 9:
								formatType = ObjectAPI.Object3dFormat.DIVOT;
								break;
		case 10:
								formatType = ObjectAPI.Object3dFormat.RIBLET;
								break;
		case 11:
								formatType = ObjectAPI.Object3dFormat.HARD_EDGE;
								break;
		case 12:
								formatType = ObjectAPI.Object3dFormat.ART_DECO;
								break;
		default:	formatType = ObjectAPI.Object3dFormat.NONE;
					break;
		}
		
		return formatType;
	}
	
	/**
	 * Presets 3 to 25 are the exact inverse of setShadow's table. Presets 0, 1, 2 and any unknown
	 * value return NONE.
	 */
	public ObjectAPI.ObjectShadow getShadow() {
		int selector = 16;
		Hashtable<Integer, Object> m_pParams = EvShapeInterfaceUtil.getShapeInfo(selector);
		EV.SHAPE_SHADOW pInfo = (EV.SHAPE_SHADOW)m_pParams.get(selector);
		
		ObjectAPI.ObjectShadow shadowId = ObjectAPI.ObjectShadow.NONE;
		switch(pInfo.nPreset){
		case 25:	shadowId = ObjectAPI.ObjectShadow.PERSPECTIVE_LOWER_RIGHT; break;
		case 24:	shadowId = ObjectAPI.ObjectShadow.PERSPECTIVE_LOWER_LEFT; break;
		case 23:	shadowId = ObjectAPI.ObjectShadow.PERSPECTIVE_BOTTOM; break;
		case 22:	shadowId = ObjectAPI.ObjectShadow.PERSPECTIVE_UPPER_RIGHT; break;
		case 21:	shadowId = ObjectAPI.ObjectShadow.PERSPECTIVE_UPPER_LEFT; break;
		case 20:	shadowId = ObjectAPI.ObjectShadow.INSIDE_CENTER; break;
		case 19:	shadowId = ObjectAPI.ObjectShadow.INSIDE_LEFT_TOP; break;
		case 18:	shadowId = ObjectAPI.ObjectShadow.INSIDE_RIGHT_TOP; break;
		case 17:	shadowId = ObjectAPI.ObjectShadow.INSIDE_LEFT_BOTTOM; break;
		case 16:	shadowId = ObjectAPI.ObjectShadow.INSIDE_RIGHT_BOTTOM; break;
		case 15:	shadowId = ObjectAPI.ObjectShadow.INSIDE_BOTTOM; break;
		case 14:	shadowId = ObjectAPI.ObjectShadow.INSIDE_TOP; break;
		case 13:	shadowId = ObjectAPI.ObjectShadow.INSIDE_RIGHT; break;
		case 12:	shadowId = ObjectAPI.ObjectShadow.INSIDE_LEFT; break;
		case 11:	shadowId = ObjectAPI.ObjectShadow.OFFSET_CENTER; break;
		case 10:	shadowId = ObjectAPI.ObjectShadow.OFFSET_LEFT_TOP; break;
		case 9:	shadowId = ObjectAPI.ObjectShadow.OFFSET_RIGHT_TOP; break;
		case 8:	shadowId = ObjectAPI.ObjectShadow.OFFSET_LEFT_BOTTOM; break;
		case 7:	shadowId = ObjectAPI.ObjectShadow.OFFSET_RIGHT_BOTTOM; break;
		case 6:	shadowId = ObjectAPI.ObjectShadow.OFFSET_BOTTOM; break;
		case 5:	shadowId = ObjectAPI.ObjectShadow.OFFSET_TOP; break;
		case 4:	shadowId = ObjectAPI.ObjectShadow.OFFSET_RIGHT; break;
		case 3:	shadowId = ObjectAPI.ObjectShadow.OFFSET_LEFT; break;
		default :
			break;
		};
		
		return shadowId;
	}
	
	
	/**
	 * Enum values without a case, such as NONE, leave the preset at 0. As with any Java switch on
	 * an enum, a null argument throws NullPointerException.
	 */
	public void setShadow(ObjectAPI.ObjectShadow nShadowId){
		
		int selector = 0;
		switch (nShadowId) {
			case OFFSET_LEFT: 				selector = 3; 			break;
			case OFFSET_RIGHT: 				selector = 4;			break;
			case OFFSET_TOP: 	 			selector = 5; 			break;
			case OFFSET_BOTTOM: 			selector = 6; 		break;
			case OFFSET_RIGHT_BOTTOM: 		selector = 7;	break;
			case OFFSET_LEFT_BOTTOM: 		selector = 8;	break;
			case OFFSET_RIGHT_TOP: 			selector = 9;		break;
			case OFFSET_LEFT_TOP: 	 		selector = 10;		break;
			case OFFSET_CENTER: 			selector = 11; 		break;
			case INSIDE_LEFT: 				selector = 12; 			break;
			case INSIDE_RIGHT: 				selector = 13; 			break;
			case INSIDE_TOP: 	 			selector = 14; 			break;
			case INSIDE_BOTTOM: 			selector = 15; 		break;
			case INSIDE_RIGHT_BOTTOM: 		selector = 16;	break;
			case INSIDE_LEFT_BOTTOM: 		selector = 17;	break;
			case INSIDE_RIGHT_TOP: 			selector = 18;		break;
			case INSIDE_LEFT_TOP: 	 		selector = 19;		break;
			case INSIDE_CENTER: 			selector = 20; 		break;
			case PERSPECTIVE_UPPER_LEFT: 	selector = 21; 	break;
			case PERSPECTIVE_UPPER_RIGHT: 	selector = 22;	break;
			case PERSPECTIVE_BOTTOM: 	 	selector = 23; 		break;
			case PERSPECTIVE_LOWER_LEFT: 	selector = 24; 	break;
			case PERSPECTIVE_LOWER_RIGHT: 	selector = 25;	break;
		}
		
		// The shadow entry lives under key 16. The selector variable above holds the preset, not
		// the table key.
		int selectorInfo = 16;
		
		Hashtable<Integer, Object> nParams = EvShapeInterfaceUtil.getShapeInfo(selectorInfo);
		EV.SHAPE_SHADOW pInfo = (EV.SHAPE_SHADOW) nParams.get(selectorInfo);
		if (pInfo == null)
			throw new NullPointerException("Shadow Info is NULL, request Selector = " + selectorInfo);

		// Replaces the entry with whatever getShadowInfo builds from the current info and preset,
		// rather than editing pInfo in place.
		nParams.put(selectorInfo, EvShapeInterfaceUtil.getShadowInfo(pInfo, selector));
		applyShapeInfo(nParams);
	}
	
	/**
	 * The int depth is stored in the field that get3dDepth returns as a float. It always reports a
	 * change.
	 */
	public void set3dDepth(int depth) {
		
		int selector = 256;
		Hashtable<Integer, Object> m_pParams = EvShapeInterfaceUtil.getShapeInfo(selector);
		EV.SHAPE_3D_FORMAT pInfo = (EV.SHAPE_3D_FORMAT)m_pParams.get(selector);
		if(pInfo == null){
			throw new NullPointerException("3DFormat Info is NULL, request Selector = " + selector);
		}
		
		pInfo.nBackDepth = depth;
		
		m_pParams.put(selector, pInfo);
		applyShapeInfo(m_pParams);
	}
	
	public void set3dFormat(ObjectAPI.Object3dFormat formatType) {
		
		int selector = 256;
		Hashtable<Integer, Object> m_pParams = EvShapeInterfaceUtil.getShapeInfo(selector);
		EV.SHAPE_3D_FORMAT pInfo = (EV.SHAPE_3D_FORMAT)m_pParams.get(selector);
		if(pInfo == null){
			throw new NullPointerException("3DFormat Info is NULL, request Selector = " + selector);
		}
		
		int bevelType = 0;
		// The inverse of get3dFormat's table. NONE and any unmatched value give bevel type 0.
		switch(formatType){
		case CIRCLE:	 bevelType = 1;		break;
		case RELAXED_INSERT:	 bevelType = 2;		break;
		case CROSS:	 bevelType = 3;		break;
		case COOL_SLANT:	 bevelType = 4;		break;
		case ANGLE:	 bevelType = 5;		break;
		case SOFT_ROUND:	 bevelType = 6;		break;
		case CONVEX:	 bevelType = 7;		break;
		case SLOPE:	 bevelType = 8;		break;
		case DIVOT:	 bevelType = 9;		break;
		case RIBLET:	 bevelType = 10;		break;
		case HARD_EDGE:	 bevelType = 11;		break;
		case ART_DECO:	 bevelType = 12;		break;
		default:		bevelType = 0;		break;
		}
		
		// Set before the call below, so getDefault3DFormat receives the info with the new bevel
		// already in place.
		pInfo.nBevelTopType = bevelType;
		// A nonzero bevel replaces pInfo with getDefault3DFormat's result for that bevel. Bevel 0
		// clears the back depth, so removing the bevel also removes the depth.
		if(bevelType != 0 ){
			pInfo = EvShapeInterfaceUtil.getDefault3DFormat(pInfo, bevelType);
		}
		else{
			pInfo.nBackDepth = 0.f;
		}
		
		m_pParams.put(selector, pInfo);
		applyShapeInfo(m_pParams);
	}

	// 3D rotation
	public void set3dRotation(ObjectAPI.Object3dRotation rotationType) {
		
		// Maps the 26 rotation enums to presets 1 to 26 in declaration order. NONE and any
		// unmatched value give 0.
		int selector = 512;
		Hashtable<Integer, Object> m_pParams = EvShapeInterfaceUtil.getShapeInfo(selector);
		EV.SHAPE_3D_ROTATION pInfo = (EV.SHAPE_3D_ROTATION)m_pParams.get(selector);
		if(pInfo == null){
			throw new NullPointerException("3DRotation Info is NULL, request Selector = " + selector);
		}
		
		int rotaion_type = 0;
		switch(rotationType){
		case EXITS:				rotaion_type = 1;			break;
		case ISOMETRIC_LEFT_DOWN:		rotaion_type = 2;			break;
		case ISOMETRIC_RIGHT_UP:		rotaion_type = 3;			break;
		case ISOMETRIC_TOP_UP:		rotaion_type = 4;			break;
		case ISOMETRIC_BOTTOM_DOWN:		rotaion_type = 5;			break;
		
		case AXIS_1_LEFT:		rotaion_type = 6;			break;
		case AXIS_1_RIGHT:		rotaion_type = 7;			break;
		case AXIS_1_TOP:		rotaion_type = 8;			break;
		
		case AXIS_2_LEFT:		rotaion_type = 9;			break;
		case AXIS_2_RIGHT:	rotaion_type = 10;			break;
		case AXIS_2_TOP:		rotaion_type = 11;			break;
		
		
		case PERSPECITVE_FRONT:		rotaion_type = 12;			break;
		case PERSPECITVE_LEFT: 		rotaion_type = 13; 			break;
		case PERSPECITVE_RIGHT: 		rotaion_type = 14; 			break;
		case PERSPECITVE_BELOW: 		rotaion_type = 15; 			break;
		case PERSPECITVE_ABOVE: 		rotaion_type = 16; 			break;
		
		case PERSPECITVE_RELAXED_MODERATELY:rotaion_type = 17;		break;
		case PERSPECITVE_RELAXED:	rotaion_type = 18;		break;
		
		case PERSPECITVE_CONTRASTING_LEFT: rotaion_type = 19;		break;
		case PERSPECITVE_CONTRASTING_RIGHT: rotaion_type = 20;		break;

		case PERSPECITVE_HEROIC_EXTREME_LEFT: rotaion_type = 21;		break;
		case PERSPECITVE_HEROIC_EXTREME_RIGHT: rotaion_type = 22;		break;
		
		case OBLIQUE_TOP_LEFT: 		rotaion_type = 23;			break;
		case OBLIQUE_TOP_RIGHT:	rotaion_type = 24;			break;
		case OBLIQUE_BOTTOM_LEFT:	rotaion_type = 25;			break;
		case OBLIQUE_BOTTOM_RIGHT:	rotaion_type = 26;			break;
		
		case NONE:
		default:	rotaion_type = 0;			break;
		}
		
		pInfo.nPreset = rotaion_type;
		// Only preset 0 zeroes the three axis angles. Any other preset leaves the stored angles as
		// they are.
		if(rotaion_type == 0 )
		{
			pInfo.nXRotation = pInfo.nYRotation = pInfo.nZRotation = 0;
		}
		
		m_pParams.put(selector, pInfo);
		applyShapeInfo(m_pParams);
	}
	
	public void setReflection(ObjectAPI.ObjectReflection ObjectReflectionType) {
		
		int selector = 32;
		Hashtable<Integer, Object> m_pParams = EvShapeInterfaceUtil.getShapeInfo(selector);
		EV.SHAPE_REFLECTION pInfo = (EV.SHAPE_REFLECTION)m_pParams.get(selector);
		if(pInfo == null){
			throw new NullPointerException("Reflection Info is NULL, request Selector = " + selector);
		}

		// Each style sets a preset from 11 to 16 with transparency 50 and a size rising in steps
		// of 15, from 15 up to 90. An unmatched value leaves the info unchanged but still applies
		// it as a change.
		switch(ObjectReflectionType){
		
		case SHAPE_REFLECT_STYLE1:
									pInfo.nPreset = 11;
									pInfo.nTransparency = 50;
									pInfo.nSize = 15;
									break;
		case SHAPE_REFLECT_STYLE2:
									pInfo.nPreset = 12;
									pInfo.nTransparency = 50;
									pInfo.nSize = 30; 
									break;
		case SHAPE_REFLECT_STYLE3:
									pInfo.nPreset = 13;
									pInfo.nTransparency = 50;
									pInfo.nSize = 45;
									break;
		case SHAPE_REFLECT_STYLE4:
									pInfo.nPreset = 14; 
									pInfo.nTransparency = 50;
									pInfo.nSize = 60;
									break;
		case SHAPE_REFLECT_STYLE5:
									pInfo.nPreset = 15;
									pInfo.nTransparency = 50;
									pInfo.nSize = 75;
									break;
		case SHAPE_REFLECT_STYLE6:
									pInfo.nPreset = 16;
									pInfo.nTransparency = 50;
									pInfo.nSize = 90;
									break;
		default:
			break;
		};
		
		
		m_pParams.put(selector, pInfo);
		applyShapeInfo(m_pParams);
	}
	
	public void setSizeRotation(int rotation, int rotationPreset) {
		// nUseMask is assigned, not OR-ed: 4 here and 35 in setObjectSize. A rotation and a resize
		// therefore go out as separate calls.
		Hashtable<Integer, Object> m_pParams = EvShapeInterfaceUtil.getShapeInfo(16384);
		EV.SHAPE_SIZE pInfo = (EV.SHAPE_SIZE)m_pParams.get(16384);
		if(pInfo == null){
			throw new NullPointerException("Size Info is NULL, request Selector = " + 16384);
		}
		
		//회전값.
		pInfo.nUseMask = 4;
		pInfo.nRotation = rotation;
		pInfo.nRotationPreset = rotationPreset;
		
		applyShapeInfo(m_pParams);
	}

	/** Turns the shape a quarter turn from its current rotation, clockwise or counter-clockwise. */
	public void rotateSize90(boolean clockwise) {
		// Reads the current rotation, then lets setSizeRotation fetch the size entry again and
		// apply it with the same rotation preset.
		Hashtable<Integer, Object> m_pParams = EvShapeInterfaceUtil.getShapeInfo(16384);
		EV.SHAPE_SIZE pInfo = (EV.SHAPE_SIZE)m_pParams.get(16384);
		if(pInfo == null){
			throw new NullPointerException("Size Info is NULL, request Selector = " + 16384);
		}
		int rotation = pInfo.nRotation + (clockwise ? 90 : -90);
		// Wraps into 0 to 359 even for negative sums. 0 turned counter-clockwise gives -90 % 360 =
		// -90, then +360 = 270, then % 360 = 270. 350 turned clockwise gives 440, which wraps to
		// 80.
		setSizeRotation(((rotation % 360) + 360) % 360, pInfo.nRotationPreset);
	}
	
	/**
	 * Selectors 1 to 5 map to the fill kinds that setPictureTransparency branches on. Selector 0
	 * and unknown values give NONE.
	 */
	public ObjectAPI.ObjectFillSelector getFillSelector() {
		ObjectAPI.ObjectFillSelector selector = ObjectAPI.ObjectFillSelector.NONE;
		Hashtable<Integer, Object> m_pParams = EvShapeInterfaceUtil.getShapeInfo(2);
		EV.SHAPE_FILL pInfo = (EV.SHAPE_FILL)m_pParams.get(2);
		
		switch(pInfo.nFillSelector){
		case 1: selector = ObjectAPI.ObjectFillSelector.SOLID; break;
		case 2: selector = ObjectAPI.ObjectFillSelector.GRADIENT; break;
		case 3: selector = ObjectAPI.ObjectFillSelector.PICTURE; break;
		case 4: selector = ObjectAPI.ObjectFillSelector.PATTERN; break;
		case 5: selector = ObjectAPI.ObjectFillSelector.SLIDE_BACKGROUND; break;
		case 0: default:
			break;
		};
		
		
		return selector;
	}
	
	/**
	 * FRONT and BACK map to 1 and 2, FIRST and LAST to 3 and 4. Any enum value without a case
	 * sends -1 to ISetObjPos.
	 */
	public void setObjectOrder(ObjectAPI.ObjectOrder order){
		int orderValue = -1;
		switch(order){
		case FIRST: 
			orderValue = 3;
			break;
		case FRONT: 
			orderValue = 1;
			break;
		case BACK: 
			orderValue = 2;
			break;
		case LAST: 
			orderValue = 4;
			break;
		};
		
		evInterface.ISetObjPos(orderValue);
	}
	
	/**
	 * Wrap values run 0 to 3, then 5 and 6. Value 4 is never sent, and an enum value without a
	 * case sends -1.
	 */
	public void setTextWrap(ObjectAPI.ObjectTextWrap textWrap){
		int textWrapValue = -1;		
		switch(textWrap){
		case INLINE_WITH_TEXT: 
			textWrapValue = 0;
			break;
		case INLINE_WITH_LINE: 
			textWrapValue = 1;
			break;
		case INLINE_TOP_AND_BOTTOM: 
			textWrapValue = 2;
			break;		
		case RECT: 
			textWrapValue = 3;
			break;
		case THROUGH: 
			textWrapValue = 5;
			break;		
		case BOTTOM: 
			textWrapValue = 6;
			break;
		};
		
		evInterface.ISetTextWrapType(textWrapValue);
	}
	
	public void setObjectAlign(ObjectAPI.ObjectAlign objAlign){
		
		// * AlignType: 오브젝트들의 정렬 타입
    	//	0. ALIGN_NONE	// 정렬할 의미가 없음
	    //	1. ALIGN_LEFT	// 선택된 다중 객체들의 왼쪽을 가장 왼쪽 객체에 맞춤, V
	    //	2. ALIGN_HCENTER	// 선택된 다중 객체들을 페이지 중심 기준 V
    	//	3. ALIGN_RIGHT	// 선택된 다중 객체들의 오른쪽을 가장 오른쪽 객체에 맞춤 V
	    //	4. ALIGN_TOP		// 선택된 다중 객체들의 위를 가장 위 객체에 맞춤 V
	    //	5. ALIGN_VCENTER	// 선택된 다중 객체들을 페이지 중심 기준 V
    	//	6. ALIGN_BOTTOM	// 선택된 다중 객체들의 아래를 가장 아래 객체에 맞춤 V
    	//	7. ALIGN_DIST_HOR	// 수평 간격을 동등하게 배치 V
		//	8. ALIGN_DIST_VER	// 수직 간격을 동등하게 배치 V
		
		int AlignInt = -1;		
		
		// The enums map in order to 0 to 8. An unmatched value sends -1.
		switch(objAlign) {
			case NONE: 				AlignInt = 0; break;
			case LEFT: 				AlignInt = 1; break;
			case CENTER: 			AlignInt = 2; break;
			case RIGHT: 			AlignInt = 3; break;
			case TOP: 				AlignInt = 4; break;
			case MIDDLE: 			AlignInt = 5; break;
			case BOTTOM: 			AlignInt = 6; break;
			case DISTRIBUTE_HORIZONTALLY: 		AlignInt = 7; break;
			case DISTRIBUTE_VERTICALLY: 			AlignInt = 8; break;		
		};
		
		// the align target type depends on the document type
		int type = 4;
		// getCurrentDocType is checked first, so detectDocType decides only when that value is not
		// 113. Neither match leaves type 4.
		if(getCurrentDocType() == 113)
			type = 1;
		else if (detectDocType() == 3)
			type = 2;
		
		evInterface.ISetMultiObjectAlign(AlignInt, type);
	}
	
	/**
	 * Always switches the fill to solid, but bChange compares only the colour. A gradient fill
	 * whose stored solid colour already equals the argument is applied with bChange false.
	 */
	public void setFillColor(long color) {
		// solid fill
		int selector = 2;
		Hashtable<Integer, Object> m_pParams = EvShapeInterfaceUtil.getShapeInfo(selector);
		EV.SHAPE_FILL pInfo = (EV.SHAPE_FILL)m_pParams.get(selector);
		
		pInfo.nFillSelector = 1;
		boolean bChange = true;
		if(pInfo.nSolidColor.nColor == color )
			bChange = false;
		
		pInfo.nSolidColor.nColor = color;
		pInfo.nSolidColor.nThemePaletteIndex = 0;
		
		applyShapeInfo(m_pParams, bChange);
	}
	
	/**
	 * Fills the caller's object and returns that same instance: transparency goes into scaleMode
	 * and size into scaleValue.
	 */
	public ObjectAPI.ObjectScaleInfo getReflectionValues(ObjectAPI.ObjectScaleInfo pObjScaleInfo){
		Hashtable<Integer, Object> m_pParams = EvShapeInterfaceUtil.getShapeInfo(32);
		EV.SHAPE_REFLECTION pInfo = (EV.SHAPE_REFLECTION)m_pParams.get(32);
		pObjScaleInfo.scaleMode = pInfo.nTransparency;
		pObjScaleInfo.scaleValue = pInfo.nSize;				// data is float value.
		
		return pObjScaleInfo;
	}
	
	/**
	 * Stores the glow colour in handleId, the size in ratio and the preset in flags on the
	 * caller's object, then returns that same instance.
	 */
	public ObjectAPI.ObjectGeometryInfo getGlowValues(ObjectAPI.ObjectGeometryInfo glowInfo){
		Hashtable<Integer, Object> m_pParams = EvShapeInterfaceUtil.getShapeInfo(64);
		EV.SHAPE_GLOW pInfo = (EV.SHAPE_GLOW)m_pParams.get(64);
		
		glowInfo.handleId = pInfo.nColor.nColor;		// color
		glowInfo.ratio = pInfo.nSize;
		glowInfo.flags = pInfo.nPreset;
		
		return glowInfo;
	}
	
	/**
	 * Writes width, height, the aspect flag and size-change type 1 together, then applies with
	 * true, just as applyShapeInfo(m_pParams) would.
	 */
	public void setObjectSize(int cx, int cy, boolean proportional){
		
		int selector = 16384;
		Hashtable<Integer, Object> m_pParams = EvShapeInterfaceUtil.getShapeInfo(selector);
		EV.SHAPE_SIZE pInfo = (EV.SHAPE_SIZE)m_pParams.get(selector);
		if(pInfo == null){
			throw new NullPointerException("Size Info is NULL, request Selector = " + selector);
		}
		
		pInfo.nUseMask = 35;
		pInfo.nWidth = cx;
		pInfo.nHeight = cy;		
		pInfo.bNoChangeAspect = proportional;
		pInfo.nChangedSizeType = 1;
					
		EvShapeInterfaceUtil.setShapeInfo(m_pParams, true);
	}

	/** Gradient type of the fill (selector 2); 0 when the fill is no gradient. */
	public int getFillKindType() {
		int selector = 2;
		Hashtable<Integer, Object> m_pParams = EvShapeInterfaceUtil.getShapeInfo(selector);
		EV.SHAPE_FILL pInfo = (EV.SHAPE_FILL)m_pParams.get(selector);
		// Unlike most getters here, a missing entry, a non-gradient fill or a missing gradient
		// structure returns 0 instead of throwing.
		if(pInfo == null || pInfo.nFillSelector != 2 || pInfo.stGradientFill == null)
			return 0;
		return pInfo.stGradientFill.nGradientType;
	}

	/** Sets the angle of a gradient fill; other fills are left as they are. */
	public void setFillRampAngle(int angle) {
		int selector = 2;
		Hashtable<Integer, Object> m_pParams = EvShapeInterfaceUtil.getShapeInfo(selector);
		EV.SHAPE_FILL pInfo = (EV.SHAPE_FILL)m_pParams.get(selector);
		if(pInfo == null){
			throw new NullPointerException("Fill Info is NULL, request Selector = " + selector);
		}
		// Leaving early for non-gradient fills means nothing is applied for them.
		if(pInfo.nFillSelector != 2 || pInfo.stGradientFill == null)
			return;
		// The int angle is widened to float for the comparison, so a stored 90.0f and an argument
		// of 90 report no change. The preset is still cleared and the table applied.
		boolean bChange = pInfo.stGradientFill.fGradientAngle != angle;
		pInfo.stGradientFill.nPreset = 0;
		pInfo.stGradientFill.fGradientAngle = angle;
		m_pParams.put(selector, pInfo);
		applyShapeInfo(m_pParams, bChange);
	}
}
