/*
 * Turns an Android SignalStrength snapshot into one value object with a field for each GSM,
 * CDMA/EVDO, LTE, TD-SCDMA and NR measurement. Every field starts as undefinedValue. A field is
 * replaced by an Integer only when the platform reports a usable number. The static builder picks
 * a path by OS level. From Android 10 (API 29) on, it reads the typed CellSignalStrength entries.
 * Below that, it uses the legacy SignalStrength getters and parses LTE and TD-SCDMA values out of
 * the space-separated text from SignalStrength.toString(). Both paths end in one constructor call,
 * and equals and hashCode then compare the captured readings.
 */
package melnenix.SystemMetrics.Job;

import android.os.Build;
import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.SignalStrength;

import java.util.Arrays;
import java.util.List;

import melnenix.TestModule.Model.Exceptions.QSGenericError;

import static melnenix.TestModule.Model.Exceptions.QSGenericError.undefinedValue;

/**
 * Holds one reading per radio technology. Fields are typed Object so each can carry either an
 * Integer measurement or the undefinedValue marker; callers must check which before casting.
 */
public class QSCellularSignalStrength implements Comparable {
    Object gsmSignalStrength;
    Object gsmBitErrorRate;
    Object cdmaDbm;
    Object cdmaEcio;
    Object evdoDbm;
    Object evdoEcio;
    Object evdoSnr;
    Object lteSignalStrength;
    Object lteRsrp;
    Object lteRsrq;
    Object lteRssnr;
    Object lteCqi;
    Object tdScdmaRscp;
    Object gsmDbm;
    /**
     * Boxed flag that the legacy path sets from SignalStrength.isGsm(); the API 29+ path always
     * leaves it true.
     */
    Boolean isGsm;

    Object lteDbm;
    Object lteAsu;
    Object lteLevel;

    Object nrAsu;
    Object nrLevel;
    Object nrDbm;
    Object nrCsiRsrp;
    Object nrCsiRsrq;
    Object nrCsiSinr;
    Object nrSsRsrp;
    Object nrSsRsrq;
    Object nrSsSinr;

    Object gsmAsu;
    Object gsmLevel;

    /**
     * Sentinel compared against every typed API 29+ getter and against the parsed LTE/TD-SCDMA
     * tokens; a value equal to Integer.MAX_VALUE is stored as undefinedValue instead. It matches
     * the value Android's CellInfo.UNAVAILABLE uses for an unreported field.
     */
    private static int INVALID_ = Integer.MAX_VALUE;

    /**
     * Stores all 29 arguments as given, with no checks. Every parameter except isGsm is Object, so
     * swapping two arguments compiles silently; buildQSCellularSignalStrength is the place where
     * the order is kept in step with this signature.
     */
    public QSCellularSignalStrength(Object gsmSignalStrength, Object gsmBitErrorRate, Object cdmaDbm, Object cdmaEcio, Object evdoDbm, Object evdoEcio, Object evdoSnr, Object lteSignalStrength, Object lteRsrp, Object lteRsrq, Object lteRssnr, Object lteCqi, Object tdScdmaRscp, Object gsmDbm, boolean isGsm, Object lteDbm, Object lteAsu, Object lteLevel, Object nrAsu, Object nrLevel, Object nrDbm, Object nrCsiRsrp, Object nrCsiRsrq, Object nrCsiSinr, Object nrSsRsrp, Object nrSsRsrq, Object nrSsSinr, Object gsmAsu, Object gsmLevel) {
        this.gsmSignalStrength = gsmSignalStrength;
        this.gsmBitErrorRate = gsmBitErrorRate;
        this.cdmaDbm = cdmaDbm;
        this.cdmaEcio = cdmaEcio;
        this.evdoDbm = evdoDbm;
        this.evdoEcio = evdoEcio;
        this.evdoSnr = evdoSnr;
        this.lteSignalStrength = lteSignalStrength;
        this.lteRsrp = lteRsrp;
        this.lteRsrq = lteRsrq;
        this.lteRssnr = lteRssnr;
        this.lteCqi = lteCqi;
        this.tdScdmaRscp = tdScdmaRscp;
        this.gsmDbm = gsmDbm;
        this.isGsm = isGsm;
        this.lteDbm = lteDbm;
        this.lteAsu = lteAsu;
        this.lteLevel = lteLevel;
        this.nrAsu = nrAsu;
        this.nrLevel = nrLevel;
        this.nrDbm = nrDbm;
        this.nrCsiRsrp = nrCsiRsrp;
        this.nrCsiRsrq = nrCsiRsrq;
        this.nrCsiSinr = nrCsiSinr;
        this.nrSsRsrp = nrSsRsrp;
        this.nrSsRsrq = nrSsRsrq;
        this.nrSsSinr = nrSsSinr;
        this.gsmAsu = gsmAsu;
        this.gsmLevel = gsmLevel;
    }

