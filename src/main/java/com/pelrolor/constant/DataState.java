/*
 * Names data connection states, from disconnected through suspended to unknown.
 */
package com.pelrolor.constant;

public enum DataState {
	//data state
	DATA_DISCONNECTED,
	DATA_CONNECTING,
	DATA_CONNECTED,
	DATA_SUSPENDED,
	DATA_UNKNOW

}
