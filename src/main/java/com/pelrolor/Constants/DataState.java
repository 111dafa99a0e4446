/*
 * Five data state constants; DATA_UNKNOW is last, with ordinal 4.
 */
package com.pelrolor.Constants;

public enum DataState {
	DATA_DISCONNECTED,
    DATA_CONNECTING,
    DATA_CONNECTED,
    DATA_SUSPENDED,
    DATA_UNKNOW
}
