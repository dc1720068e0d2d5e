package com.privenex.engine.api.property;

public abstract class PropertyManagerAPI extends ObjectAPI
{
	/**
	 * Set the loop option of current selected media.
	 * 
	 * @param isLoop - on/off option
	 */
	public abstract void setLoop(boolean isLoop);

	/**
	 * Retrieve whether selected media is set to loop 
	 * 
	 * @return true on, false off
	 */
	public abstract boolean isLoop();

	/** Gradient kind of the selected object's fill. */
	public abstract int getGradientKindType();

	/** Angle of the selected object's gradient fill. */
	public abstract void setColorRampAngle(int angle);
	
	//##############################################################################################################
	// CONSTRUCTION
	//##############################################################################################################
	PropertyManagerAPI(){}
	
	/**
	 * Lazily creates one shared ObjectPropertyImpl. The second null check inside the lock stops
	 * two threads that both saw null from each creating an instance.
	 */
	public static PropertyManagerAPI getInstance() {
		if(instance == null) {
			synchronized (PropertyManagerAPI.class) {	
				if(instance == null) 	instance = new ObjectPropertyImpl();
			}
		}
		return instance;
	}	
	private static volatile PropertyManagerAPI instance;
}
