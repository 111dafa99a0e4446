package com.pelrolor.Constants;

/**
 * Define the type of location for posted data
 * LocationType cannot be UNKNOW
 */
public enum LocationType {
	/**
	 * No UNKNOW constant exists here; NOTSPECIFIED, declared first, has ordinal 0.
	 */
	NOTSPECIFIED,CAR,METRO,TRAIN,HOME,OFFICE,COMMERCIAL,URBAN,SEASONAL,COUNTRYSIDE,REPEATED,INDOOR,OUTDOOR
}
