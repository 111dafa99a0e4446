/*
 * Holds one snapshot of device facts: build properties, telephony readings, subscription and SIM
 * slot numbers, and battery level, status and plug source. Values are filled in through the
 * setters and read back through the getters or flattened into one line by toString; the class
 * gathers nothing itself. Most telephony values are typed as Object, so whatever the caller passes
 * is stored and returned unchanged, and callers must cast on read. The one setter with logic is
 * the device id setter, which swaps in a value built from the build serial and the Android ID when
 * the given value's text contains a failure marker.
 */
package melnenix.SystemMetrics.Job;

import android.os.Build;
import android.provider.Settings;

import melnenix.QOSI;
import melnenix.TestModule.Model.QSBatteryPluggedSource;
import melnenix.TestModule.Model.QSBatteryStatus;

/**
 * Fields have package access, so code in the same package can assign them directly and skip the
 * setters, including the device id fallback.
 */
public class QSDeviceData {

    /**
     * Primitive fields such as this one start at 0 (false for the ICC flag), so a value never set
     * cannot be told apart from a real reading of 0.
     */
    int telephonyManagerDataState;

    /**
     * Build strings start as null, and toString prints an unset one as the text null.
     */
    String buildBOARD;
    String buildBOOTLOADER;
    String buildBRAND;
    String buildDEVICE;
    String buildDISPLAY;
    String buildFINGERPRINT;
    String buildHARDWARE;
    String buildHOST;
    String buildID;
    String buildMANUFACTURER;
    String buildMODEL;
    String buildPRODUCT;
    String buildSERIAL;
    String buildTAGS;
    String buildTYPE;
    /**
     * buildOSVERSION and buildOsVersionRelease are separate fields with their own accessors; only
     * buildOSVERSION appears in toString.
     */
    String buildOSVERSION;
    String buildOsVersionRelease;
    String userAgent;

    /**
     * Typed as Object so the setter can take either a real id or an error marker; after
     * setTelephonyManagerDeviceId it holds either the passed value or the serial plus Android ID
     * string.
     */
    Object telephonyManagerDeviceId;

    int telephonyManagerNetworkType;
    Object telephonyManagerNetworkCountryIso;
    int telephonyManagerCallState;
    Object telephonyManagerVoiceMailAlphaTag;

    /**
     * The SIM and operator readings below accept any object; no type or format is checked when
     * they are stored.
     */
    Object telephonyManagerSimOperatorName;
    Object telephonyManagerSimSerialNumber;
    Object telephonyManagerSimState;
    Object telephonyManagerLine1Number;
    Object telephonyManagerSimCountryIso;
    Object telephonyManagerSubscriberId;
    Object telephonyManagerSimOperator;
    Object telephonyManagerNetworkOperator;
    /**
     * The only telephony text field typed as String, printed in toString ahead of the other
     * telephony values.
     */
    String telephonyManagerInfo;
    Object telephonyManagerNetworkOperatorName;
    int telephonyManagerDataActivity;
    /**
     * subscriptionId and slotIndex are plain ints with accessors but are left out of toString, so
     * they do not show in its output.
     */
    int subscriptionId;
    int slotIndex;

    Object telephonyManagerPhoneType;

    boolean telephonyManagerHasIccCard;

    Object telephonyManagerVoiceMailNumber;
    Object telephonyManagerDeviceSoftwareVersion;

    /**
     * Stored as given; setBatteryLevel applies no range check, so the scale is whatever the caller
     * uses.
     */
    float batteryLevel;
    /**
     * The enum-typed battery fields stay null until set and then print through the enum's own
     * toString.
     */
    QSBatteryStatus batteryStatus;
    QSBatteryPluggedSource batteryPluggedSource;

