/*
 * Shape formatting is applied and read in two ways: many overrides only forward their argument to
 * a ShapeFormatProperty store, and the rest edit engine shape-info tables directly. For the table
 * path, a method asks EvShapeInterfaceUtil.getShapeInfo for a Hashtable by selector, casts the
 * entry it needs, changes its fields in place, and hands the same table back to setShapeInfo with
 * true. Quick-style and gradient writes branch on detectDocType() and the compatibility mode
 * version, through supportsThemePreset and isLegacyCompatibility. getGradientDetails keeps one
 * ShapeGradientInfo in a field and refills it on each call.
 */
package com.privenex.engine.api.property;

import android.graphics.Bitmap;

import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvShapeInterfaceUtil;

import java.util.Hashtable;

/**
 * evInterface and detectDocType() are not declared in this class and are used as members taken
 * from its supertypes.
 */
@SuppressWarnings("unchecked")
class ShapePropertyImpl extends ShapeAPI implements E, E.EV_SHAPE_FORMAT_SELECTOR, E.EV_SHAPE_GRADIENT_DIRECTION {

	/**
	 * Created with the instance and never reassigned in this class, so every delegating setter and
	 * getter below works on this one store.
	 */
	private ShapeFormatProperty objectStore = new ShapeFormatProperty();
	
	// Document type 1 uses theme presets only from compatibility mode version 14 on
	private boolean supportsThemePreset() {
		
		int nFileType = detectDocType();
		if (nFileType == 1) {
			boolean bIsLegacy = false;
			int nVersion = 0;
			// For document type 1 with no evInterface this returns false, so callers take the
			// plain-preset path; other document types return true without consulting evInterface.
			// Example: version 12 gives bIsLegacy true and a result of false, while version 14
			// gives true.
			if (evInterface != null) {
				nVersion = evInterface.IGetCompatibilityModeVersion();
				bIsLegacy = nVersion < 14 ? true : false;
			} else {
				return false;
			}
			return !bIsLegacy;
		}
		return true;
	}
	
	
	/**
	 * Filled lazily by getGradientDetails; setGradientInfo's parameter of the same name hides this
	 * field and leaves it unchanged.
	 */
	private ShapeGradientInfo gradientInfo;
	
	/**
	 * In the forwarding overrides, the store method that is called decides which property changes,
	 * not the override's name: here x and y go to the line compound and dash setter.
	 */
	@Override
	public void setOffset(int x, int y) {
		objectStore.setLineCompoundAndDash(x, y);
	}

	@Override
	public void setFlags(long nColor) {
		objectStore.setLineColor(nColor);
	}
	
	@Override
	public void setOpacity(int nDashType) {
		objectStore.setLineDashType(nDashType);
	}
	
	@Override
	public void setOutlineWidth(int nShapeID) {
		// If the table has no edit entry under the selector, a NullPointerException naming the
		// selector is thrown before anything is written.
		Integer selector = 131072;
		Hashtable<Integer,Object> itemTable = EvShapeInterfaceUtil.getShapeInfo(selector);
		EV.SHAPE_EDIT shapeEdit = (EV.SHAPE_EDIT)itemTable.get( selector );
		if( shapeEdit == null ) {
			throw new NullPointerException( "shapeEdit Info is NULL, request Selector = " + selector );
		}
		
		shapeEdit.nEditShapeSelector = 1;
		shapeEdit.nShapeID = nShapeID;
		
		// The entry was changed in place, so this put stores the same object under the same key
		// before the whole table is sent back.
		itemTable.put( selector, shapeEdit );
		EvShapeInterfaceUtil.setShapeInfo( itemTable, true );
		
		return ;
	}
	
	
	@Override
	public void setLineWidth(int nAlpha) {
		objectStore.setLineTransparency(nAlpha);
	}
	
	 @Override
	public void setDepth(int nDepth) {
		objectStore.setLineWidth(nDepth);
	}
	@Override
	public void setBorderWidth(int nShadowColor) {
		objectStore.setGlowColor(nShadowColor);
	}
	 
