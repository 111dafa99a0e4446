package melnenix.TestModule.Model;

import android.util.Log;

import java.util.HashSet;

/**
 * getBestFamily compares these bit patterns with masked QSNetworkTechno values, and fromOrdinal
 * indexes this declaration order, so reordering constants changes what fromOrdinal returns.
 */
public enum QSNetworkFamily {
   /** ETHERNET connection **/
   ethernetFamily(0x800000),
   /**isho connection **/
   isho(0x400000),
   /** Cellular connection with undefined technologie**/
   cellularFamily(0x80000),
   /** WIFI connection **/
   wifiFamily(0x100000),
    /** UNKNOWN connection **/
   unknownFamily(0x200000),
   /** NO CONNECTION AVAILABLE **/
    notavailableFamily(0x200001),
   /** 2RG connection **/
   _2GFamily(0x8000),
   /** 3G connection **/
   _3GFamily(0x10000),
   /** 4G/LTE connection **/
   _4GFamily(0x20000),
   /**5G/nr connection **/
   _5GFamily(0x40000);


   /**
    * cellularFamilyBitMask keeps the generation bit of a techno and networktypeBitMask its
    * network-type bits; singleTechnoBitMask keeps the low 16 bits that tell technos apart within a
    * generation. hspaBitMask covers hsdpa, hsupa and hspa (0x20, 0x40, 0x80), and evdoBitMask
    * covers evdo0, evdoA and evdoB (0x04, 0x08, 0x10).
    */
   public static final int cellularFamilyBitMask = 0xF0000;
   public static final int hspaBitMask = 0xE0;
   public static final int evdoBitMask = 0x1C;
   public static final int networktypeBitMask = 0x1F00000;
   public static final int singleTechnoBitMask = 0xFFFF;

    /**
     * Cached once, since values() builds a new array on every call.
     */
    private static QSNetworkFamily[] allValues = values();

    /**
    * Constructs a Network family given an integer value
    * @param value
    */
    private QSNetworkFamily(int value) {
        this.value = value;
    }

    /**
     * Returns the value of a family
     * @return the value
     */
    public int getValue() {
        return value;
    }

    /**
     * Returns a QSNetworkFamily from a string representation
     * @param input The string representation, based on QSNetworkFamily name.
     * @return the family get from the string
     */
    public static QSNetworkFamily getFamilyFromString(String input){
        // Matching is exact and case-sensitive, and a null input throws NullPointerException.
        // "DEFAULT" gives cellularFamily, yet getStringFromFamily writes cellularFamily as
        // "CELLULAR", which maps back here to unknownFamily.
        switch (input){
            case "WIFI":
                return wifiFamily;
            case "2G":
                return _2GFamily;
            case "3G":
                return _3GFamily;
            case "4G":
                return _4GFamily;
            case "5G":
                return _5GFamily;
            case "DEFAULT":
                return cellularFamily;
            case "ISHO":
                return isho;
            case "NOTAVAILABLE":
                return notavailableFamily;
            case "ETHERNET":
                return ethernetFamily;
            default:
                return unknownFamily;
        }
    }

    /**
     * {getFamilyFromTechno:}
     * Get a QSNetworkFamily from a techno.
     * usually Techno is for instance GSM and we return 2G
     * @param techno the techno source
     * @return the Family
     */
    public static QSNetworkFamily getFamilyFromTechno(QSNetworkTechno techno){
        // A null techno throws NullPointerException. This differs from QSNetworkTechno.getFamily:
        // iwlan gives wifiFamily here, and unhandled and notAvailable give notavailableFamily, not
        // unknownFamily.
        switch (techno){
            case wifi:
                return QSNetworkFamily.wifiFamily;
            case iwlan:
                return QSNetworkFamily.wifiFamily;
            case ethernet:
                return QSNetworkFamily.ethernetFamily;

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

            case wifi_fiber:
                case wifi_adsl:
                case wifi_rtc:
                case wifi_other:
                return QSNetworkFamily.wifiFamily;

            case unhandled:
                return QSNetworkFamily.notavailableFamily;
            case notAvailable:
                return QSNetworkFamily.notavailableFamily;

            default:
                return QSNetworkFamily.unknownFamily;
        }
    }