    @Override
    public String toString() {
        // Builds one line of name=value pairs starting with batteryLevel, then the build fields,
        // user agent, telephony values, battery status and plug source; null fields print as null,
        // and buildOsVersionRelease, subscriptionId and slotIndex are not included.
        return "QSDeviceData{" +
                "batteryLevel=" + batteryLevel +

                ", buildBOARD=" + buildBOARD +
                ", buildBOOTLOADER=" + buildBOOTLOADER +
                ", buildBRAND=" + buildBRAND +
                ", buildDEVICE=" + buildDEVICE +
                ", buildDISPLAY=" + buildDISPLAY +
                ", buildFINGERPRINT=" + buildFINGERPRINT +
                ", buildHARDWARE=" + buildHARDWARE +
                ", buildHOST=" + buildHOST +
                ", buildID=" + buildID +
                ", buildMANUFACTURER=" + buildMANUFACTURER +
                ", buildMODEL=" + buildMODEL +
                ", buildPRODUCT=" + buildPRODUCT +
                ", buildSERIAL=" + buildSERIAL +
                ", buildTAGS=" + buildTAGS +
                ", buildTYPE=" + buildTYPE +
                ", buildOSVERSION=" + buildOSVERSION +

                ", userAgent=" + userAgent +

                ", telephonyManagerInfo=" + telephonyManagerInfo +
                ", telephonyManagerCallState=" + telephonyManagerCallState +
                ", telephonyManagerDataActivity=" + telephonyManagerDataActivity +
                ", telephonyManagerDataState=" + telephonyManagerDataState +
                ", telephonyManagerDeviceId=" + telephonyManagerDeviceId +
                ", telephonyManagerLine1Number=" + telephonyManagerLine1Number +
                ", telephonyManagerNetworkCountryIso=" + telephonyManagerNetworkCountryIso +
                ", telephonyManagerNetworkOperator=" + telephonyManagerNetworkOperator +
                ", telephonyManagerNetworkOperatorName=" + telephonyManagerNetworkOperatorName +
                ", telephonyManagerNetworkType=" + telephonyManagerNetworkType +

                ", telephonyManagerSimState=" + telephonyManagerSimState +
                ", telephonyManagerSimCountryIso=" + telephonyManagerSimCountryIso +
                ", telephonyManagerSimOperator=" + telephonyManagerSimOperator +
                ", telephonyManagerSimOperatorName=" + telephonyManagerSimOperatorName +
                ", telephonyManagerSimSerialNumber=" + telephonyManagerSimSerialNumber +
                ", telephonyManagerSubscriberId=" + telephonyManagerSubscriberId +

                ", telephonyManagerVoiceMailAlphaTag=" + telephonyManagerVoiceMailAlphaTag +
                ", telephonyManagerVoiceMailNumber=" + telephonyManagerVoiceMailNumber +

                ", telephonyManagerHasIccCard=" + telephonyManagerHasIccCard +
                ", telephonyManagerDeviceSoftwareVersion=" + telephonyManagerDeviceSoftwareVersion +

                ", telephonyManagerPhoneType=" + telephonyManagerPhoneType +
                ", batteryStatus=" + batteryStatus +
                ", batteryPluggedSource=" + batteryPluggedSource +
                '}';
    }

    /**
     * Plain accessor pairs like this one follow for every field; only the device id setter does
     * more than store its argument.
     */
    public String getBuildBOARD() {
        return buildBOARD;
    }

    public void setBuildBOARD(String buildBOARD) {
        this.buildBOARD = buildBOARD;
    }

    public String getBuildBOOTLOADER() {
        return buildBOOTLOADER;
    }

    public void setBuildBOOTLOADER(String buildBOOTLOADER) {
        this.buildBOOTLOADER = buildBOOTLOADER;
    }

    public String getBuildBRAND() {
        return buildBRAND;
    }

    public void setBuildBRAND(String buildBRAND) {
        this.buildBRAND = buildBRAND;
    }

    public String getBuildDEVICE() {
        return buildDEVICE;
    }

    public void setBuildDEVICE(String buildDEVICE) {
        this.buildDEVICE = buildDEVICE;
    }

    public String getBuildDISPLAY() {
        return buildDISPLAY;
    }

    public void setBuildDISPLAY(String buildDISPLAY) {
        this.buildDISPLAY = buildDISPLAY;
    }

    public String getBuildFINGERPRINT() {
        return buildFINGERPRINT;
    }

    public void setBuildFINGERPRINT(String buildFINGERPRINT) {
        this.buildFINGERPRINT = buildFINGERPRINT;
    }

    public String getBuildHARDWARE() {
        return buildHARDWARE;
    }

    public void setBuildHARDWARE(String buildHARDWARE) {
        this.buildHARDWARE = buildHARDWARE;
    }

    public String getBuildHOST() {
        return buildHOST;
    }

    public void setBuildHOST(String buildHOST) {
        this.buildHOST = buildHOST;
    }

    public String getBuildID() {
        return buildID;
    }

    public void setBuildID(String buildID) {
        this.buildID = buildID;
    }

    public String getBuildMANUFACTURER() {
        return buildMANUFACTURER;
    }

    public void setBuildMANUFACTURER(String buildMANUFACTURER) {
        this.buildMANUFACTURER = buildMANUFACTURER;
    }

    public String getBuildMODEL() {
        return buildMODEL;
    }

    public void setBuildMODEL(String buildMODEL) {
        this.buildMODEL = buildMODEL;
    }

    public String getBuildPRODUCT() {
        return buildPRODUCT;
    }

    public void setBuildPRODUCT(String buildPRODUCT) {
        this.buildPRODUCT = buildPRODUCT;
    }

    public String getBuildSERIAL() {
        return buildSERIAL;
    }

