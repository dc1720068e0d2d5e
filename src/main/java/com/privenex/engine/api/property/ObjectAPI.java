/*
 * Base contract for placed document objects: ChartAPI and ShapeAPI extend it, so their singletons
 * also offer these position, size, rotation, 3D, shadow, reflection, fill and z-order operations.
 * Beyond DocTypeBase it adds only abstract methods, enums naming the style choices, and two small
 * value holders. Setters take either these enums or plain ints; getters return enums or holder
 * objects.
 */
package com.privenex.engine.api.property;

import app.share.DocTypeBase;

public abstract class ObjectAPI extends DocTypeBase{
    /**
     * Package-private, so only classes in this package can extend ObjectAPI.
     */
    ObjectAPI() {}

    /**
     * NONE is ordinal 0 here, as in Object3dFormat, Object3dRotation and ObjectFillSelector, but
     * ObjectShadow puts NONE last.
     */
    public enum ObjectAlign {
        NONE,
        LEFT,
        CENTER,
        RIGHT,
        TOP,
        MIDDLE,
        BOTTOM,
        DISTRIBUTE_HORIZONTALLY,
        DISTRIBUTE_VERTICALLY
    }

    public enum ObjectTextWrap {
        INLINE_WITH_LINE,
        INLINE_TOP_AND_BOTTOM,
        INLINE_WITH_TEXT,
        BOTTOM,
        RECT,
        THROUGH
    }

    public enum ObjectOrder {
        FIRST,
        FRONT,
        BACK,
        LAST
    }

    public enum ObjectReflection {
        SHAPE_REFLECT_STYLE1,
        SHAPE_REFLECT_STYLE2,
        SHAPE_REFLECT_STYLE3,
        SHAPE_REFLECT_STYLE4,
        SHAPE_REFLECT_STYLE5,
        SHAPE_REFLECT_STYLE6
    }

    /**
     * Nine OFFSET_ values (ordinals 0 to 8), nine INSIDE_ values (9 to 17) and five PERSPECTIVE_
     * values (18 to 22) precede NONE at ordinal 23, so a test for no shadow must compare with NONE
     * rather than with ordinal 0.
     */
    public enum ObjectShadow {
        OFFSET_LEFT_TOP,
        OFFSET_TOP,
        OFFSET_RIGHT_TOP,
        OFFSET_LEFT,
        OFFSET_CENTER,
        OFFSET_RIGHT,
        OFFSET_LEFT_BOTTOM,
        OFFSET_BOTTOM,
        OFFSET_RIGHT_BOTTOM,
        INSIDE_LEFT_TOP,
        INSIDE_TOP,
        INSIDE_RIGHT_TOP,
        INSIDE_LEFT,
        INSIDE_CENTER,
        INSIDE_RIGHT,
        INSIDE_LEFT_BOTTOM,
        INSIDE_BOTTOM,
        INSIDE_RIGHT_BOTTOM,
        PERSPECTIVE_UPPER_LEFT,
        PERSPECTIVE_UPPER_RIGHT,
        PERSPECTIVE_BOTTOM,
        PERSPECTIVE_LOWER_LEFT,
        PERSPECTIVE_LOWER_RIGHT,
        NONE
    }

