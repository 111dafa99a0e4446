/*
 * Names alarm repeat intervals, from NONE and ONETIME through MONTHLY.
 */
package com.pelrolor.constant;

public enum AlarmFrequency {
	NONE,
	ONETIME,
	HOUR,
	DAILY,
	WEEKLY,
	MONTHLY
}