    /**
     * {getStringFromFamily:}
     * Get a string representation from a QSNetworkFamily
     * For Ethernet Family, WIFI Family, 2G Family, 3G Family, 4G Family, 5G Family, cellular family, isho and not available family will be return the string representation
     * For other families, it will return UNKNOWN
     * @param family the family source
     * @return the Family as a string
     */
    public static String getStringFromFamily(QSNetworkFamily family){
        switch (family) {
            case ethernetFamily:
                return "ETHERNET";
            case wifiFamily:
                return "WIFI";
            case _2GFamily:
                return "2G";
            case _3GFamily:
                return "3G";
            case _4GFamily:
                return "4G";
            case _5GFamily:
                return "5G";
            case cellularFamily:
                return "CELLULAR";
            case isho:
                return "ISHO";
            case notavailableFamily:
                return "NOTAVAILABLE";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * isEthernetFamily
     * @return YRS if the family is ethernet, else NO
     */
    public boolean isEthernetFamily() {
        return this == ethernetFamily;
    }

    /**
     * isWifiFamily
     * @return YRS if the family is wifi, else NO
     */
    public boolean isWifiFamily() { return this == wifiFamily; }

    /**
     * isCellularFamily
     * @return YRS if the family is cellular, else NO
     */
    public boolean isCellularFamily() {
        // isho, ethernet, wifi, unknown and not-available families all count as not cellular.
        return this == cellularFamily || this == _2GFamily || this == _3GFamily || this == _4GFamily || this == _5GFamily;
    }

    /**
     * {getBestFamily:}
     * Get the best family of a list. For cellular networks, the best family is retrieved from the best techno in the list
     * @param techList a list a technos
     * @return the best family
     */
    public static QSNetworkFamily getBestFamily(HashSet<Integer> techList) {
        int alltechnos, net, cell;
        boolean isEthernet, isWifi, isUnknown, isISHO, canUse5G, canUse4G, canUse3G, canUse2G;


        // Example: lte 0x140001 and nr 0x180004 combine to 0x1C0005, so net is 0x100000 and cell
        // is 0xC0000.
        alltechnos = computeAlltechno(techList);

        // Every cellular techno carries 0x100000, the same value as wifiFamily, so isWifi is true
        // exactly when all technos are cellular. Wifi technos mask to 0x200000 and set isUnknown,
        // which the chain below reports as wifiFamily; unhandled and notAvailable mask to 0x400000
        // and set isISHO.
        net = alltechnos & networktypeBitMask;
        cell = alltechnos & cellularFamilyBitMask;
        isEthernet = net == ethernetFamily.getValue();
        isWifi = net == wifiFamily.getValue();
        isUnknown = net == unknownFamily.getValue();
        isISHO = net == isho.getValue();

        // cellular bits carried by the technos: 0x10000 2G, 0x20000 3G, 0x40000 4G, 0x80000 5G
        canUse5G = isWifi && cell == 0x80000;
        // Each canUse flag holds only when the whole list is cellular and from a single
        // generation. The chain below tries exact single-techno values first, then
        // single-generation lists, then mixed generations; the hspa and evdo tests return the same
        // 3G as plain canUse3G.
        canUse4G = isWifi && cell == 0x40000;
        canUse3G = isWifi && cell == 0x20000;
        canUse2G = isWifi && cell == 0x10000;

        // single techno
        if (alltechnos == QSNetworkTechno.edge.getValue() || alltechnos == QSNetworkTechno.gprs.getValue())
            return _2GFamily;
        else if (alltechnos == QSNetworkTechno.hspap.getValue() || alltechnos == QSNetworkTechno.ehrpd.getValue() || alltechnos == QSNetworkTechno.umts.getValue()|| alltechnos == QSNetworkTechno.xrtt.getValue())
            return _3GFamily;
        else if (alltechnos == QSNetworkTechno.lte.getValue() || alltechnos == QSNetworkTechno.lteAdvance.getValue())
                return _4GFamily;
        else if (alltechnos == QSNetworkTechno.nr.getValue() || alltechnos == QSNetworkTechno.nr_nsa.getValue())
            return _5GFamily;
        else if (alltechnos == QSNetworkTechno.iden.getValue() || alltechnos == QSNetworkTechno.notAvailable.getValue())
                return unknownFamily;
            else
            // Wifi
            if (isWifi && canUse3G && (alltechnos & hspaBitMask) > 0 && (alltechnos & singleTechnoBitMask & ~hspaBitMask) == 0) // only hspa techno is allowed
                return _3GFamily;
            else if (isWifi && canUse3G && (alltechnos & evdoBitMask) > 0 && (alltechnos & singleTechnoBitMask & ~evdoBitMask) == 0) // only evdo techno is allowed
                return _3GFamily;
            else if (isWifi && canUse4G)
                return _4GFamily;
            else if (isWifi && canUse2G)
                return _2GFamily;
            else if (isWifi && canUse3G)
                return _3GFamily;
            else if (isWifi && canUse5G)
                return _5GFamily;
            else if (isWifi) {
                // Cellular technos of several generations: the highest wins, so cell 0xC0000 (4G
                // and 5G) gives 5G and 0x50000 (2G and 4G) gives 4G.
                if ((cell & 0x80000) > 0)
                    return _5GFamily;
                else if ((cell & 0x40000) > 0)
                    return _4GFamily;
                else if ((cell & 0x20000) > 0)
                    return _3GFamily;
                else
                    return _2GFamily;
            }
            else if (!isWifi && !isUnknown && !isISHO && !isEthernet ) {
                // Reached for lists mixing network types, e.g. cellular plus wifi gives net
                // 0x300000 and wifi plus ethernet gives 0xA00000; both report isho.
                return isho;
            }
            else if (isUnknown)
                return wifiFamily;
            else if (isEthernet)
                return ethernetFamily;
            else if (alltechnos == QSNetworkTechno.unhandled.getValue() || isISHO) {
                // A lone unhandled, or unhandled with notAvailable (0x400003), arrives here
                // through isISHO; the final else gives the same result.
                return unknownFamily;
            } else {
                return unknownFamily;
            }

    }

    /**
     * Returns a computed techno from a techno list.<br>
     * NOTE: Combines all the values of the list with a bitwise OR.
     * @param technosList
     * @return an Integeger representing all the techno in the list
     */
    private static int computeAlltechno(HashSet<Integer> technosList) {
        // A null set, or a null element when unboxed, throws NullPointerException.
        int res = 0;
        for(Integer x : technosList)
            res |= x;
        // An empty list, or one holding only zeros, becomes notAvailable, which getBestFamily
        // turns into unknownFamily.
        if (res == 0)
            res = QSNetworkTechno.notAvailable.getValue();
        Log.i("QSNetworkFamily","computeAllTechno, res = "+res);
        return res;
    }

    /**
     * {fromOrdinal:}
     * Get Familly from the ordinal.
     * @param ord ordinal
     * @return Familly from the ordinal
     */
    public static QSNetworkFamily fromOrdinal(int ord) {
        // Negative or too-large ordinals fall back to unknownFamily instead of throwing.
        try {
            return allValues[ord];
        } catch (ArrayIndexOutOfBoundsException aioobe) {
            return QSNetworkFamily.unknownFamily;
        }
    }

    // Values
    private int value;
}
