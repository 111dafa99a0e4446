/*
 * Stores a QSTestStatus as its constant name in a text column and restores it by name; null stays
 * null.
 */
package melnenix.Database.room.Converters;

import androidx.room.TypeConverter;

import melnenix.TestModule.Model.QSTestStatus;

public class TestStatusConverter {
    @TypeConverter
    public static String testStatusToString(QSTestStatus qsTestStatus) {
        if (qsTestStatus == null) {
            return null;
        }
        return qsTestStatus.name();
    }

    @TypeConverter
    public static QSTestStatus stringToTestStatus(String status) {
        if (status == null) {
            return null;
        }
        // valueOf throws IllegalArgumentException when the text is not an exact constant name.
        return QSTestStatus.valueOf(status);
    }
}
