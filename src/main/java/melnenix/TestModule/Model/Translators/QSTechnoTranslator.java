/*
 * Maps a packed network-technology int to one ServerTestTechno label, which getTypeFromTechno can
 * then fold into a coarser ServerTestType. convert splits off the network-type and cellular-family
 * bits and tries exact equality with QSNetworkTechno values. It then falls back to mask tests
 * whose order decides which label wins. Both methods are static and share no state.
 */
package melnenix.TestModule.Model.Translators;

import melnenix.TestModule.Model.QSNetworkTechno;

/**
 *  this class centralizes the transformation between the network technology bit field
 *  and the server test technology / test type model
 */
public class QSTechnoTranslator
{
    /**
     * The low 16 bits hold individual technology flags; the EVDO and HSPA masks below are subsets
     * of it.
     */
    public final static int singleTechnoBitMask = 0x0000FFFF;
    /**
     * Five network-type bits, of which convert names only four single-bit patterns, so any other
     * pattern counts as none of them.
     */
    public final static int networktypeBitMask = 0x01F00000;
    /**
     * As convert reads it, 0x00010000 marks 2G, 0x00020000 3G, 0x00040000 4G and 0x00080000 5G.
     */
    public final static int cellularFamilyBitMask = 0x000F0000;
    /**
     * Bits 0x04 to 0x10, read only for a pure-3G ISHO value.
     */
    public final static int evdoBitMask = 0x0000001C;
    /**
     * Bits 0x20 to 0x80, read the same way for HSPA.
     */
    public final static int hspaBitMask = 0x000000E0;

    /**
     * Accepts any int. A value with no type bits, such as 0, comes out as ISHO unless it equals a
     * listed value.
     */
    public static ServerTestTechno convert(int netTechno)
    {
        /*
        the network type bits tell the kind of network; for the 0x00100000 type
        the cellular family bits tell which generations (2G/3G/4G/5G) are involved
         */
        int netWorkType = netTechno & networktypeBitMask;
        // Each flag needs the type bits to equal one pattern exactly, so a value with two type
        // bits, such as 0x00300000, sets none of them.
        boolean isEthernet = (netWorkType == 0x00800000);
        boolean isIsho = (netWorkType == 0x00100000);
        boolean isWifi = (netWorkType == 0x00200000);
        boolean isNotAvailable = (netWorkType == 0x00400000);

        // True only when the family bits are exactly one generation; 0x00160000 gives family
        // 0x00060000, so all four stay false.
        boolean isAll5G = (isIsho && (netTechno & cellularFamilyBitMask) == 0x00080000);
        boolean isAll4G = (isIsho && (netTechno & cellularFamilyBitMask) == 0x00040000);
        boolean isAll3G = (isIsho && (netTechno & cellularFamilyBitMask) == 0x00020000);
        boolean isAll2G = (isIsho && (netTechno & cellularFamilyBitMask) == 0x00010000);

        // Exact matches come first, so listed values never reach the mask tests. After them, an
        // ISHO value whose family is exactly 3G and whose low bits use only EVDO bits, e.g.
        // 0x0012000C, gives EVDO (HSPA likewise), ahead of ALL3G. Mixed or absent type bits then
        // give ISHO, before WIFI and ETHERNET. Single-generation ISHO values give ALLxG, and
        // leftovers with the not-available type give NOTAVAILABLE. An ISHO value mixing
        // generations takes the highest one: 0x001C0000 gives ISHO5G and 0x00130000 gives ISHO3G.
        if (netTechno == QSNetworkTechno.edge.getValue())
            return ServerTestTechno.EDGE;
        else if (netTechno == QSNetworkTechno.gprs.getValue())
            return ServerTestTechno.GPRS;
        else if (netTechno == QSNetworkTechno.umts.getValue())
            return ServerTestTechno.UMTS;
        else if (netTechno == QSNetworkTechno.hspap.getValue())
            return ServerTestTechno.HSPAP;
        else if (netTechno == QSNetworkTechno.ehrpd.getValue())
            return ServerTestTechno.EHRPD;
        else if (netTechno == QSNetworkTechno.xrtt.getValue())
            return ServerTestTechno.xRTT;
        else if (netTechno == QSNetworkTechno.lte.getValue())
            return ServerTestTechno.LTE;
        else if (netTechno == QSNetworkTechno.lteAdvance.getValue())
            return ServerTestTechno.LTE_A;
        else if (netTechno == QSNetworkTechno.nr.getValue())
            return ServerTestTechno.NR;
        else if (netTechno == QSNetworkTechno.nr_nsa.getValue())
            return ServerTestTechno.NR_NSA;
        else if (netTechno == QSNetworkTechno.iden.getValue())
            return ServerTestTechno.ELSE;

        else if (netTechno == QSNetworkTechno.wifi_adsl.getValue())
            return ServerTestTechno.ADSL;
        else if (netTechno == QSNetworkTechno.wifi_fiber.getValue())
            return ServerTestTechno.FIBER;
        else if (netTechno == QSNetworkTechno.wifi_rtc.getValue())
            return ServerTestTechno.RTC;
        else if (netTechno == QSNetworkTechno.wifi_other.getValue())
            return ServerTestTechno.WIFI_OTHER;
        else if (netTechno == QSNetworkTechno.notAvailable.getValue())
            return ServerTestTechno.NOTAVAILABLE;
        else if(isIsho && isAll3G && (netTechno & evdoBitMask) > 0 && (netTechno & (singleTechnoBitMask&~evdoBitMask)) == 0)
            return ServerTestTechno.EVDO;
        else if(isIsho && isAll3G && (netTechno & hspaBitMask) > 0 && (netTechno & (singleTechnoBitMask&~hspaBitMask)) == 0)
            return ServerTestTechno.HSPA;
        else if (!isIsho && !isWifi && !isNotAvailable && !isEthernet)
            return ServerTestTechno.ISHO;
        else if (isWifi)
            return ServerTestTechno.WIFI;
        else if (isEthernet)
            return ServerTestTechno.ETHERNET;
        else if (isAll2G)
            return ServerTestTechno.ALL2G;
        else if (isAll3G)
            return ServerTestTechno.ALL3G;
        else if (isAll4G)
            return ServerTestTechno.ALL4G;
        else if (isAll5G)
            return ServerTestTechno.ALL5G;
        else if (netTechno == QSNetworkTechno.unhandled.getValue())
            return ServerTestTechno.UNKNOWN;
        else if (isNotAvailable)
            return ServerTestTechno.NOTAVAILABLE;
        else if(isIsho && (netTechno & 0x00080000) > 0  && !isAll5G)
            return ServerTestTechno.ISHO5G;
        else if(isIsho && (netTechno & 0x00040000) > 0  && !isAll4G)
            return ServerTestTechno.ISHO4G;
        else if(isIsho && (netTechno & 0x00040000) == 0  && (netTechno & 0x00020000) > 0  && !isAll3G)
            return ServerTestTechno.ISHO3G;
        else if((netTechno & 0x00400000) > 0  && (netTechno & 0x00010000) > 0  && !isAll2G)
            return ServerTestTechno.ISHO2G;
        else
            return ServerTestTechno.ELSE;
    }

