/*
 * Stores QSActionType by constant name, not by the getStringValue form used in the extra
 * configuration JSON; null passes through in both directions.
 */
package melnenix.Database.room.Converters;

import androidx.room.TypeConverter;

import melnenix.TestModule.Model.QSActionType;

public class QSActionTypeConverter {

    @TypeConverter
    public static String qsActionTypeToString(QSActionType qsActionType) {
        return qsActionType == null ? null : qsActionType.name();
    }

    @TypeConverter
    public static QSActionType stringToQSActionType(String data) {
        return data == null ? null : QSActionType.valueOf(data);
    }
}
