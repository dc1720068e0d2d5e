/*
 * Eleven boolean flags: six with plain setters and getters, and five set by the on* hooks. Each
 * can* method reads back one of these fields, and reset clears all eleven.
 */
package com.privenex.office.docview.editobject;

public class ToggleFlags {

    public boolean sizeChanged;

    public boolean rotating;

    public boolean scaling;

    public boolean moving;

    public boolean cropping;

    public boolean guideShown;

    public void reset() {
        this.sizeChanged = false;
        this.rotating = false;
        this.scaling = false;
        this.moving = false;
        this.cropping = false;
        this.guideShown = false;
        this.vmlShape = false;
        this.bgFillStyle = false;
        this.artisticEffects = false;
        this.perspectiveShadow = false;
        this.textRotate3D = false;
    }

    /**
     * The setters and is* getters pair one to one with the first six fields.
     */
    public void setMoving(boolean b) {
        this.moving = b;
    }

    public void setCropping(boolean b) {
        this.cropping = b;
    }

    public void setSizeChanged(boolean b) {
        this.sizeChanged = b;
    }

    public void setGuideShown(boolean b) {
        this.guideShown = b;
    }

    public void setRotating(boolean b){
        this.rotating = b;
    }

    public void setScaling(boolean b) {
        this.scaling = b;
    }

    public boolean isMoving() {
        return moving;
    }

    public boolean isCropping() {
        return cropping;
    }

    public boolean isSizeChanged() {
        return sizeChanged;
    }

    public boolean isGuideShown() {
        return guideShown;
    }

    public boolean isRotating() {
        return rotating;
    }

    public boolean isScaling() {
        return scaling;
    }

    /**
     * These hooks keep the remaining GrapAtt flags that EditObjectView hands over (see the fields
     * below); nothing in this class calls them. Subclasses may override them.
     */
    public void onSizeChanged(boolean enabled) { this.vmlShape = enabled; }
    /**
     * onRotating writes artisticEffects, not rotating; in the same way onSizeChanged writes
     * vmlShape, onScaling writes bgFillStyle, onMoving writes perspectiveShadow and onCropping
     * writes textRotate3D, so no hook touches a flag the setters manage.
     */
    public void onRotating(boolean enabled) { this.artisticEffects = enabled; }
    public void onScaling(boolean enabled) { this.bgFillStyle = enabled; }
    public void onMoving(boolean enabled) { this.perspectiveShadow = enabled; }
    public void onCropping(boolean enabled) { this.textRotate3D = enabled; }

    /** GrapAtt.is2007DocxVML: a VML shape, without gradient, opacity and line properties. */
    public boolean vmlShape;

    /** GrapAtt.isSupportBgFillStyle. */
    public boolean bgFillStyle;

    /** GrapAtt.isSupportArtisticEffects. */
    public boolean artisticEffects;

    /** GrapAtt.isSupportPerspectiveShadowForPPT. */
    public boolean perspectiveShadow;

    /** GrapAtt.isSupportTxt3DRotate. */
    public boolean textRotate3D;

    /**
     * Returns vmlShape, so it follows onSizeChanged; likewise canRedo follows onScaling, canCut
     * onRotating, canPaste onMoving and canDelete onCropping. Example: onScaling(true) followed by
     * canRedo() gives true, while isScaling() stays false.
     */
    public boolean canUndo() {
        return vmlShape;
    }

    public boolean canRedo() {
        return bgFillStyle;
    }

    public boolean canCut() {
        return artisticEffects;
    }

    /** GrapAtt.isODTFrame (kept as guideShown): the frame takes no line properties. */
    public boolean canCopy() {
        // Unlike the other can* methods, this reads a setter-managed flag, so setGuideShown(true)
        // makes it return true and reset makes it return false.
        return guideShown;
    }

    public boolean canPaste() {
        return perspectiveShadow;
    }

    public boolean canDelete() {
        return textRotate3D;
    }
}
