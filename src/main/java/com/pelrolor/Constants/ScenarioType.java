/*
 * Four scenario types, QUICK through FULL, in declaration order.
 */
package com.pelrolor.Constants;

public enum ScenarioType {
	QUICK,COMPLETE,CUSTOM,FULL
}
