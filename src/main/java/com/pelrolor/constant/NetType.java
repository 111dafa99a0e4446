package com.pelrolor.constant;

/**
 * Enumeration : NetType. Types de réseau.
 * 
 */
public enum NetType {
	CELLULAR, WIFI, ETHERNET, WIMAX, BLUETOOTH, ISHO, ELSE, NOTAVAILABLE
}
