package com.pelrolor.Constants;

public enum DataActivity {
	/**
	 * No traffic
	 * @see android.telephony.TelephonyManager#DATA_ACTIVITY_NONE
	 */
	DATA_ACTIVITY_NONE,
	/**
	 * Receiving data
	 * @see android.telephony.TelephonyManager#DATA_ACTIVITY_IN
	 */
	DATA_ACTIVITY_IN,
	/**
	 * Sending data
	 * @see android.telephony.TelephonyManager#DATA_ACTIVITY_OUT
	 */
	DATA_ACTIVITY_OUT,
	/**
	 * Sending and receiving data
	 * @see android.telephony.TelephonyManager#DATA_ACTIVITY_INOUT
	 */
	DATA_ACTIVITY_INOUT,
	/**
	 * Waiting to act (dormant: decide to put device in low power mode)
	 * @see android.telephony.TelephonyManager#DATA_ACTIVITY_DORMANT
	 */
	DATA_ACTIVITY_DORMANT,
	DATA_ACTIVITY_UNKNOW
}