	@Override
	public void setMargin(int nShadowWidth) {
		objectStore.setGlowSize(nShadowWidth);
	 }
	@Override
	public void setFillIndex(int i) {
		objectStore.setPictureTransparency(i);
	 }
	 @Override
	 public void setAnchor(int i) {
		 objectStore.setReflectionTransparency(i);
	 }
	@Override
	public void setGroupIndex(int i) {
		objectStore.setReflectionSize(i);
	}
	
	 @Override
	public void setHandle(long nFillColor) {
		objectStore.setFillColor(nFillColor);
	}
	 @Override
	 public long getHandle()
	 {
		 return objectStore.getFillColor();
	 }
	 
	
	@Override
	public ShapeFillParams applyFillParams(ShapeFillParams param) {
		// A null argument returns a new default object and skips the engine call entirely.
		if( param == null ) {
			return new ShapeFillParams();
		}
		
		// Fields are paired by position: tiled with bBright, rotated with bSupport, startAlpha,
		// endAlpha and blendValue with lColor1 to lColor3, and fillId with lSelectedColor; the
		// result is copied back with the same pairing.
		EV.DRAW_GRADIENTCOLOR_INFO colorInfo = com.privenex.office.evengine.EvInterface.getInterface().EV().getGradientDrawInfo();
		
		colorInfo.bBright = param.tiled;
		colorInfo.bSupport = param.rotated;
		colorInfo.lColor1 = param.startAlpha;
		colorInfo.lColor2 = param.endAlpha;
		colorInfo.lColor3 = param.blendValue;
		colorInfo.lSelectedColor = param.fillId;
		
		EV.DRAW_GRADIENTCOLOR_INFO result = evInterface.IGetGradientDrawColorInfo(colorInfo);
		
		param.tiled = result.bBright;
		param.rotated = result.bSupport;
		param.startAlpha = result.lColor1;
		param.endAlpha = result.lColor2;
		param.blendValue = result.lColor3;
		param.fillId = result.lSelectedColor;
		
		// The caller's own object is returned, updated in place, rather than a copy.
		return param;
	}
	
	@Override
	public void setTextureTile( int nTextTureType, int nShapeThemePreset) {
		Integer selector = 1;
		Hashtable<Integer,Object> itemTable = EvShapeInterfaceUtil.getShapeInfo(selector);
		EV.SHAPE_QUICK_STYLE quickStyle = (EV.SHAPE_QUICK_STYLE)itemTable.get(selector);
		if( quickStyle == null ) {
			throw new NullPointerException( "QuickStyle Info is NULL, request Selector = " + selector );
		}
		
		quickStyle.nQuickStyleFrameType = nTextTureType;
		
		// Only frame types 4 and 5 write a theme preset (shape and line respectively); any other
		// type changes only the frame type and leaves both presets as they were.
		if(nTextTureType == 4) {
			quickStyle.nShapeThemePreset = nShapeThemePreset;
			
		} else if(nTextTureType == 5) {
			quickStyle.nLineThemePreset = nShapeThemePreset;
		}
		
		itemTable.put(selector,quickStyle);

		EvShapeInterfaceUtil.setShapeInfo(itemTable,true);
	}
	
	@Override
	public void setShapeStyle(int nStylePresetID) {
		
		Integer selector = 1 ;
		Hashtable<Integer,Object> itemTable = EvShapeInterfaceUtil.getShapeInfo( selector );
		
		EV.SHAPE_QUICK_STYLE quickStyle = (EV.SHAPE_QUICK_STYLE)itemTable.get(selector);
		if( quickStyle == null ) {
			throw new NullPointerException( "QuickStyle Info is NULL, request Selector = " + selector );
		}
		// getShapeType makes the same supportsThemePreset check, so for the same document it reads
		// back the field written here.
		if(supportsThemePreset()) {
			quickStyle.nQuickStyleFrameType = 4;
			quickStyle.nShapeThemePreset = nStylePresetID;
		} else {
			quickStyle.nQuickStyleFrameType = 0;
			quickStyle.nShapePreset = nStylePresetID;
		}
		
		itemTable.put( selector, quickStyle);
		
		EvShapeInterfaceUtil.setShapeInfo( itemTable, true );
	}

