/*
 * Names measurement protocols, from DL and UL to the CUSTOM variants.
 */
package com.pelrolor.constant;

public enum Protocol {
	DL,
	UL,
	LATENCY,
	WEB,
	WAIT,
	STREAM,
	SMS,
	CALL,
	LIST,
	ELSE,
	CUSTOM_DL,
	CUSTOM_UL;

}