    public void setBuildSERIAL(String buildSERIAL) {
        this.buildSERIAL = buildSERIAL;
    }

    public String getBuildTAGS() {
        return buildTAGS;
    }

    public void setBuildTAGS(String buildTAGS) {
        this.buildTAGS = buildTAGS;
    }

    public String getBuildTYPE() {
        return buildTYPE;
    }

    public void setBuildTYPE(String buildTYPE) {
        this.buildTYPE = buildTYPE;
    }

    public String getBuildOSVERSION() {
        return buildOSVERSION;
    }

    /**
     * Reads the separate release field, which setBuildOSVERSION never touches.
     */
    public String getBuildOsVersionRelease() {
        return buildOsVersionRelease;
    }

    public void setBuildOsVersionRelease(String buildOsVersionRelease) {
        this.buildOsVersionRelease = buildOsVersionRelease;
    }

    public void setBuildOSVERSION(String buildOSVERSION) {
        this.buildOSVERSION = buildOSVERSION;
    }

    public String getUserAgent() {
        return userAgent;
    }

    /**
     * userAgent is printed between the build and telephony fields in toString.
     */
    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getTelephonyManagerInfo() {
        return telephonyManagerInfo;
    }

    public void setTelephonyManagerInfo(String telephonyManagerInfo) {
        this.telephonyManagerInfo = telephonyManagerInfo;
    }

    /**
     * Call state, data activity and data state are ints taken as given, with no mapping to names.
     */
    public int getTelephonyManagerCallState() {
        return telephonyManagerCallState;
    }

    public void setTelephonyManagerCallState(int telephonyManagerCallState) {
        this.telephonyManagerCallState = telephonyManagerCallState;
    }

    public int getTelephonyManagerDataActivity() {
        return telephonyManagerDataActivity;
    }

    public void setTelephonyManagerDataActivity(int telephonyManagerDataActivity) {
        this.telephonyManagerDataActivity = telephonyManagerDataActivity;
    }

    public int getTelephonyManagerDataState() {
        return telephonyManagerDataState;
    }

    public void setTelephonyManagerDataState(int telephonyManagerDataState) {
        this.telephonyManagerDataState = telephonyManagerDataState;
    }

    /**
     * Returns the stored object as is, which may be the fallback string rather than the value
     * first passed in.
     */
    public Object getTelephonyManagerDeviceId() {
        return telephonyManagerDeviceId;
    }