    public enum Object3dFormat {
        NONE,
        CIRCLE,
        RELAXED_INSERT,
        CROSS,
        COOL_SLANT,
        ANGLE,
        SOFT_ROUND,
        CONVEX,
        SLOPE,
        DIVOT,
        RIBLET,
        HARD_EDGE,
        ART_DECO
    }
     /**
      * Ordinals run NONE 0, EXITS 1, isometric 2 to 5, axis 6 to 11, perspective 12 to 22 and
      * oblique 23 to 26; the group comments do not affect the numbering.
      */
     public  enum Object3dRotation {
         NONE,
         EXITS,
         /* Isometric*/
         ISOMETRIC_LEFT_DOWN,
         ISOMETRIC_RIGHT_UP,
         ISOMETRIC_TOP_UP,
         ISOMETRIC_BOTTOM_DOWN,
         /* Axis */
         AXIS_1_LEFT,
         AXIS_1_RIGHT,
         AXIS_1_TOP,
         AXIS_2_LEFT,
         AXIS_2_RIGHT,
         AXIS_2_TOP,
         /* Perspective */
         PERSPECITVE_FRONT,
         PERSPECITVE_LEFT,
         PERSPECITVE_RIGHT,
         PERSPECITVE_BELOW,
         PERSPECITVE_ABOVE,
         PERSPECITVE_RELAXED_MODERATELY,
         PERSPECITVE_RELAXED,
         PERSPECITVE_CONTRASTING_LEFT,
         PERSPECITVE_CONTRASTING_RIGHT,
         PERSPECITVE_HEROIC_EXTREME_LEFT,
         PERSPECITVE_HEROIC_EXTREME_RIGHT,
         /* Oblique */
         OBLIQUE_TOP_LEFT,
         OBLIQUE_TOP_RIGHT,
         OBLIQUE_BOTTOM_LEFT,
         OBLIQUE_BOTTOM_RIGHT
     }

    /**
     * Both holders are non-static inner classes with every field explicitly zeroed, so a new
     * instance reads as scale 0 and mode 0, or ratio 0, handle 0 and flags 0, until an
     * implementation fills it.
     */
    public class ObjectScaleInfo {
        public float scaleValue = 0;
        public int scaleMode = 0;
    }

    public class ObjectGeometryInfo {
        public float ratio = 0;
        public long handleId = 0;
        public int flags = 0;
    }

    public enum ObjectFillSelector {
        NONE,
        SOLID,
        GRADIENT,
        PICTURE,
        PATTERN,
        SLIDE_BACKGROUND
    }

    /**
     * Positions, angles, sizes, widths and opacity are passed as raw ints; units and valid ranges
     * are left to each implementation.
     */
    abstract public void setOffset(int posVertical, int posHorizontal);
    abstract public void setOffsetLocked(int posVertical, int posHorizontal, boolean locked);
    abstract public void setHandle(long handle);
    abstract public void setAlignment(ObjectAlign align);
    abstract public void setAnchor(int position);
    abstract public void setRotation(int angle);
    abstract public void setGroupIndex(int groupIndex);
    abstract public void setTextWrap(ObjectTextWrap textWrap);
    abstract public void setZOrder(ObjectOrder order);
    abstract public void set3dRotation(Object3dRotation opt3d);
    abstract public void set3dFormat(Object3dFormat opt3d);
    abstract public void setReflection(ObjectReflection reflectStyle);
    abstract public void setShadow(ObjectShadow shadowStyle);
    abstract public void setLineWidth(int width);
    abstract public void setMargin(int margin);
    abstract public void setOpacity(int value);
    abstract public void setVisible(boolean visible);
    abstract public void setSize(int width, int height);
    abstract public void setFlags(long flags);

    abstract public void setDepth(int depth);
    abstract public void setLocked(boolean locked);
    abstract public void setFillIndex(int index);
    abstract public void setBorderWidth(int borderWidth);

    /**
     * getScale returns a single float, while getScaleInfo returns an ObjectScaleInfo carrying both
     * a scale value and a mode.
     */
    abstract public float getScale();
    abstract public ObjectScaleInfo getScaleInfo();

    abstract public long getHandle();
    abstract public boolean isSelected();
    abstract public int getZIndex();
    abstract public Object3dRotation get3dRotation();
    abstract public Object3dFormat get3dFormat();
    abstract public ObjectGeometryInfo getGeometryInfo();
    abstract public ObjectFillSelector getFillType();
    abstract public ObjectReflection getReflection();
    abstract public ObjectShadow getShadow();
}