	@Override
	public void setFillColor( int nFillColor, int nLineWidth, int nDashType ) {
		
		Integer selector = 12;
		Hashtable<Integer,Object> itemTable = EvShapeInterfaceUtil.getShapeInfo(selector);
		// The table is requested with selector 12 but read at keys 4 and 8; there is no null
		// check, so a missing entry fails on the first field access below.
		EV.SHAPE_LINE_COLOR lineColor = ( EV.SHAPE_LINE_COLOR )itemTable.get( 4 );
		EV.SHAPE_LINE_STYLE lineStyle = ( EV.SHAPE_LINE_STYLE )itemTable.get( 8 );
		
		lineColor.nSolidColor.nColor = nFillColor;
		lineStyle.nWidth = nLineWidth;
		lineStyle.nDashType = nDashType;
		
		// The line color selector and a theme palette index of 0 are written after the color, so
		// the color is sent together with both of those values.
		lineColor.nLineColorSelector = 1;
		lineColor.nSolidColor.nThemePaletteIndex = 0;
		
		EvShapeInterfaceUtil.setShapeInfo( itemTable, true );
	}
	
	@Override
	public void setFillBitmap(Bitmap bitmap) {
		
		Integer selector = 2;
		Hashtable<Integer,Object> itemTable = EvShapeInterfaceUtil.getShapeInfo(selector);
		EV.SHAPE_FILL fillStyle = (EV.SHAPE_FILL)itemTable.get( selector );
		// Fill selector 3 is written even when picTexture is null, in which case only that change
		// is sent.
		fillStyle.nFillSelector = 3;
		
		EV.SHAPE_PICTURE picture = fillStyle.stPictureFill;
	     
		EV.SHAPE_FILL_PICTURE_TEXTURE_DETAIL picTexture = picture.stPictureTextureDetail;
		if(picTexture != null) {
			picTexture.nPictureTextureSelector = 2;
			picTexture.nPictureTextureType = 0;
			picTexture.pBitmapData = null;
			
			picture.bPictureAsTile = true;
			EV.SHAPE_TILING tiling = picture.stPictureTiling;
			// Tiling is reset to no alignment, no mirror, zero offsets and 100 percent scale on
			// both axes before the bitmap is attached.
			tiling.nAlignment = 0;
			tiling.nMirrorType = 0;
			tiling.nOffsetX = 0;
			tiling.nOffsetY = 0;
			tiling.nScaleX = 100;
			tiling.nScaleY = 100;
			picture.bPictureRotateWithShape=true;

			picTexture.pBitmapData = bitmap;
		}
		
		EvShapeInterfaceUtil.setShapeInfo( itemTable, true );
		return ;
	}
	
