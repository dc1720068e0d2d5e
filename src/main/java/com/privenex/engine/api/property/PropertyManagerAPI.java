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
	private static PropertyManagerAPI instance;
}
