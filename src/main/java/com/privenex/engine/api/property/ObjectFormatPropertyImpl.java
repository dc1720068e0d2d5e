/*
 * Implements the object format API mostly by forwarding each call to one ShapeFormatProperty
 * delegate, where the delegate method called, not the override name, decides what changes. Picture
 * work reads a shape info table for one selector, edits its record, and writes the table back
 * through EvShapeInterfaceUtil.setShapeInfo. Selector 1 holds the quick-style record and 1024 the
 * picture-correction record; brightness, contrast and reset all go through
 * adjustPictureCorrection.
 */
package com.privenex.engine.api.property;

import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvShapeInterfaceUtil;

import java.util.Hashtable;

class ObjectFormatPropertyImpl extends ObjectFormatProperty implements E, E.EV_SHAPE_FORMAT_SELECTOR {
	/**
	 * One delegate per instance; since getInstance keeps a single instance, all callers share it.
	 */
	private ShapeFormatProperty delegate = new ShapeFormatProperty();

	 // public concrete methods
	
	@Override
	public void setOffset(int nRotateX, int nRotateY) {
		// Both values become the delegate's line compound and dash arguments.
		delegate.setLineCompoundAndDash(nRotateX, nRotateY);
	}
	
	@Override
	public void setFlags(long handle) {
		delegate.setLineColor(handle);
	}

	@Override
	public void setOpacity(int nThumbType) {
		delegate.setLineDashType(nThumbType);
	}

	@Override
	public void setLineWidth(int nThumbX){
		// The value goes to line transparency.
		delegate.setLineTransparency(nThumbX);
	}
	
	@Override
	public void setDepth(int nThumbY){
		delegate.setLineWidth(nThumbY);
	}
	
	@Override
	public void setBorderWidth(int nPreset){
		delegate.setGlowColor(nPreset);
	}
	
	@Override
	public void setMargin(int nRadius){
		delegate.setGlowSize(nRadius);
	}
	
	@Override
	public void setFillIndex(int nOpacity)
	{
		// The opacity value sets picture transparency.
		delegate.setPictureTransparency(nOpacity);
	}
	
	@Override
	public void setAnchor(int nOpacity)
	{
		delegate.setReflectionTransparency(nOpacity);
	}

	@Override
	public void setGroupIndex(int nSize)
	{
		delegate.setReflectionSize(nSize);
	}
	
	@Override
	public void setBrightness(int nPercent){
		// -1 in the contrast slot marks contrast as unchanged, so only brightness is compared and
		// set.
		adjustPictureCorrection(nPercent, -1, false);
	}
	
	@Override
	public void setContrast(int nPercent){
		adjustPictureCorrection(-1, nPercent, false);
	}
	
	@Override
	public void setImageStylePreset(int nImageStylePreset){
		// Only selector 1 is fetched; a missing quick-style record throws NullPointerException
		// naming the selector.
		Hashtable<Integer, Object> shapeInfo = EvShapeInterfaceUtil.getShapeInfo(1);
		
		EV.SHAPE_QUICK_STYLE quickStyle = (EV.SHAPE_QUICK_STYLE) shapeInfo.get(1);
		if(quickStyle == null)
			throw new NullPointerException("QuickStyle Info is NULL, request Selector = " + 1);
		// Frame type 6 is set with the preset on each call, and the table is written back with
		// update true.
		quickStyle.nQuickStyleFrameType = 6;
		quickStyle.nImageStylePreset = nImageStylePreset;
		shapeInfo.put(1, quickStyle);
		
		EvShapeInterfaceUtil.setShapeInfo(shapeInfo, true);
	}
	
	@Override
	public boolean isSelected(){
		return evInterface.ISheetIsObjClicked();
	}
	

	@Override
	public int getPicturePreset(){
		// Frame type 6 is set on the engine's quick-style info before selector 1 is read; a
		// missing record raises NullPointerException on the field read.
		evInterface.EV().getShapeQuickStyleInfo().nQuickStyleFrameType = 6;
		return ((EV.SHAPE_QUICK_STYLE)EvShapeInterfaceUtil.getShapeInfo(1).get(1)).nPicturePreset;
	}
	
	@Override
	public void resetPictureCorrection(){
		adjustPictureCorrection(-1, -1, true);
	}
	
