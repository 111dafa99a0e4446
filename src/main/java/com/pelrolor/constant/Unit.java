package com.pelrolor.constant;

/**
 * Enumeration : Unit. Possible s unité de débit.
 * 
 */
public enum Unit {
	KBPS, // Kilo bit par seconde
	MBPS,
	KOS,
	MOS
}
