/*
 * Four unit constants; reordering them changes their ordinal() values.
 */
package com.pelrolor.Constants;

public enum Unit {
	KBPS,MBPS,KOS,MOS
}
