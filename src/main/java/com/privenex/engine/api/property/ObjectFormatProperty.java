/*
 * Abstract picture-format API reached through a lazily created singleton; getInstance uses
 * double-checked locking on the volatile field, so concurrent first calls build a single
 * ObjectFormatPropertyImpl.
 */
package com.privenex.engine.api.property;

/**
 * <pre>
 *  Object의 Format properties를 제어하는 API
 *  </pre>
 *
 */
public abstract class ObjectFormatProperty extends ObjectAPI {

	private static volatile ObjectFormatProperty instance = null;
	
	/**
	 * Package-private, so only this package can create or subclass it.
	 */
	ObjectFormatProperty() {}
	
	public static ObjectFormatProperty getInstance()
	{		
		if(instance == null)
			synchronized (ObjectFormatProperty.class) {
				if(instance == null)
					instance = new ObjectFormatPropertyImpl();
			}
		
		return instance;
	}
	
	public abstract int getPicturePreset();
	public abstract void setCropping(int nFlag, int nThumbType);
	public abstract void setBrightness(int nPercent);
	public abstract void setContrast(int nPercent);
	public abstract void setImageStylePreset(int nPictureStyleType);
	public abstract void resetPictureCorrection();
}
