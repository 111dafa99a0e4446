package melnenix.TestModule.Model;

import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * QSNetworkTechno
 * Enumeration of Network Techno
 *
 */
public enum QSNetworkTechno {

    //2G
    /** General Pack radio service (2G) **/
    gprs(0x110001),
    /** GSM (2G) **/
    gsm(0x110002),
    /** Enhanced Data Rate for GSM Evolution (2G) **/
    edge(0x110004),
    /** CDMA (2G) **/
    cdma(0x110008),
    /** IDEN (2G) **/
    iden(0x110010),


    // 3G
    /** XRTT (3g) **/
    xrtt( 0x120001 ),
    /** UMTS (3g) **/
    umts( 0x120002 ),
    /** EVDO 0 (3g) **/
    evdo0( 0x120004 ) ,
    /** EVDO A (3g) **/
    evdoA( 0x120008 ) ,
    /** EVDO B (3g) **/
    evdoB( 0x120010 ),
    /** High Speed DOWNLINK ACCESS (3g) **/
    hsdpa( 0x120020 ),
    /** High Speed UPLINK ACCESS (3g) **/
    hsupa( 0x120040 ) ,
    /** HSPA (3g) **/
    hspa( 0x120080 ),
    /** HSPAP (3g) **/
    hspap( 0x120100 ) ,
    /** EHRPD (3g) **/
    ehrpd( 0x120200 ) ,
    /** TDCDMA (3g) **/
    tdcdma( 0x120400 ) ,



    // 4G
    /** LTE (4g) **/
    lte( 0x140001 ),
    /** LTE Advance (4g) **/
    lteAdvance( 0x140002 ) ,

    // 5G
    /** NR 1 (5g) **/
    nr( 0x180004 ),
    /** NR 1 Non standalone (5g) NSA dual connectivity support **/
    nr_nsa( 0x180008 ),

    // WIFI
    /** WIFI **/
    wifi( 0x200001 ),

    /** IW LAN **/
    iwlan ( 0x200002 ),

    /**
     * These wifi subtypes sit in the 0x2000xx range with bit 0x80 set, so like wifi and iwlan they
     * mask to 0x200000 in QSNetworkFamily.getBestFamily.
     */
    wifi_adsl ( 0x200081 ),
    wifi_fiber( 0x200082 ),
    wifi_rtc  ( 0x200084 ),
    wifi_other( 0x200088 ),

    // ETHERNET
    /** ETHERNET **/
    ethernet( 0x800000 ),

    // Only for ISHO
    unhandled( 0x400001 ),
    /**
     * unhandled and notAvailable share 0x400000, which getBestFamily reads as the isho network
     * type.
     */
    notAvailable( 0x400002 );


    /**
     * Values follow the layout that QSNetworkFamily masks read: 0x100000 marks cellular, 0x10000,
     * 0x20000, 0x40000 and 0x80000 the generation, and the low 16 bits the techno. Each value must
     * stay unique, since a duplicate would overwrite its earlier entry in this map.
     */
    private static final Map<Integer,QSNetworkTechno> lookup = new HashMap<Integer,QSNetworkTechno>();
    static {
        // Runs after all constants are built, so values() is complete here.
        for(QSNetworkTechno s : values())
            lookup.put(s.getValue(), s); }

    /**
     * Constructs a Network Techno from an int value
     * @param value
     */
	private QSNetworkTechno(int value)
	{
		this.value = value;
	}

	/**
	 * Returns the value of a Techno
	 * @return the value
	 */
	public int getValue() { return value; }