    /**
     * The argument must be non-null, since its toString is called before anything is stored. The
     * test is a case-sensitive substring match on that text: a value reading catchedError: no
     * permission contains the second marker and is replaced, while a plain digit string is stored
     * unchanged.
     */
    public void setTelephonyManagerDeviceId(Object telephonyManagerDeviceId) {
        // Fall back to serial + Android ID when the device id could not be read
        if (telephonyManagerDeviceId.toString().contains("Security") || telephonyManagerDeviceId.toString().contains("catchedError")) {
            // The replacement is Build.SERIAL and the ANDROID_ID string joined with no separator,
            // read through the context QOSI returns; the result is a String stored in the Object
            // field.
            telephonyManagerDeviceId = Build.SERIAL + Settings.Secure.getString(QOSI.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        // Runs in both cases, so the field gets either the original object or the built string.
        this.telephonyManagerDeviceId = telephonyManagerDeviceId;
    }

    /**
     * Like the other Object getters, returns exactly what the setter stored, so a caller expecting
     * a String must check or cast.
     */
    public Object getTelephonyManagerLine1Number() {
        return telephonyManagerLine1Number;
    }

    public void setTelephonyManagerLine1Number(Object telephonyManagerLine1Number) {
        this.telephonyManagerLine1Number = telephonyManagerLine1Number;
    }

    public Object getTelephonyManagerNetworkCountryIso() {
        return telephonyManagerNetworkCountryIso;
    }

    public void setTelephonyManagerNetworkCountryIso(Object telephonyManagerNetworkCountryIso) {
        this.telephonyManagerNetworkCountryIso = telephonyManagerNetworkCountryIso;
    }

    public Object getTelephonyManagerNetworkOperator() {
        return telephonyManagerNetworkOperator;
    }

    public void setTelephonyManagerNetworkOperator(Object telephonyManagerNetworkOperator) {
        this.telephonyManagerNetworkOperator = telephonyManagerNetworkOperator;
    }

    public Object getTelephonyManagerNetworkOperatorName() {
        return telephonyManagerNetworkOperatorName;
    }

    public void setTelephonyManagerNetworkOperatorName(Object telephonyManagerNetworkOperatorName) {
        this.telephonyManagerNetworkOperatorName = telephonyManagerNetworkOperatorName;
    }

    /**
     * Network type is an int, unlike most telephony readings here, so it reads as 0 when never
     * set.
     */
    public int getTelephonyManagerNetworkType() {
        return telephonyManagerNetworkType;
    }

    public void setTelephonyManagerNetworkType(int telephonyManagerNetworkType) {
        this.telephonyManagerNetworkType = telephonyManagerNetworkType;
    }

    public Object getTelephonyManagerSimState() {
        return telephonyManagerSimState;
    }

    public void setTelephonyManagerSimState(Object telephonyManagerSimState) {
        this.telephonyManagerSimState = telephonyManagerSimState;
    }

    public Object getTelephonyManagerSimCountryIso() {
        return telephonyManagerSimCountryIso;
    }

    public void setTelephonyManagerSimCountryIso(Object telephonyManagerSimCountryIso) {
        this.telephonyManagerSimCountryIso = telephonyManagerSimCountryIso;
    }

    public Object getTelephonyManagerSimOperator() {
        return telephonyManagerSimOperator;
    }

    public void setTelephonyManagerSimOperator(Object telephonyManagerSimOperator) {
        this.telephonyManagerSimOperator = telephonyManagerSimOperator;
    }

    public Object getTelephonyManagerSimOperatorName() {
        return telephonyManagerSimOperatorName;
    }

    public void setTelephonyManagerSimOperatorName(Object telephonyManagerSimOperatorName) {
        this.telephonyManagerSimOperatorName = telephonyManagerSimOperatorName;
    }

    public Object getTelephonyManagerSimSerialNumber() {
        return telephonyManagerSimSerialNumber;
    }

    public void setTelephonyManagerSimSerialNumber(Object telephonyManagerSimSerialNumber) {
        this.telephonyManagerSimSerialNumber = telephonyManagerSimSerialNumber;
    }

    public Object getTelephonyManagerSubscriberId() {
        return telephonyManagerSubscriberId;
    }

    public void setTelephonyManagerSubscriberId(Object telephonyManagerSubscriberId) {
        this.telephonyManagerSubscriberId = telephonyManagerSubscriberId;
    }

    public Object getTelephonyManagerVoiceMailAlphaTag() {
        return telephonyManagerVoiceMailAlphaTag;
    }

    public void setTelephonyManagerVoiceMailAlphaTag(Object telephonyManagerVoiceMailAlphaTag) {
        this.telephonyManagerVoiceMailAlphaTag = telephonyManagerVoiceMailAlphaTag;
    }

    public Object getTelephonyManagerVoiceMailNumber() {
        return telephonyManagerVoiceMailNumber;
    }

    public void setTelephonyManagerVoiceMailNumber(Object telephonyManagerVoiceMailNumber) {
        this.telephonyManagerVoiceMailNumber = telephonyManagerVoiceMailNumber;
    }

    /**
     * Returns false when the flag was never set, the same as a reading of no card.
     */
    public boolean isTelephonyManagerHasIccCard() {
        return telephonyManagerHasIccCard;
    }

    public void setTelephonyManagerHasIccCard(boolean telephonyManagerHasIccCard) {
        this.telephonyManagerHasIccCard = telephonyManagerHasIccCard;
    }

    public Object getTelephonyManagerDeviceSoftwareVersion() {
        return telephonyManagerDeviceSoftwareVersion;
    }

    public void setTelephonyManagerDeviceSoftwareVersion(Object telephonyManagerDeviceSoftwareVersion) {
        this.telephonyManagerDeviceSoftwareVersion = telephonyManagerDeviceSoftwareVersion;
    }

    public Object getTelephonyManagerPhoneType() {
        return telephonyManagerPhoneType;
    }

    /**
     * Phone type is stored as Object, not int, so it keeps whatever boxed or text form the caller
     * supplies.
     */
    public void setTelephonyManagerPhoneType(Object telephonyManagerPhoneType) {
        this.telephonyManagerPhoneType = telephonyManagerPhoneType;
    }

    public float getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(float batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public QSBatteryStatus getBatteryStatus() {
        return batteryStatus;
    }

    /**
     * Accepts null, which toString then prints as null.
     */
    public void setBatteryStatus(QSBatteryStatus batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    public QSBatteryPluggedSource getBatteryPluggedSource() {
        return batteryPluggedSource;
    }

    public void setBatteryPluggedSource(QSBatteryPluggedSource batteryPluggedSource) {
        this.batteryPluggedSource = batteryPluggedSource;
    }

    public int getSlotIndex() {
        return slotIndex;
    }

    public void setSlotIndex(int slotIndex) {
        this.slotIndex = slotIndex;
    }

    public int getSubscriptionId() {
        return subscriptionId;
    }

    /**
     * Stored as given; no link to slotIndex is checked here.
     */
    public void setSubscriptionId(int subscriptionId) {
        this.subscriptionId = subscriptionId;
    }
}
