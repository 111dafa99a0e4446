package melnenix.TestModule.Model;

/**
 * QSBatteryStatus
 * Enumeration representing Battery status
 *
 */
public enum QSBatteryStatus {
    /**
     * battery_status_charging
     * means the battery is charging
     */
    battery_status_charging,
    /**
     * battery_status_discharging
     * means the battery is discharging
     */
    battery_status_discharging,
    /**
     * battery_status_full
     * means the battery is full
     */
    battery_status_full,/**
     * battery_status_not_charging
     * means the battery is not charging
     */
    battery_status_not_charging,/**
     * battery_status_unknown
     * means the battery status is unknown
     */
    battery_status_unknown,
}
