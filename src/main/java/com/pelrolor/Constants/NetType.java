/*
 * Eight network type constants, ending with ELSE and NOTAVAILABLE.
 */
package com.pelrolor.Constants;

public enum NetType {
	CELLULAR,WIFI,ETHERNET,WIMAX,BLUETOOTH,ISHO,ELSE,NOTAVAILABLE
}
