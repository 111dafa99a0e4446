package com.pelrolor.constant;

/**
 * Enumeration : TestGpsEnabled. Possible test gps enabled;
 * 
 */
public enum TestGpsEnabled {
	/**
	 * SWITCH is a third value, so this cannot be replaced by a boolean.
	 */
	TRUE,
	FALSE,
	SWITCH
}