    /**
     * Coarse grouping that getTypeFromTechno derives from a ServerTestTechno; convert never
     * returns it directly.
     */
    public enum ServerTestType
    {
        WIFI,
        CELLULAR,
        NOTAVAILABLE,
        ISHO,
        ETHERNET,
        UNKNOWN
    }

    /**
     * Labels produced by convert; ISHO3G to ISHO5G name an ISHO value spanning several generations
     * by its highest one.
     */
    public enum ServerTestTechno
    {
        WIFI,
        ADSL,
        RTC,
        FIBER,
        WIFI_OTHER,
        LTE,
        HSPA,
        UMTS,
        ALL3G,
        EDGE,
        GPRS,
        ALL2G,
        ISHO,
        ELSE,
        NOTAVAILABLE,
        UNKNOWN,
        HSPAP,
        EVDO,
        EHRPD,
        xRTT,
        LTE_A,
        ALL4G,
        ISHO2G,
        ISHO3G,
        ISHO4G,
        ETHERNET,
        NR,
        NR_NSA,
        ALL5G,
        ISHO5G
    }

    /**
     * Input must be non-null, since a switch on a null enum throws NullPointerException. ISHO
     * stays its own type while ISHO2G to ISHO5G count as CELLULAR.
     */
    public static ServerTestType getTypeFromTechno(ServerTestTechno techno)
    {
        // Every constant has a case below, so this default applies only to a constant without one.
        ServerTestType serverTestType = ServerTestType.UNKNOWN;
        switch(techno)
        {
            case WIFI:
            case ADSL:
            case RTC:
            case FIBER:
            case WIFI_OTHER:
                serverTestType = ServerTestType.WIFI;
                break;

            case LTE_A:
            case NR:
            case NR_NSA:
            case LTE:
            case GPRS:
            case HSPA:
            case HSPAP:
            case ALL2G:
            case ALL3G:
            case ALL4G:
            case ALL5G:
            case UMTS:
            case EDGE:
            case EVDO:
            case EHRPD:
            case xRTT:
            case ISHO2G:
            case ISHO3G:
            case ISHO4G:
            case ISHO5G:
                serverTestType = ServerTestType.CELLULAR;
                break;

            // ELSE, the fallback of convert, maps to UNKNOWN, whereas the UNKNOWN label itself
            // maps to NOTAVAILABLE.
            case ELSE:
                serverTestType = ServerTestType.UNKNOWN;
                break;

            case NOTAVAILABLE:
            case UNKNOWN:
                serverTestType = ServerTestType.NOTAVAILABLE;
                break;

            case ISHO:
                serverTestType = ServerTestType.ISHO;
                break;

            case ETHERNET:
                serverTestType = ServerTestType.ETHERNET;
                break;
        }

        return serverTestType;
    }
}
