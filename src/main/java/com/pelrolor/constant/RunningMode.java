/*
 * Names the two running modes, LOW_ENERGY and STANDARD.
 */
package com.pelrolor.constant;

public enum RunningMode {
    LOW_ENERGY,
    STANDARD
}
