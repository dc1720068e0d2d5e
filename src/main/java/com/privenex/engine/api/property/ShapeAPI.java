/*
 * Adds shape-specific fill, outline, gradient, style and rotation operations to ObjectAPI and
 * serves one lazily created ShapePropertyImpl through getShapeInstance. setMultiSelect is the only
 * method with a body here and forwards directly to the engine through the inherited evInterface
 * field.
 */
package com.privenex.engine.api.property;

import android.graphics.Bitmap;

public abstract class ShapeAPI extends ObjectAPI{

	private static volatile ShapeAPI shapeInstance = null;

	ShapeAPI() {}

	/**
	 * Same double-checked locking as the other singletons: the unbraced outer if guards the whole
	 * synchronized block, and volatile on shapeInstance publishes the built object to other
	 * threads.
	 */
	public static ShapeAPI getShapeInstance() {
		if (shapeInstance == null)
			synchronized (ShapeAPI.class) {
				if (shapeInstance == null) {
					shapeInstance = new ShapePropertyImpl();
				}
			}

		return shapeInstance;
	}
	
	/**
	 * INVALID takes ordinal 0, so the first real direction, DOWN, is 1, and LINEAR_ANGLE is last
	 * at 18.
	 */
	public enum GradientDirection {
        INVALID,
	    DOWN,
	    UP,
	    LEFT,
	    RIGHT,
	    TOP_LEFT_TO_BOTTOM_RIGHT,
	    TOP_RIGHT_TO_BOTTOM_LEFT,
	    BOTTOM_LEFT_TO_TOP_RIGHT,
	    BOTTOM_RIGHT_TO_TOP_LEFT,
	    FROM_CENTER,
	    FROM_TOP_LEFT_CORNER,
	    FROM_TOP_RIGHT_CORNER,
	    FROM_BOTTOM_LEFT_CORNER,
	    FROM_BOTTOM_RIGHT_CORNER,
	    HORIZONTAL_IN,
	    HORIZONTAL_OUT,
	    VERTICAL_IN,
	    VERTICAL_OUT,
	    LINEAR_ANGLE
	};
	
	/**
	 * direction starts null and the positions and colors start at 0 until an implementation fills
	 * them; colors are held as long values.
	 */
	public class ShapeGradientInfo {
	    public int endPosition;
	    public GradientDirection direction;
	    public int startPosition;
	    public long endColor;
	    public long startColor;
	};
	
	public class ShapeFillParams {
	    public boolean tiled;
	    public boolean rotated;
	    public long startAlpha;
	    public long endAlpha;
	    public long fillId;
	    public long blendValue;
	};

    // Turns multi-object selection on or off in the engine.
    public void setMultiSelect(boolean enable) {
        // The engine call takes an int flag, so true is sent as 1 and false as 0.
        evInterface.ISetMultiSelect(enable ? 1 : 0);
    }

    abstract public void setOutlineWidth(int width);        // 라인 두께 적용
    abstract public void setFillBitmap(Bitmap bitmap);               // 채우기 --> 그림으로 채우기
    abstract public void setFillColor(int startColor, int endColor, int direction);
    abstract public void setShapeStyle(int nStyle);
    abstract public void setGradientInfo(ShapeGradientInfo gradientInfo);

    abstract public ShapeFillParams applyFillParams(ShapeFillParams fillParams);
    abstract public void setTextureTile(int boTilemode, int iAlign);     // 채우기 -> 그림 채우기 적용

	abstract public boolean isFilled();
	abstract public int getShapeType();
	abstract public ShapeGradientInfo getGradientDetails();
	abstract public int getStyleValue(int styleType);

	/** Rotates the selected shape by 90 degrees: clockwise when true, else counter-clockwise. */
	abstract public void rotate90(boolean clockwise);
}
