/*
 * Three-way setting rather than a boolean: TRUE, FALSE or SWITCH.
 */
package com.pelrolor.Constants;

public enum TestGpsEnabled {
	TRUE,FALSE,SWITCH
}
