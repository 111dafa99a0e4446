/*
 * Saves QSOverrideNetworkType as its enum constant name for Room and restores it with valueOf, so
 * stored text must exactly match a current constant; null round-trips as null.
 */
package melnenix.Database.room.Converters;

import androidx.room.TypeConverter;

import melnenix.TestModule.Model.QSOverrideNetworkType;

public class OverrideNetworkTypeConverter {

    @TypeConverter
    public static String overrideNetworkTypeToString(QSOverrideNetworkType qsOverrideNetworkType) {
        return qsOverrideNetworkType == null ? null : qsOverrideNetworkType.name();
    }

    @TypeConverter
    public static QSOverrideNetworkType stringToOverrideNetworkType(String data) {
        return data == null ? null : QSOverrideNetworkType.valueOf(data);
    }

}
