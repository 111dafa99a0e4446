package melnenix.TestModule.Model;

/**
 * Declaration order fixes each constant's ordinal, so new constants keep existing ordinals only
 * when appended.
 */
public enum QSBatteryPluggedSource {
    /**
     * battery_plugged_source_not_applicable
     * means no plugged source applies
     */
    battery_plugged_source_not_applicable,
    /**
     * battery_plugged_source_ac
     * means charger plugged
     */
    battery_plugged_source_ac,
    /**
     * battery_plugged_source_usb
     * means usb plugged
     */
    battery_plugged_source_usb,/**
     * battery_plugged_source_wireless
     * means wireless charging
     */
    battery_plugged_source_wireless}