    //in a signal strength toString, the values are separated by " " and the offset is:
    /*
    Index | Field
    8 lte signal strength
    9 lte rsrp
    10 lte rsrq
    11 lte rssnr
    12 lte cqi
    13 tdScdma rscp
     */
    public static QSCellularSignalStrength buildQSCellularSignalStrength(SignalStrength signalStrength) {
        //if --> new API; else --> old API
        final String signalStrengthText = signalStrength.toString();
        // Every reading defaults to undefinedValue. That way a technology the device does not
        // report, or that only one of the two paths fills (for example the NR fields, which only
        // the API 29+ path sets), still ends up with a defined marker rather than null.
        Object gsmSignalStrength = QSGenericError.undefinedValue;
        Object gsmBitErrorRate = undefinedValue;
        Object cdmaDbm = undefinedValue;
        Object cdmaEcio = undefinedValue;
        Object evdoDbm = undefinedValue;
        Object evdoEcio = undefinedValue;
        Object evdoSnr = undefinedValue;
        Object lteRsrp = undefinedValue;
        Object lteRsrq = undefinedValue;
        Object lteRssnr = undefinedValue;
        Object lteCqi = undefinedValue;
        Object tdScdmaRscp = undefinedValue;
        Object gsmDbm = undefinedValue;
        // Defaults to true and is only overwritten on the legacy path, so instances built on API
        // 29+ always report true here.
        Boolean isGsm = true;
        Object lteDbm = undefinedValue;

        Object nrAsu = undefinedValue;
        Object nrLevel = undefinedValue;
        Object nrDbm = undefinedValue;
        Object nrCsiRsrp = undefinedValue;
        Object nrCsiRsrq = undefinedValue;
        Object nrCsiSinr = undefinedValue;
        Object nrSsRsrp = undefinedValue;
        Object nrSsRsrq = undefinedValue;
        Object nrSsSinr = undefinedValue;
        Object gsmAsu = undefinedValue;
        Object gsmLevel = undefinedValue;

        Object lteAsu = undefinedValue;
        Object lteLevel = undefinedValue;
        Object lteSignalStrength = undefinedValue;

        // Android 10 (API 29) is the level where SignalStrength.getCellSignalStrengths() exists;
        // older devices fall through to the legacy getters and string parsing.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            //get the cellular signal strength from the signal strength, iterate over every signal strength and determine its type. Get the values of interest accordingly.
            List<CellSignalStrength> cellSignalStrengths = signalStrength.getCellSignalStrengths();
            // Walks every reported entry. If two entries share a type, the later one overwrites
            // the earlier values. Technologies absent from the list keep their undefinedValue
            // defaults.
            for (int i = 0; i < cellSignalStrengths.size(); i++) {
                // The NR check is a separate if, outside the LTE/GSM/CDMA/TD-SCDMA else-if chain.
                // An entry is only ever one concrete type, so at most one branch fills per entry.
                if (cellSignalStrengths.get(i) instanceof CellSignalStrengthNr) {
                    // Each getter is called twice, once for the sentinel test and once for the
                    // value. A result of -95 is boxed and stored as Integer -95, while
                    // Integer.MAX_VALUE becomes undefinedValue. The same pattern repeats for every
                    // field below.
                    nrAsu = ((CellSignalStrengthNr) cellSignalStrengths.get(i)).getAsuLevel() != INVALID_ ? ((CellSignalStrengthNr) cellSignalStrengths.get(i)).getAsuLevel() : undefinedValue;
                    nrLevel = ((CellSignalStrengthNr) cellSignalStrengths.get(i)).getLevel() != INVALID_ ? ((CellSignalStrengthNr) cellSignalStrengths.get(i)).getLevel() : undefinedValue;
                    nrDbm = ((CellSignalStrengthNr) cellSignalStrengths.get(i)).getDbm() != INVALID_ ? ((CellSignalStrengthNr) cellSignalStrengths.get(i)).getDbm() : undefinedValue;
                    nrCsiRsrp = ((CellSignalStrengthNr) cellSignalStrengths.get(i)).getCsiRsrp() != INVALID_ ? ((CellSignalStrengthNr) cellSignalStrengths.get(i)).getCsiRsrp() : undefinedValue;
                    nrCsiRsrq = ((CellSignalStrengthNr) cellSignalStrengths.get(i)).getCsiRsrq() != INVALID_ ? ((CellSignalStrengthNr) cellSignalStrengths.get(i)).getCsiRsrq() : undefinedValue;
                    nrCsiSinr = ((CellSignalStrengthNr) cellSignalStrengths.get(i)).getCsiSinr() != INVALID_ ? ((CellSignalStrengthNr) cellSignalStrengths.get(i)).getCsiSinr() : undefinedValue;
                    nrSsRsrp = ((CellSignalStrengthNr) cellSignalStrengths.get(i)).getSsRsrp() != INVALID_ ? ((CellSignalStrengthNr) cellSignalStrengths.get(i)).getSsRsrp() : undefinedValue;
                    nrSsRsrq = ((CellSignalStrengthNr) cellSignalStrengths.get(i)).getSsRsrq() != INVALID_ ? ((CellSignalStrengthNr) cellSignalStrengths.get(i)).getSsRsrq() : undefinedValue;
                    nrSsSinr = ((CellSignalStrengthNr) cellSignalStrengths.get(i)).getSsSinr() != INVALID_ ? ((CellSignalStrengthNr) cellSignalStrengths.get(i)).getSsSinr() : undefinedValue;
                }
                if (cellSignalStrengths.get(i) instanceof CellSignalStrengthLte) {
                    lteAsu = ((CellSignalStrengthLte) cellSignalStrengths.get(i)).getAsuLevel() != INVALID_ ? ((CellSignalStrengthLte) cellSignalStrengths.get(i)).getAsuLevel() : undefinedValue;
                    lteLevel = ((CellSignalStrengthLte) cellSignalStrengths.get(i)).getLevel() != INVALID_ ? ((CellSignalStrengthLte) cellSignalStrengths.get(i)).getLevel() : undefinedValue;
                    lteDbm = ((CellSignalStrengthLte) cellSignalStrengths.get(i)).getDbm() != INVALID_ ? ((CellSignalStrengthLte) cellSignalStrengths.get(i)).getDbm() : undefinedValue;
                    // On this path lteSignalStrength holds the RSSI from getRssi(); on the legacy
                    // path the same field is filled from token 8 of the toString text.
                    lteSignalStrength = ((CellSignalStrengthLte) cellSignalStrengths.get(i)).getRssi() != INVALID_ ? ((CellSignalStrengthLte) cellSignalStrengths.get(i)).getRssi() : undefinedValue;
                    lteRsrp = ((CellSignalStrengthLte) cellSignalStrengths.get(i)).getRsrp() != INVALID_ ? ((CellSignalStrengthLte) cellSignalStrengths.get(i)).getRsrp() : undefinedValue;
                    lteRsrq = ((CellSignalStrengthLte) cellSignalStrengths.get(i)).getRsrq() != INVALID_ ? ((CellSignalStrengthLte) cellSignalStrengths.get(i)).getRsrq() : undefinedValue;
                    lteRssnr = ((CellSignalStrengthLte) cellSignalStrengths.get(i)).getRssnr() != INVALID_ ? ((CellSignalStrengthLte) cellSignalStrengths.get(i)).getRssnr() : undefinedValue;
                    lteCqi = ((CellSignalStrengthLte) cellSignalStrengths.get(i)).getCqi() != INVALID_ ? ((CellSignalStrengthLte) cellSignalStrengths.get(i)).getCqi() : undefinedValue;
                } else if (cellSignalStrengths.get(i) instanceof CellSignalStrengthGsm) {
                    // GSM readings arrive in order: bit error rate, then ASU, level and dBm.
                    // gsmSignalStrength below is derived from the ASU stored here.
                    gsmBitErrorRate = ((CellSignalStrengthGsm) cellSignalStrengths.get(i)).getBitErrorRate() != INVALID_ ? ((CellSignalStrengthGsm) cellSignalStrengths.get(i)).getBitErrorRate() : undefinedValue;
                    gsmAsu = ((CellSignalStrengthGsm) cellSignalStrengths.get(i)).getAsuLevel() != INVALID_ ? ((CellSignalStrengthGsm) cellSignalStrengths.get(i)).getAsuLevel() : undefinedValue;
                    gsmLevel = ((CellSignalStrengthGsm) cellSignalStrengths.get(i)).getLevel() != INVALID_ ? ((CellSignalStrengthGsm) cellSignalStrengths.get(i)).getLevel() : undefinedValue;
                    // On API 29+ gsmDbm comes straight from getDbm(). Only the legacy path
                    // computes it from the ASU via getGsmDbm.
                    gsmDbm = ((CellSignalStrengthGsm) cellSignalStrengths.get(i)).getDbm() != INVALID_ ? ((CellSignalStrengthGsm) cellSignalStrengths.get(i)).getDbm() : undefinedValue;
                    // An ASU of 99 is treated as unknown. For example, gsmAsu 99 gives
                    // undefinedValue and gsmAsu 17 gives 17. If gsmAsu is already undefinedValue
                    // (not an Integer), it is copied through unchanged.
                    gsmSignalStrength = gsmAsu instanceof Integer && (Integer) gsmAsu == 99 ? undefinedValue : gsmAsu;
                } else if (cellSignalStrengths.get(i) instanceof CellSignalStrengthCdma) {
                    // CDMA and EVDO readings all come from the one CellSignalStrengthCdma entry,
                    // each with its own sentinel test.
                    cdmaDbm = ((CellSignalStrengthCdma) cellSignalStrengths.get(i)).getCdmaDbm() != INVALID_ ? ((CellSignalStrengthCdma) cellSignalStrengths.get(i)).getCdmaDbm() : undefinedValue;
                    cdmaEcio = ((CellSignalStrengthCdma) cellSignalStrengths.get(i)).getCdmaEcio() != INVALID_ ? ((CellSignalStrengthCdma) cellSignalStrengths.get(i)).getCdmaEcio() : undefinedValue;
                    evdoDbm = ((CellSignalStrengthCdma) cellSignalStrengths.get(i)).getEvdoDbm() != INVALID_ ? ((CellSignalStrengthCdma) cellSignalStrengths.get(i)).getEvdoDbm() : undefinedValue;
                    evdoEcio = ((CellSignalStrengthCdma) cellSignalStrengths.get(i)).getEvdoEcio() != INVALID_ ? ((CellSignalStrengthCdma) cellSignalStrengths.get(i)).getEvdoEcio() : undefinedValue;
                    evdoSnr = ((CellSignalStrengthCdma) cellSignalStrengths.get(i)).getEvdoSnr() != INVALID_ ? ((CellSignalStrengthCdma) cellSignalStrengths.get(i)).getEvdoSnr() : undefinedValue;
                } else if (cellSignalStrengths.get(i) instanceof CellSignalStrengthTdscdma) {
                    // Only RSCP is taken from a TD-SCDMA entry.
                    tdScdmaRscp = ((CellSignalStrengthTdscdma) cellSignalStrengths.get(i)).getRscp() != INVALID_ ? ((CellSignalStrengthTdscdma) cellSignalStrengths.get(i)).getRscp() : undefinedValue;
                }
            }
        } else {
            //the Device running anything below Android 10, aka boring old API
            gsmSignalStrength = signalStrength.getGsmSignalStrength() == 99 ? QSGenericError.undefinedValue : signalStrength.getGsmSignalStrength();

            // The legacy getters use -1 for an unavailable value, so -1 maps to undefinedValue.
            // GSM signal strength above uses 99 instead.
            gsmBitErrorRate = signalStrength.getGsmBitErrorRate() == -1 ? undefinedValue : signalStrength.getGsmBitErrorRate();
            cdmaDbm = signalStrength.getCdmaDbm() == -1 ? undefinedValue : signalStrength.getCdmaDbm();
            cdmaEcio = signalStrength.getCdmaEcio() == -1 ? undefinedValue : signalStrength.getCdmaEcio();
            evdoDbm = signalStrength.getEvdoDbm() == -1 ? undefinedValue : signalStrength.getEvdoDbm();
            evdoEcio = signalStrength.getEvdoEcio() == -1 ? undefinedValue : signalStrength.getEvdoEcio();
            evdoSnr = signalStrength.getEvdoSnr() == -1 ? undefinedValue : signalStrength.getEvdoSnr();
            // The only place isGsm is read from the platform.
            isGsm = signalStrength.isGsm();

            // The text is split on single spaces. Consecutive spaces produce empty tokens, which
            // shift the indices, and an empty token fails isNumeric, so that field becomes
            // undefinedValue.
            String[] parts = signalStrengthText.split(" ");

            //see index explanation above.
            lteSignalStrength = parts.length - 1 >= 8 && isNumeric(parts[8]) && Integer.parseInt(parts[8]) != 99 ? Integer.parseInt(parts[8]) : undefinedValue;
            // Each LTE field requires the token to exist (parts.length - 1 >= index, e.g. at least
            // 10 tokens for index 9) and to be numeric. The token is then parsed, and a result
            // equal to INVALID_ becomes undefinedValue. Index 8 uses 99 as its reject value
            // instead of INVALID_.
            lteRsrp = parts.length - 1 >= 9 && isNumeric(parts[9]) && Integer.parseInt(parts[9]) != INVALID_ ? Integer.parseInt(parts[9]) : undefinedValue;
            lteRsrq = parts.length - 1 >= 10 && isNumeric(parts[10]) && Integer.parseInt(parts[10]) != INVALID_ ? Integer.parseInt(parts[10]) : undefinedValue;
            lteRssnr = parts.length - 1 >= 11 && isNumeric(parts[11]) && Integer.parseInt(parts[11]) != INVALID_ ? Integer.parseInt(parts[11]) : undefinedValue;

            lteCqi = parts.length - 1 >= 12 && isNumeric(parts[12]) && Integer.parseInt(parts[12]) != INVALID_ ? Integer.parseInt(parts[12]) : undefinedValue;

            // TD-SCDMA RSCP is read from index 13 under the same length, numeric and sentinel
            // checks.
            tdScdmaRscp = parts.length - 1 >= 13 && isNumeric(parts[13]) && Integer.parseInt(parts[13]) != INVALID_ ? Integer.parseInt(parts[13]) : undefinedValue;

            // Runs after gsmSignalStrength has been set above, because the dBm value is derived
            // from it.
            gsmDbm = getGsmDbm(gsmSignalStrength);
        }
        // The argument order must match the constructor's parameter order exactly. Since nearly
        // all parameters are Object, the compiler cannot flag a swapped pair.
        QSCellularSignalStrength toRet = new QSCellularSignalStrength(gsmSignalStrength, gsmBitErrorRate, cdmaDbm, cdmaEcio, evdoDbm, evdoEcio, evdoSnr, lteSignalStrength, lteRsrp, lteRsrq, lteRssnr, lteCqi, tdScdmaRscp, gsmDbm, isGsm, lteDbm, lteAsu, lteLevel, nrAsu, nrLevel, nrDbm, nrCsiRsrp, nrCsiRsrq, nrCsiSinr, nrSsRsrp, nrSsRsrq, nrSsSinr, gsmAsu, gsmLevel);