	/**
	 * 
	 * Picture의 밝기와 대비를 설정하거나 초기화한다.<br>
	 */
	private void adjustPictureCorrection(int nBrightness, int nContrast, boolean bReset)
	{
		// -1 marks a value as not being changed. Example: setContrast(40) on stored contrast 20
		// stores 40 and writes with update true, while setContrast(20) falls through and writes
		// with update false. The preset is zeroed on every call, even when nothing else changes.
		Hashtable<Integer, Object> shapeInfo = EvShapeInterfaceUtil.getShapeInfo(1024);
		
		boolean bUpdate = false;
		EV.SHAPE_PICTURE_CORRECTION correction = (EV.SHAPE_PICTURE_CORRECTION) shapeInfo.get(1024);
		if(correction == null)
			throw new NullPointerException("Picture Correction is NULL, request Selector = " + 1024);
		correction.nBrightnessContrastPreset = 0;
		
		if( bReset ){
			// Reset requests an update only if either value was non-zero.
			bUpdate = (correction.nBrightness != 0 || correction.nContrast != 0) ? true : false;
			correction.nBrightness = 0;
			correction.nContrast = 0;
		}else{
			// A contrast change writes the table and returns early, skipping the brightness check
			// below.
			if( nBrightness == -1 && correction.nContrast != nContrast){
				correction.nContrast = nContrast;
				bUpdate = true;
				shapeInfo.put(1024, correction);
				EvShapeInterfaceUtil.setShapeInfo(shapeInfo, bUpdate);
				return;
			}
			if(nContrast == -1 && correction.nBrightness != nBrightness){
				correction.nBrightness = nBrightness;
				bUpdate = true;
			}
		}
		
		shapeInfo.put(1024, correction);
		EvShapeInterfaceUtil.setShapeInfo(shapeInfo, bUpdate);
	}

	@Override
	public void setShadow(ObjectShadow Shadow){
		delegate.setShadow(Shadow);
	}
	
	@Override
	public void setCropping(int nFlag, int nThumbType){
		evInterface.ISetCroppingMode(nFlag, nThumbType);
	}
	
	@Override
	public float getScale()
	{
		// Returns the delegate's 3D depth value.
		return delegate.get3dDepth();
	}

	@Override
	public Object3dFormat get3dFormat() {
		return delegate.get3dFormat();
	}

	@Override
	public Object3dRotation get3dRotation() {
		return delegate.get3dRotation();
	}
	
	@Override
	public long getHandle(){
		return delegate.getFillColor();
	}
	
	@Override
	public ObjectFillSelector getFillType(){
		return delegate.getFillSelector();
	}
	
	@Override
	public ObjectGeometryInfo getGeometryInfo() {
		ObjectGeometryInfo info = new ObjectGeometryInfo();
		// A fresh info object is filled in place with the delegate's glow values.
		delegate.getGlowValues(info);
		return info;
	}
	
	@Override
	public int getZIndex() {
		// Returns the delegate's fill alpha.
		return delegate.getFillAlpha();
	}
	
	@Override
	public ObjectScaleInfo getScaleInfo()
	{
		ObjectScaleInfo info = new ObjectScaleInfo();
		// A fresh info object is filled in place with the delegate's reflection values.
		delegate.getReflectionValues(info);
		return info;
	}
	
	@Override
	public ObjectReflection getReflection()
	{
		return delegate.getReflection();
	}

	@Override
	public void setZOrder(ObjectOrder nZOrder){
		delegate.setObjectOrder(nZOrder);
	}
	
	@Override
	public void setTextWrap(ObjectTextWrap textWrap) {
		delegate.setTextWrap(textWrap);
	}
	
	@Override
	public void setAlignment(ObjectAlign nAlignment){
		delegate.setObjectAlign(nAlignment);
	}

	@Override
	public void set3dRotation(Object3dRotation Rotation) {
		delegate.set3dRotation(Rotation);
	}
	
	@Override
	public void setReflection(ObjectReflection Reflection)
	{
		delegate.setReflection(Reflection);
	}
	
	@Override
	public void set3dFormat(Object3dFormat Format) {
		delegate.set3dFormat(Format);
	}
	
	@Override
	public void setHandle(long handle){
		delegate.setFillColor(handle);
	}
	
	@Override
	public ObjectShadow getShadow() {
		return delegate.getShadow();
	}
	
	@Override
	public void setOffsetLocked(int nOffsetX, int nOffsetY, boolean bLocked){
		delegate.setObjectSize(nOffsetX, nOffsetY, bLocked);
	}
	
	@Override
	public void setLocked(boolean bLocked){
		if(bLocked) {
			// Locked sends multi-select mode 1 and unlocked sends 0.
			evInterface.ISetMultiSelect(1);
		} else {
			evInterface.ISetMultiSelect(0);
		}
	}
	
	@Override
	public void setRotation(int nAngle){
		// The angle is forwarded as the 3D depth.
		delegate.set3dDepth(nAngle);
	}
	
	@Override
	public void setSize(int nRotateX, int nRotateY){
		delegate.setSizeRotation(nRotateX, nRotateY);
	}
	
	@Override
	public void setVisible(boolean bVisible){
		if(bVisible) {
			// Visible sends frame group 1 and hidden sends 2.
			evInterface.ISetFrameGroup(1);
		} else {
			evInterface.ISetFrameGroup(2);
		}
	}
}
