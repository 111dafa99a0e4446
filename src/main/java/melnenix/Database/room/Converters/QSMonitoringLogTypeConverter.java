/*
 * Lets Room keep QSMonitoringLogType in a text column under its constant name; reading rebuilds it
 * with valueOf, which is case-sensitive and throws for unknown names, while null stays null.
 */
package melnenix.Database.room.Converters;

import androidx.room.TypeConverter;

import melnenix.Monitoring.QSMonitoringLogType;

public class QSMonitoringLogTypeConverter {

    @TypeConverter
    public static String qsMonitoringLogTypeToString(QSMonitoringLogType qsMonitoringLogType) {
        return qsMonitoringLogType == null ? null : qsMonitoringLogType.name();
    }

    @TypeConverter
    public static QSMonitoringLogType textToQSMonitoringLogType(String type) {

        return type == null ? null : QSMonitoringLogType.valueOf(type);
    }
}
