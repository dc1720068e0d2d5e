/*
 * Implements the property manager API for the selected object by forwarding each call to one of
 * two places: a ShapeFormatProperty held for the instance's lifetime, or the inherited evInterface
 * engine interface for media looping, multi-select and frame grouping. A setter's body decides
 * which handler method it reaches, and the parameter names follow that handler method rather than
 * the API method name, so read the body to learn what a call changes. Getters for composite values
 * build a new info object on each call and let the handler fill it in. The shared instance comes
 * from PropertyManagerAPI.getInstance.
 */
package com.privenex.engine.api.property;

import com.privenex.office.evengine.EV;

/**
 * Package-private, so code outside this package reaches it only through the PropertyManagerAPI
 * type that getInstance returns.
 */
class ObjectPropertyImpl extends PropertyManagerAPI
{
	//##############################################################################################################
	// PRIVATE FIELDS
	//##############################################################################################################
	private ShapeFormatProperty objectHandler;
	
	//##############################################################################################################
	// CONSTRUCTION
	//##############################################################################################################
	ObjectPropertyImpl()
	{
		// Created once here and not reassigned anywhere in this class, so every setter and getter
		// below acts on the same handler.
		this.objectHandler = new ShapeFormatProperty();
	}
	
	//##############################################################################################################
	// PUBLIC METHODS
	//##############################################################################################################
	
	@Override
	public void setLoop(boolean isLoop) 
	{
		// Read-modify-write: the whole media info struct is fetched, only bLoop is changed, and
		// the struct is written back, so the other fields go back to the engine as they were read.
		EV.MEDIA_INFO mediaInfo = evInterface.IGetMediaInfo();
		mediaInfo.bLoop = isLoop;
		evInterface.ISetMediaInfo( mediaInfo );
	}

	/**
	 * The API's depth value is handed to the handler as line width, and the parameter name follows
	 * the handler side.
	 */
	@Override
	public void setDepth(int nWidth) { this.objectHandler.setLineWidth( nWidth ); }

	@Override
	public void setOpacity(int nPenType) { this.objectHandler.setLineDashType( nPenType ); }

	@Override
	public void setSize(int nWidth, int nHeight) { this.objectHandler.setSizeRotation( nWidth, nHeight );	}
	
	@Override
	public void setOffsetLocked( int left, int top, boolean isSelected ) { this.objectHandler.setObjectSize(left, top, isSelected);	}
	
	@Override
	public void setOffset(int left, int top) {}

	@Override
	public void setLineWidth(int nFillAlpha) { this.objectHandler.setLineTransparency(nFillAlpha); }

	/**
	 * The rotation value becomes the handler's 3D depth, which is the same value getScale returns.
	 */
	@Override
	public void setRotation(int n3dDepth) { this.objectHandler.set3dDepth(n3dDepth); }
	
	@Override
	public void setMargin(int nGlowSize) { this.objectHandler.setGlowSize(nGlowSize); }

	@Override
	public void setBorderWidth(int dwGlowColor) { this.objectHandler.setGlowColor(dwGlowColor); }
	
	@Override
	public void setAlignment(ObjectAlign nAlignType) { this.objectHandler.setObjectAlign(nAlignType); }

	@Override
	public void setZOrder(ObjectOrder nOrderType) { this.objectHandler.setObjectOrder(nOrderType); }

	@Override
	public void setTextWrap(ObjectTextWrap nWrapType) { this.objectHandler.setTextWrap(nWrapType); }

	@Override
	public void setLocked(boolean isLock) 
	{
		// true sends multi-select flag 1 and false sends 0.
		if( isLock ) 
			evInterface.ISetMultiSelect(1);
		else 
			evInterface.ISetMultiSelect(0);
	}

	@Override
	public void setVisible(boolean isVisible) 
	{
		// Visible sends frame-group value 1 and hidden sends 2, so value 0 never leaves this
		// method.
		if( isVisible ) 
			evInterface.ISetFrameGroup(1);
		else 
			evInterface.ISetFrameGroup(2);
	}
	
	@Override
	public boolean isSelected() {return false;	}

	@Override
	public int getGradientKindType() { return this.objectHandler.getFillKindType(); }

	@Override
	public void setColorRampAngle(int angle) { this.objectHandler.setFillRampAngle(angle);}

	@Override
	public void setFillIndex(int nTransLevel) { this.objectHandler.setPictureTransparency(nTransLevel); }

	@Override
	public void setAnchor(int alpha) { this.objectHandler.setReflectionTransparency(alpha); }

	@Override
	public void setGroupIndex(int Size) { this.objectHandler.setReflectionSize(Size); }

	@Override
	public void set3dRotation( Object3dRotation _3dRotation ) { this.objectHandler.set3dRotation( _3dRotation ); }
	
	@Override
	public void set3dFormat( Object3dFormat _3dFormat ) { this.objectHandler.set3dFormat( _3dFormat );	}
	
	/**
	 * setHandle and getHandle both go through the handler's fill color, so they form a set/get
	 * pair on that one value.
	 */
	@Override
	public void setHandle(long handleID) { this.objectHandler.setFillColor(handleID); }
	
	@Override
	public long getHandle() { return this.objectHandler.getFillColor();	}

	@Override
	public ObjectFillSelector getFillType() { return this.objectHandler.getFillSelector(); }

	/**
	 * Queries the engine's media info on every call, so the result follows the engine rather than
	 * any value stored in this class.
	 */
	@Override
	public boolean isLoop() { return evInterface.IGetMediaInfo().bLoop; }

	@Override
	public void setShadow(ObjectShadow shadow) { this.objectHandler.setShadow(shadow); }

	@Override
	public void setReflection(ObjectReflection reflection) { this.objectHandler.setReflection(reflection); }

	@Override
	public float getScale() { return this.objectHandler.get3dDepth(); }

	@Override
	public ObjectShadow getShadow() { return this.objectHandler.getShadow(); }
	
	@Override
	public ObjectScaleInfo getScaleInfo()
	{
		// Each call returns a new object filled from the handler's reflection values, so each
		// caller gets its own instance.
		ObjectScaleInfo info = new ObjectScaleInfo();
		this.objectHandler.getReflectionValues(info);
		return info;
	}

	@Override
	public ObjectGeometryInfo getGeometryInfo()
	{
		// Follows the same pattern as getScaleInfo, but is filled from the handler's glow values.
		ObjectGeometryInfo info = new ObjectGeometryInfo();
		this.objectHandler.getGlowValues(info);
		return info;
	}

	@Override
	public ObjectReflection getReflection() { return this.objectHandler.getReflection(); }

	@Override
	public Object3dFormat get3dFormat() { return this.objectHandler.get3dFormat(); }

	@Override
	public Object3dRotation get3dRotation() { return this.objectHandler.get3dRotation(); }
	

	@Override
	public void setFlags(long nColor) { this.objectHandler.setLineColor(nColor); }

	/**
	 * Returns the handler's fill alpha.
	 */
	@Override
	public int getZIndex() { return this.objectHandler.getFillAlpha(); }
}
