package com.pelrolor.Constants;

public enum TestLocProvider {
	//Set during the test campaign
	NOTAVAILABLE,
	UNKNOW,
	GPS,
	NETWORK,
	//use MOCK for client defined values (longi / lat)
	SWITCH,
	MOCK,
	/**
	 * GEOIP has no LocProvider counterpart, so converting by name fails for it.
	 */
	GEOIP		
}
