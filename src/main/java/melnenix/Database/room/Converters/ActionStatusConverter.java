package melnenix.Database.room.Converters;

import androidx.room.TypeConverter;

import melnenix.TestModule.Model.QSTestStatus;

/**
 * Stores a QSTestStatus as its integer code. A null status and a NULL column map to each other
 * unchanged.
 */
public class ActionStatusConverter {
    @TypeConverter
    public static Integer actionStatusToInt(QSTestStatus status) {
        if (status == null) {
            return null;
        }
        return status.getCode();
    }

    @TypeConverter
    public static QSTestStatus intToActionStatus(Integer code) {
        if (code == null) {
            return null;
        }
        return QSTestStatus.enumFromInt(code);
    }
}
