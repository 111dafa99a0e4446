/*
 * Names calendar events such as Halloween or birthday, plus NONE.
 */
package com.pelrolor.constant;

public enum Event {
	NONE,
	HALLOWEEN,
	CHRISTMAS,
	VALENTINE,
	BIRTHDAY,
	SUMMER
}
