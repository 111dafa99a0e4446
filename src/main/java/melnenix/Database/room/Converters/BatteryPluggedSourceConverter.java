/*
 * Lets Room store QSBatteryPluggedSource in a text column as its enum constant name and restore it
 * with valueOf, keeping null as null in both directions.
 */
package melnenix.Database.room.Converters;

import androidx.room.TypeConverter;

import melnenix.TestModule.Model.QSBatteryPluggedSource;

public class BatteryPluggedSourceConverter {
    @TypeConverter
    public static String batteryPluggedSourceToString(QSBatteryPluggedSource qsBatteryPluggedSource) {
        return qsBatteryPluggedSource == null ? null : qsBatteryPluggedSource.name();
    }

    @TypeConverter
    public static QSBatteryPluggedSource stringToBatteryPluggedSource(String data) {
        return data == null ? null : QSBatteryPluggedSource.valueOf(data);
    }

}
