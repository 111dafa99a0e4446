/*
 * Two running modes: LOW_ENERGY at ordinal 0, STANDARD at ordinal 1.
 */
package com.pelrolor.Constants;

public enum RunningMode {
	LOW_ENERGY,STANDARD
}
