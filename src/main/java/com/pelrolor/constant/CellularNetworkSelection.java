/*
 * Names how a cellular network is selected: unknown, manual or automatic.
 */
package com.pelrolor.constant;

public enum CellularNetworkSelection {
	UNKNOW,
	MANUAL,
	AUTOMATIC
}