	@Override
	public void setGradientInfo( ShapeGradientInfo gradientInfo) {
		
		Integer selector = 2;
		Hashtable<Integer,Object> itemTable = EvShapeInterfaceUtil.getShapeInfo(selector);
		EV.SHAPE_FILL fillStyle = (EV.SHAPE_FILL)itemTable.get( selector );
		fillStyle.nFillSelector = 2;
		
		EV.SHAPE_GRADIENT gradient = fillStyle.stGradientFill;
		// Every call rebuilds a two-stop gradient, with stops at 0 and 100, and resets the preset
		// to 0, whatever was stored before.
		gradient.nGradientType = 1;
		gradient.nGradientStopNumbers = 2;
		gradient.nPreset = 0;
		
		gradient.stGradientStop[0].nGradientStopLocation = 0;
		gradient.stGradientStop[1].nGradientStopLocation = 100;
		
		int nDirection = 0;
		// A null direction throws here. FROM_CENTER falls to the default of 0; for example LEFT
		// gives 3.
		switch (gradientInfo.direction) {
			case UP: nDirection = 2; break;
			case RIGHT: nDirection = 4; break;
			case LEFT: nDirection = 3; break;
			case DOWN: nDirection = 1; break;
			case TOP_RIGHT_TO_BOTTOM_LEFT: nDirection = 6; break;
			case TOP_LEFT_TO_BOTTOM_RIGHT: nDirection = 5; break;
			case BOTTOM_RIGHT_TO_TOP_LEFT: nDirection = 8; break;
			case BOTTOM_LEFT_TO_TOP_RIGHT: nDirection = 7; break;
			default : nDirection = 0; break;
		}
		
		// In compatibility mode only the direction and the stop colors are set
		if(isLegacyCompatibility()) {
			
			if(gradientInfo.direction.equals(GradientDirection.FROM_CENTER)) { 
				
				// FROM_CENTER uses gradient type 2 here, but type 3 on the two paths below.
				gradient.nGradientType 			= 2;
				gradient.nGradientDirection 	= 9;
			} else {
				gradient.nGradientDirection = nDirection;
			}
			// 먼저 시작될 색 정하기
			gradient.stGradientStop[0].nGradientStopColor.nColor = gradientInfo.startColor;
			// 그 다음 받은 색 정하기
			gradient.stGradientStop[1].nGradientStopColor.nColor = gradientInfo.endColor;			
			EvShapeInterfaceUtil.setShapeInfo( itemTable, true );
			
		} else {
			int nFileType = detectDocType();
			// Document type 6 also writes blur, blur center and X/Y offsets. Example:
			// TOP_LEFT_TO_BOTTOM_RIGHT gives angle 135, offsets 100 and 100, and direction 5.
			if(nFileType == 6) {
				gradient.nGBlur = 255;
				gradient.nGBlurCenter = 50;
				
				int nAngle = 0;
				switch (gradientInfo.direction) {
				case UP: { nAngle = 0; 		gradient.nXOffset = 0; gradient.nYOffset = 100; } break;
				case RIGHT: { nAngle = 90; 	gradient.nXOffset = 0; gradient.nYOffset = 0; } break;
				case LEFT: { nAngle = 90; 	gradient.nXOffset = 100; gradient.nYOffset = 0;} break;
				case DOWN: { nAngle = 0; 	gradient.nXOffset = 0; gradient.nYOffset = 0; } break;
					
				case TOP_RIGHT_TO_BOTTOM_LEFT: { nAngle = 45; 	gradient.nXOffset = 0; gradient.nYOffset = 100; } break;
				case TOP_LEFT_TO_BOTTOM_RIGHT: { nAngle = 135; 	gradient.nXOffset = 100; gradient.nYOffset = 100; } break;
				case BOTTOM_RIGHT_TO_TOP_LEFT: { nAngle = 135; 	gradient.nXOffset = 0; gradient.nYOffset = 0;} break;
				case BOTTOM_LEFT_TO_TOP_RIGHT: { nAngle = 45; 	gradient.nXOffset = 100; gradient.nYOffset = 0;} break;
				case FROM_CENTER: { nAngle = 0; 	gradient.nXOffset = 50; gradient.nYOffset = 50;} break;
				default : nAngle = 0; break;
				}
				// For FROM_CENTER the angle is not written; only its 50/50 offsets from the switch
				// above take effect.
				if(gradientInfo.direction.equals(GradientDirection.FROM_CENTER)) { 
					
					gradient.nGradientType 			= 3;
					gradient.nGradientDirection 	= 9;

				} else {
					gradient.fGradientAngle 		= nAngle;
					gradient.nGradientDirection 	= nDirection;
				}

			} else {
				// For other document types, RIGHT falls to the default, so it gets angle 0 with
				// direction 4; UP gives angle 270 with direction 2.
				int nAngle = 135;
				switch (gradientInfo.direction) {
					case UP: nAngle = 270; break;
					case LEFT: nAngle = 180; break;
					case DOWN: nAngle = 90; break;
					case TOP_RIGHT_TO_BOTTOM_LEFT: nAngle = 135; break;
					case TOP_LEFT_TO_BOTTOM_RIGHT: nAngle = 45; break;
					case BOTTOM_RIGHT_TO_TOP_LEFT: nAngle = 225; break;
					case BOTTOM_LEFT_TO_TOP_RIGHT: nAngle = 315; break;
					default : nAngle = 0; break;
				}
				if(gradientInfo.direction.equals(GradientDirection.FROM_CENTER)) { 
					
					gradient.nGradientType 			= 3;
					gradient.nGradientDirection 	= 9;

				} else {
					gradient.fGradientAngle 		= nAngle;
					gradient.nGradientDirection 	= nDirection;
				}
			}
			
			// 먼저 시작될 색 정하기
			gradient.stGradientStop[0].nGradientStopColor.nColor = gradientInfo.startColor;
			// 그 다음 받은 색 정하기
			gradient.stGradientStop[1].nGradientStopColor.nColor = gradientInfo.endColor;
			
			// Both stops get theme palette index 0 only on this non-legacy path.
			gradient.stGradientStop[0].nGradientStopColor.nThemePaletteIndex = 0;
			gradient.stGradientStop[1].nGradientStopColor.nThemePaletteIndex = 0;
			EvShapeInterfaceUtil.setShapeInfo( itemTable, true );
		}
	}
	
