/*
 * Seven location provider constants, including UNKNOW, NOTAVAILABLE and MOCK.
 */
package com.pelrolor.Constants;

public enum LocProvider {
	NONE,UNKNOW,GPS,NETWORK,PASSIVE,NOTAVAILABLE,MOCK
}
