/*
 * Converts a QSWifiBandwidth to its constant name for storage and back again; a null value maps to
 * null either way.
 */
package melnenix.Database.room.Converters;

import androidx.room.TypeConverter;

import melnenix.TestModule.Model.QSWifiBandwidth;

public class WifiBandWidthConverter {
    @TypeConverter
    public static String wifiBandWidthToString(QSWifiBandwidth wifiBandwidth) {
        if (wifiBandwidth == null) {
            return null;
        }
        return wifiBandwidth.name();
    }

    @TypeConverter
    public static QSWifiBandwidth textToWifiBandWidth(String bandWidth){
        if (bandWidth == null) {
            return null;
        }
        // valueOf is case-sensitive and throws IllegalArgumentException for any name that matches
        // no constant.
        return QSWifiBandwidth.valueOf(bandWidth);
    }
}