	/**
	 * These overrides also just forward: the offset and lock go to the object-size setter, the
	 * size goes to the size-and-rotation setter, and the rotation goes to the 3D depth setter.
	 */
	@Override
	public void setOffsetLocked( int x, int y, boolean bLocked ) {
		
		objectStore.setObjectSize(x, y, bLocked);
	}

	@Override
	public void setSize(int cx, int cy) {
		
		objectStore.setSizeRotation(cx ,cy);
	}

	@Override
	public void setAlignment(ObjectAPI.ObjectAlign objectAlignType) {
		
		objectStore.setObjectAlign(objectAlignType);
	}

	@Override
	public void setShadow(ObjectAPI.ObjectShadow objectShadow) {
		
		objectStore.setShadow(objectShadow);
	}

	@Override
	public void setRotation(int nRotation) {
		
		objectStore.set3dDepth(nRotation);
	}

	@Override
	public void setZOrder(ObjectAPI.ObjectOrder objectOrder) {

		objectStore.setObjectOrder(objectOrder);
	}

	@Override
	public void setVisible(boolean bVisible) {
		// true maps to frame group 1 and false to 2.
		if (bVisible)
			evInterface.ISetFrameGroup(1);
		else
			evInterface.ISetFrameGroup(2);

		
	}

	@Override
	public void setLocked(boolean bLocked) {

		// true maps to multi-select 1 and false to 0.
		if (bLocked)
			evInterface.ISetMultiSelect(1);
		else
			evInterface.ISetMultiSelect(0);
		
	}

	@Override
	public void setTextWrap(ObjectAPI.ObjectTextWrap wrap) {
		
		objectStore.setTextWrap(wrap);
	}

	@Override
	public void setReflection(ObjectAPI.ObjectReflection reflection) {
		objectStore.setReflection(reflection);
	}

	@Override
	public void set3dRotation(ObjectAPI.Object3dRotation rotation) {
		objectStore.set3dRotation(rotation);
	}

	@Override
	public void set3dFormat(ObjectAPI.Object3dFormat format) {
		objectStore.set3dFormat(format);
	}
	
	@Override
	public ObjectAPI.ObjectFillSelector getFillType() {
		return objectStore.getFillSelector();
	}
	
	@Override
	public ObjectAPI.ObjectGeometryInfo getGeometryInfo() {
		
		// Unlike getGradientDetails, a new object is built and filled on every call, so callers do
		// not share it.
		ObjectAPI.ObjectGeometryInfo info = new ObjectAPI.ObjectGeometryInfo();
		objectStore.getGlowValues(info);
		return info;
	}
	
	@Override
	public ObjectAPI.ObjectScaleInfo getScaleInfo() {
		ObjectAPI.ObjectScaleInfo scaleInfo = new ObjectAPI.ObjectScaleInfo();
		objectStore.getReflectionValues(scaleInfo);
		return scaleInfo;
	}
	
	/**
	 * The stored 3D depth value is returned widened to float.
	 */
	@Override
	public float getScale() {
		
		return objectStore.get3dDepth();
	}
	
	@Override
	public ObjectAPI.ObjectReflection getReflection() {
		
		return objectStore.getReflection();
	}
	
	@Override
	public ObjectAPI.ObjectShadow getShadow() {
		
		return objectStore.getShadow();
	}
	
	@Override
	public ObjectAPI.Object3dRotation get3dRotation() {
		return objectStore.get3dRotation();
	}
	
