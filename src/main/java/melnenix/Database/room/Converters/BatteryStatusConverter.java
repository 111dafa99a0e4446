/*
 * Stores QSBatteryStatus as its constant name for Room; reading uses valueOf, which throws
 * IllegalArgumentException for a name with no matching constant.
 */
package melnenix.Database.room.Converters;

import androidx.room.TypeConverter;

import melnenix.TestModule.Model.QSBatteryStatus;

public class BatteryStatusConverter {
    @TypeConverter
    public static String batteryStatusToString(QSBatteryStatus qsBatteryStatus) {
        return qsBatteryStatus == null ? null : qsBatteryStatus.name();
    }

    @TypeConverter
    public static QSBatteryStatus stringToBatteryStatus(String data) {
        return data == null ? null : QSBatteryStatus.valueOf(data);
    }

}
