package com.privenex.office.docview.editobject;

/**
 * A plain holder of edit flags. The setters only assign values and never invoke the on* hooks
 * below.
 */
public class ToggleFlags {

    public boolean sizeChanged;

    public boolean rotating;

    public boolean scaling;

    public boolean moving;

    public boolean cropping;

    public boolean guideShown;

    /**
     * Clears every flag without calling any hook.
     */
    public void reset() {
        this.sizeChanged = false;
        this.rotating = false;
        this.scaling = false;
        this.moving = false;
        this.cropping = false;
        this.guideShown = false;
    }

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
     * These hooks are empty here, and nothing in this class calls them. Subclasses may override
     * them.
     */
    public void onSizeChanged(boolean enabled) { }
    public void onRotating(boolean enabled) { }
    public void onScaling(boolean enabled) { }
    public void onMoving(boolean enabled) { }
    public void onCropping(boolean enabled) { }
}
