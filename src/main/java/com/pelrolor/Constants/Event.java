/*
 * Six event constants, with NONE first at ordinal 0.
 */
package com.pelrolor.Constants;

public enum Event {
	NONE,HALLOWEEN,CHRISTMAS,VALENTINE,BIRTHDAY,SUMMER		
}
