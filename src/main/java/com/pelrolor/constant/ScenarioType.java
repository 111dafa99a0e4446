package com.pelrolor.constant;

/**
 * Enumeration : ScenarioType. Possible scenario for run.
 * 
 */
public enum ScenarioType {
	/**
	 * CycleHistoric parcels this by ordinal, so keep the constant order stable.
	 */
	QUICK,
	COMPLETE,
	CUSTOM,
	FULL
}
