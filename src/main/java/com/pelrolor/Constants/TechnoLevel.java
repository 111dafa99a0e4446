package com.pelrolor.Constants;

//Used to quickly determine if the radio technology currently used is good or not
public enum TechnoLevel {
	/**
	 * Ordinals run from _NOTAVAILABLE at 0 up to _4G_plus at 5.
	 */
	_NOTAVAILABLE,_WIFI,_2G,_3G,_4G,_4G_plus
}
