/*
 * Converts QSLaunchMode to its constant name for Room and back with valueOf, which throws
 * IllegalArgumentException on unmatched text; null stays null.
 */
package melnenix.Database.room.Converters;

import androidx.room.TypeConverter;

import melnenix.TestModule.Model.QSLaunchMode;

public class QSLaunchModeConverter {
    @TypeConverter
    public static String qsLaunchmodeToString(QSLaunchMode qsLaunchMode) {
        return qsLaunchMode == null ? null : qsLaunchMode.name();
    }

    @TypeConverter
    public static QSLaunchMode stringToQSLaunchMode(String data) {
        return data == null ? null : QSLaunchMode.valueOf(data);
    }

}