        return toRet;
    }

    /**
     * Converts a GSM ASU reading to dBm with dBm = 2 * ASU - 113. For example, ASU 20 gives 40 -
     * 113 = -73 and ASU 0 gives -113. A QSGenericError input yields undefinedValue.
     */
    public static Object getGsmDbm(Object gsmSignalStrength) {
        // A QSGenericError input is mapped to -1 so the next line can reject it. Any other input
        // is unboxed as an Integer, so it must be an Integer at this point.
        int gsmSignalStrengthValue = gsmSignalStrength instanceof QSGenericError ? -1 : (int) gsmSignalStrength;
        return gsmSignalStrengthValue != -1 ? (2 * (gsmSignalStrengthValue) - 113) : undefinedValue;
    }

    public void setGsmSignalStrength(Object gsmSignalStrength) {
        this.gsmSignalStrength = gsmSignalStrength;
    }

    public void setGsmBitErrorRate(Object gsmBitErrorRate) {
        this.gsmBitErrorRate = gsmBitErrorRate;
    }

    public void setCdmaDbm(Object cdmaDbm) {
        this.cdmaDbm = cdmaDbm;
    }

    public void setCdmaEcio(Object cdmaEcio) {
        this.cdmaEcio = cdmaEcio;
    }

    public void setEvdoDbm(Object evdoDbm) {
        this.evdoDbm = evdoDbm;
    }

    public void setEvdoEcio(Object evdoEcio) {
        this.evdoEcio = evdoEcio;
    }

    public void setEvdoSnr(Object evdoSnr) {
        this.evdoSnr = evdoSnr;
    }

    public void setLteSignalStrength(Object lteSignalStrength) {
        this.lteSignalStrength = lteSignalStrength;
    }

    public void setLteRsrp(Object lteRsrp) {
        this.lteRsrp = lteRsrp;
    }

    public void setLteRsrq(Object lteRsrq) {
        this.lteRsrq = lteRsrq;
    }

    public void setLteRssnr(Object lteRssnr) {
        this.lteRssnr = lteRssnr;
    }

    public void setLteCqi(Object lteCqi) {
        this.lteCqi = lteCqi;
    }

    public void setTdScdmaRscp(Object tdScdmaRscp) {
        this.tdScdmaRscp = tdScdmaRscp;
    }

    public void setGsmDbm(Object gsmDbm) {
        this.gsmDbm = gsmDbm;
    }

    /**
     * Named setGsm, but it writes the isGsm flag.
     */
    public void setGsm(Boolean gsm) {
        isGsm = gsm;
    }

    public void setLteDbm(Object lteDbm) {
        this.lteDbm = lteDbm;
    }

    public void setLteAsu(Object lteAsu) {
        this.lteAsu = lteAsu;
    }

    public void setLteLevel(Object lteLevel) {
        this.lteLevel = lteLevel;
    }

    public void setNrAsu(Object nrAsu) {
        this.nrAsu = nrAsu;
    }

    public void setNrLevel(Object nrLevel) {
        this.nrLevel = nrLevel;
    }

    public void setNrDbm(Object nrDbm) {
        this.nrDbm = nrDbm;
    }

    public void setNrCsiRsrp(Object nrCsiRsrp) {
        this.nrCsiRsrp = nrCsiRsrp;
    }

    public void setNrCsiRsrq(Object nrCsiRsrq) {
        this.nrCsiRsrq = nrCsiRsrq;
    }

    public void setNrCsiSinr(Object nrCsiSinr) {
        this.nrCsiSinr = nrCsiSinr;
    }

    public void setNrSsRsrp(Object nrSsRsrp) {
        this.nrSsRsrp = nrSsRsrp;
    }

    public void setNrSsRsrq(Object nrSsRsrq) {
        this.nrSsRsrq = nrSsRsrq;
    }

    public void setNrSsSinr(Object nrSsSinr) {
        this.nrSsSinr = nrSsSinr;
    }

    public void setGsmAsu(Object gsmAsu) {
        this.gsmAsu = gsmAsu;
    }

    public void setGsmLevel(Object gsmLevel) {
        this.gsmLevel = gsmLevel;
    }

    public Object getLteDbm() {
        return lteDbm;
    }

    public Object getLteAsu() {
        return lteAsu;
    }

    public Object getLteLevel() {
        return lteLevel;
    }

    public Object getNrAsu() {
        return nrAsu;
    }

    public Object getNrLevel() {
        return nrLevel;
    }

    public Object getNrDbm() {
        return nrDbm;
    }

    public Object getNrCsiRsrp() {
        return nrCsiRsrp;
    }

    public Object getNrCsiRsrq() {
        return nrCsiRsrq;
    }

    public Object getNrCsiSinr() {
        return nrCsiSinr;
    }

    public Object getNrSsRsrp() {
        return nrSsRsrp;
    }

    public Object getNrSsRsrq() {
        return nrSsRsrq;
    }

    public Object getNrSsSinr() {
        return nrSsSinr;
    }

    public Object getGsmAsu() {
        return gsmAsu;
    }

    public Object getGsmLevel() {
        return gsmLevel;
    }

    /**
     * Two instances match only when every compared reading is equal, including both carrying
     * undefinedValue in the same fields. gsmAsu and gsmLevel are not compared, so instances
     * differing only there are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof QSCellularSignalStrength) {
            // equals is called on this instance's fields, so those fields must be non-null. The
            // builder guarantees that by starting every field at undefinedValue.
            return isGsm == ((QSCellularSignalStrength) obj).isGsm && gsmSignalStrength.equals(((QSCellularSignalStrength) obj).gsmSignalStrength) && gsmBitErrorRate.equals(((QSCellularSignalStrength) obj).gsmBitErrorRate)
                    && cdmaDbm.equals(((QSCellularSignalStrength) obj).cdmaDbm) && cdmaEcio.equals(((QSCellularSignalStrength) obj).cdmaEcio) && evdoDbm.equals(((QSCellularSignalStrength) obj).evdoDbm) && evdoEcio.equals(((QSCellularSignalStrength) obj).evdoEcio)
                    && evdoSnr.equals(((QSCellularSignalStrength) obj).evdoSnr) && lteSignalStrength.equals(((QSCellularSignalStrength) obj).lteSignalStrength) && lteRsrp.equals(((QSCellularSignalStrength) obj).lteRsrp) && lteRsrq.equals(((QSCellularSignalStrength) obj).lteRsrq)
                    && lteRssnr.equals(((QSCellularSignalStrength) obj).lteRssnr) && lteCqi.equals(((QSCellularSignalStrength) obj).lteCqi) && tdScdmaRscp.equals(((QSCellularSignalStrength) obj).tdScdmaRscp) && gsmDbm.equals(((QSCellularSignalStrength) obj).gsmDbm)
                    && lteDbm.equals(((QSCellularSignalStrength) obj).lteDbm) && lteAsu.equals(((QSCellularSignalStrength) obj).lteAsu) && lteLevel.equals(((QSCellularSignalStrength) obj).lteLevel)
                    && nrAsu.equals(((QSCellularSignalStrength) obj).nrAsu) && nrLevel.equals(((QSCellularSignalStrength) obj).nrLevel) && nrDbm.equals(((QSCellularSignalStrength) obj).nrDbm)
                    && nrCsiRsrp.equals(((QSCellularSignalStrength) obj).nrCsiRsrp) && nrCsiRsrq.equals(((QSCellularSignalStrength) obj).nrCsiRsrq) && nrCsiSinr.equals(((QSCellularSignalStrength) obj).nrCsiSinr)
                    && nrSsRsrp.equals(((QSCellularSignalStrength) obj).nrSsRsrp) && nrSsRsrq.equals(((QSCellularSignalStrength) obj).nrSsRsrq) && nrSsSinr.equals(((QSCellularSignalStrength) obj).nrSsSinr);
        }
        // Any other type, including null, is unequal.
        return false;
    }

    /**
     * Prints every field, including gsmAsu and gsmLevel, which equals ignores. undefinedValue
     * entries print through their own toString.
     */
    @Override
    public String toString() {
        return "QSCellularSignalStrength{" +
                "gsmSignalStrength=" + gsmSignalStrength +
                ", gsmBitErrorRate=" + gsmBitErrorRate +
                ", cdmaDbm=" + cdmaDbm +
                ", cdmaEcio=" + cdmaEcio +
                ", evdoDbm=" + evdoDbm +
                ", evdoEcio=" + evdoEcio +
                ", evdoSnr=" + evdoSnr +
                ", lteSignalStrength=" + lteSignalStrength +
                ", lteRsrp=" + lteRsrp +
                ", lteRsrq=" + lteRsrq +
                ", lteRssnr=" + lteRssnr +
                ", lteCqi=" + lteCqi +
                ", tdScdmaRscp=" + tdScdmaRscp +
                ", gsmDbm=" + gsmDbm +
                ", isGsm=" + isGsm +
                ", lteDbm=" + lteDbm +
                ", lteAsu=" + lteAsu +
                ", lteLevel=" + lteLevel +
                ", nrAsu=" + nrAsu +
                ", nrLevel=" + nrLevel +
                ", nrDbm=" + nrDbm +
                ", nrCsiRsrp=" + nrCsiRsrp +
                ", nrCsiRsrq=" + nrCsiRsrq +
                ", nrCsiSinr=" + nrCsiSinr +
                ", nrSsRsrp=" + nrSsRsrp +
                ", nrSsRsrq=" + nrSsRsrq +
                ", nrSsSinr=" + nrSsSinr +
                ", gsmAsu=" + gsmAsu +
                ", gsmLevel=" + gsmLevel +
                '}';
    }

    /**
     * Hashes exactly the fields equals compares, leaving out gsmAsu and gsmLevel. This keeps equal
     * objects producing equal hash codes.
     */
    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{isGsm, gsmSignalStrength, gsmBitErrorRate, cdmaDbm, cdmaEcio, evdoDbm, evdoEcio, evdoSnr,
                lteSignalStrength, lteRsrp, lteRsrq, lteRssnr, lteCqi, tdScdmaRscp, gsmDbm, lteDbm, lteAsu, lteLevel,
                nrAsu, nrLevel, nrDbm, nrCsiRsrp, nrCsiRsrq, nrCsiSinr, nrSsRsrp, nrSsRsrq, nrSsSinr});
    }

    /**
     * Treats every pair as equal in ordering, so a stable sort of these objects keeps their input
     * order.
     */
    @Override
    public int compareTo(Object o) {
        return 0;
    }

    public Object getGsmSignalStrength() {
        return gsmSignalStrength;
    }

    public Object getGsmBitErrorRate() {
        return gsmBitErrorRate;
    }

    public Object getCdmaDbm() {
        return cdmaDbm;
    }

    public Object getCdmaEcio() {
        return cdmaEcio;
    }

    public Object getEvdoDbm() {
        return evdoDbm;
    }

    public Object getEvdoEcio() {
        return evdoEcio;
    }

    public Object getEvdoSnr() {
        return evdoSnr;
    }

    public Object getLteSignalStrength() {
        return lteSignalStrength;
    }

    public Object getLteRsrp() {
        return lteRsrp;
    }

    public Object getLteRsrq() {
        return lteRsrq;
    }

    public Object getLteRssnr() {
        return lteRssnr;
    }

    public Object getLteCqi() {
        return lteCqi;
    }

    public Object getTdScdmaRscp() {
        return tdScdmaRscp;
    }

    public Object getGsmDbm() {
        return gsmDbm;
    }

    /**
     * Returns the boxed isGsm flag, which the API 29+ path leaves at true.
     */
    public Boolean getGsm() {
        return isGsm;
    }

    /**
     * Exposes the Integer.MAX_VALUE sentinel so callers can apply the same unavailable-value test
     * outside this class.
     */
    public static int getInvalid() {
        return INVALID_;
    }

    /**
     * Reports whether a token parses as a double. "-110" gives true, while "rsrp", an empty string
     * or null gives false (null through the caught NullPointerException). Double parsing also
     * accepts forms such as "1e3" or "NaN".
     */
    public static boolean isNumeric(String strNum) {
        try {
            // Only the exception matters here; the parsed value is discarded.
            Double.parseDouble(strNum);
        } catch (NumberFormatException | NullPointerException nfe) {
            return false;
        }
        return true;
    }

}
