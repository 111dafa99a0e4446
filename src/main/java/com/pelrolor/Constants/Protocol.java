/*
 * Eleven protocol constants; ELSE is last, so its ordinal is 10.
 */
package com.pelrolor.Constants;

public enum Protocol {
	DL,UL,LATENCY,WEB,WAIT,STREAM,SMS,CALL,LIST,MMS,ELSE
}
