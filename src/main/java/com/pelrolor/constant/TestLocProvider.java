/*
 * Names location sources a test may use, including SWITCH and GEOIP.
 */
package com.pelrolor.constant;

public enum TestLocProvider {
	NOTAVAILABLE,
	UNKNOW,
	GPS,
	NETWORK,
	SWITCH,
	MOCK,
	GEOIP
}