	/**
	 * Returns the Family from a given Techno
	 * @param networkTechno the techno source
	 * @return The QSNetworkFamily of the techno
	 */
	public static QSNetworkFamily getFamily (QSNetworkTechno networkTechno ) {

		// A null techno throws NullPointerException. iwlan has no case here and falls to
		// unknownFamily.
		switch (networkTechno) {
			case gprs:
			case gsm:
			case cdma:
			case edge:
			case iden:
				return QSNetworkFamily._2GFamily;


			case umts:
			case evdo0:
			case evdoA:
			case evdoB:
			case hsdpa:
			case hsupa:
			case xrtt:
			case hspa:
			case hspap:
			case ehrpd:
			case tdcdma:
				return QSNetworkFamily._3GFamily;

			case lte:
			case lteAdvance:
				return QSNetworkFamily._4GFamily;

			case nr:
			case nr_nsa:
				return QSNetworkFamily._5GFamily;

			case wifi:
			case wifi_fiber:
			case wifi_adsl:
			case wifi_rtc:
			case wifi_other:
				return QSNetworkFamily.wifiFamily;

			case ethernet:
				return QSNetworkFamily.ethernetFamily;

			case unhandled:
			case notAvailable:
				return QSNetworkFamily.unknownFamily;

			default:
				return QSNetworkFamily.unknownFamily;
		}
	}
	/**
	 * {isCellular:}
	 * get if Techno is a cellular network
     * @return true if techno is cellular, else false
     */
	public boolean isCellular() {
		// Exactly the technos whose value carries the 0x100000 cellular bit.
		switch (this) {
			case gprs:
			case gsm:
			case edge:
			case cdma:
			case iden:
			case xrtt:
			case umts:
			case evdo0:
			case evdoA:
			case evdoB:
			case hsdpa:
			case hsupa:
			case hspa:
			case hspap:
			case ehrpd:
			case tdcdma:
			case lte:
			case lteAdvance:
			case nr:
			case nr_nsa:
				return true;

			default:
				return false;
		}
	}

	/**
	 * {isWifi:}
	 * get if Techno is a wifi network
	 * @return true if techno is wifi, else false
	 */
	public boolean isWifi(){
		// iwlan is not listed, so isUnknown is true for it, as for ethernet, unhandled and
		// notAvailable.
		switch (this) {
			case wifi:
			case wifi_adsl:
			case wifi_fiber:
			case wifi_rtc:
			case wifi_other:
				return  true;

			default:
				return false;
		}
	}

    /**
     * {isUnknown:}
     * get if Techno is neither cellular nor wifi
     * @return true if techno is neither cellular nor wifi, else false
     */
    public boolean isUnknown(){
        if  (isCellular() || isWifi())
            return false;
        else
            return true;
    }


	/**
	 * This method translate the non contiguous Android Techno id to our own Techno id.
	 * @param androidTechno Int representing the internal id of a Techno network under Android
	 * @return QSNetworkTechno. Return notAvailable if the techno is unknown, unhandled if it has no mapping
	 */
	public static QSNetworkTechno getQSTechnoFromAndroidTechno(int androidTechno){
		// Case labels must be distinct constants, so a platform constant equal to 125, 126 or 19
		// would stop this switch from compiling.
		switch (androidTechno)
        {
            // extended codes outside the platform constants
            case 125:
                return nr_nsa;
            case 126:
                return lteAdvance;

            // Kept apart from unhandled, which the default returns for codes that have no case.
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                Log.i("getQSTechnoFromAndroid", "UNKNOWN TECHNO");
                return notAvailable;

            case TelephonyManager.NETWORK_TYPE_LTE:
                return lte;
            // LTE carrier aggregation
            case 19:
                return lteAdvance;

            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return evdo0;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return evdoA;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return evdoB;

            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return ehrpd;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return hsdpa;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return hspa;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return hspap;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return hsupa;

            case TelephonyManager.NETWORK_TYPE_CDMA:
                return cdma;

            case TelephonyManager.NETWORK_TYPE_GSM:
                return gsm;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return gprs;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return edge;

            case TelephonyManager.NETWORK_TYPE_UMTS:
                return umts;


            case TelephonyManager.NETWORK_TYPE_IDEN:
                return iden;


            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return xrtt;

            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return  tdcdma;

            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return  iwlan;

            case TelephonyManager.NETWORK_TYPE_NR:
                return nr;

            default:
                return unhandled;
        }
	}

	/**
	 * Keyed by techno value, not enum ordinal: fromOrdinal(0x140001) returns lte, while
	 * fromOrdinal(0) or any unlisted int returns null.
	 */
	public static QSNetworkTechno fromOrdinal( int ord ) {
		return lookup.get( ord );
	}

	/**
	 * {getBestFamilyFromAlltechnos:}
	 * Not implemented, always returns null
	 * @param alltechos the technos source
     * @return null
     */
	public static QSNetworkFamily getBestFamilyFromAlltechnos(int alltechos){
		return  null;
    }

    // Values
    private int value;
}
