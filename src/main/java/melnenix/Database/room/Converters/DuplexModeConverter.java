/*
 * Room converter mapping QSDuplexMode to and from its constant name, so renaming a constant leaves
 * stored rows unreadable by valueOf.
 */
package melnenix.Database.room.Converters;

import androidx.room.TypeConverter;

import melnenix.TestModule.Model.QSDuplexMode;

public class DuplexModeConverter {
    @TypeConverter
    public static String duplexModeToString(QSDuplexMode qsDuplexMode) {
        return qsDuplexMode == null ? null : qsDuplexMode.name();
    }

    @TypeConverter
    public static QSDuplexMode stringToDuplexMode(String data) {
        return data == null ? null : QSDuplexMode.valueOf(data);
    }
}
