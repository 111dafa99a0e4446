/*
 * Six frequency constants; ordinal() follows declaration order, so NONE is 0.
 */
package com.pelrolor.Constants;

public enum AlarmFrequency {
	NONE,ONETIME,HOUR,DAILY,WEEKLY,MONTHLY
}