	@Override
	public ObjectAPI.Object3dFormat get3dFormat() {
		return objectStore.get3dFormat();
	}
	
	@Override
	public int getZIndex() {
		// Returns the store's fill alpha.
		return objectStore.getFillAlpha();
	}
	
	@Override
	public int getShapeType() {
		
		Integer selector = 1;
		Hashtable<Integer,Object> itemTable = EvShapeInterfaceUtil.getShapeInfo(selector);
		// No null check here, so a missing quick-style entry surfaces as a bare
		// NullPointerException on the return line.
		EV.SHAPE_QUICK_STYLE quickStyle = (EV.SHAPE_QUICK_STYLE)itemTable.get( selector );
		
		if(supportsThemePreset())
			return quickStyle.nShapeThemePreset;
		else
			return quickStyle.nShapePreset;
	}
	
	@Override
	public boolean isFilled() {

		Integer selector = 2;
		Hashtable<Integer,Object> itemTable = EvShapeInterfaceUtil.getShapeInfo(selector);
		
		EV.SHAPE_FILL shapeFill = (EV.SHAPE_FILL)itemTable.get( selector );
		
		// The result depends only on whether a picture texture detail object exists; the fill
		// selector is not consulted.
		EV.SHAPE_FILL_PICTURE_TEXTURE_DETAIL picTexture = shapeFill.stPictureFill.stPictureTextureDetail;
		
		return (picTexture != null);
	}
	
	@Override
	public boolean isSelected() {
		
		return evInterface.ISheetIsObjClicked();
	}
	
	@Override
	public int getStyleValue(int value) {
		
		Hashtable<Integer,Object> itemTable = EvShapeInterfaceUtil.getShapeInfo(1);
		EV.SHAPE_QUICK_STYLE style = (EV.SHAPE_QUICK_STYLE)itemTable.get(1);

		// Selector values 5 and 4 match the frame types that setTextureTile writes to the line and
		// shape theme presets; any other value yields 0.
		switch(value){
		case 5:
			return style.nLineThemePreset;
		case 4:
			return style.nShapeThemePreset; 
		default:
			return 0;
		}
	}

	@Override
	public ShapeGradientInfo getGradientDetails() {
		// The same instance is returned on every call, so a caller's changes to it are seen by
		// later callers. The direction is set only when the gradient direction reads 9; otherwise the direction
		// from an earlier call is kept.
		if(gradientInfo == null)
			this.gradientInfo = new ShapeGradientInfo();
		
		Hashtable<Integer,Object> itemTable = EvShapeInterfaceUtil.getShapeInfo(2);
		
		EV.SHAPE_FILL shapeFill = (EV.SHAPE_FILL)itemTable.get( 2 );
		EV.SHAPE_GRADIENT stGradientFill = shapeFill.stGradientFill;
		
		// The angle is truncated toward zero by the cast, so 44.9 becomes 44, and endPosition
		// receives the gradient type, not a position.
		gradientInfo.startPosition = (int)stGradientFill.fGradientAngle;
		gradientInfo.endPosition = stGradientFill.nGradientType;

		if(stGradientFill.nGradientDirection == 9) {
			gradientInfo.direction = GradientDirection.FROM_CENTER;
		}
		
		return this.gradientInfo;
	}
	
	// True for document type 1 in a compatibility mode older than version 14
	private boolean isLegacyCompatibility() {
		
		int nFileType = detectDocType();
		int nVersion = 0;
		boolean bIsLegacy = false;
		
		// With document type 1 and no evInterface this returns false, while supportsThemePreset
		// also returns false; setShapeStyle then uses the plain preset, yet setGradientInfo takes
		// the non-legacy branch.
		if(nFileType == 1) {
			if(evInterface != null) {
				nVersion = evInterface.IGetCompatibilityModeVersion();
				bIsLegacy = (nVersion < 14) ? true : false;
			}
		}
		return bIsLegacy;
	}

	@Override
	public void rotate90(boolean clockwise) {
		// Forwards the rotation direction to the store's 90-degree size rotation.
		objectStore.rotateSize90(clockwise);
	}
}
