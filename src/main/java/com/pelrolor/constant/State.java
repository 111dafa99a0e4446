package com.pelrolor.constant;

/**
 * Enumeration : State. Mapping des états possible du résultat du test en cours;
 * 
 */
public enum State {
	OK,
	EC,
	HR,
	TO,
	NOTSPECIFIED,
	CO
}
