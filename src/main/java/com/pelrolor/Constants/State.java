package com.pelrolor.Constants;

/**
 * http state for an URL get
 */
public enum State {
	/**
	 * success, object found and sent back in echo
	 * @see com.pelrolor.Constants.State#EC
	 */
	OK,
	/**
	 * Echo failed, but the object found and data sent back
	 * @see com.pelrolor.Constants.State#OK
	 */
	EC,
	/**
	 * Host not found
	 */
	HR,
	/**
	 * Timeout
	 */
	TO,
	/**
	 * nothing specified : scenario type other than http check
	 * @see com.pelrolor.Constants.ScenarioType
	 */
	NOTSPECIFIED,
	/***
	 * HTTP Connection, but no data, nothing more
	 */
	CO		
}
