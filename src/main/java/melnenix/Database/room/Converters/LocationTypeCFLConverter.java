/*
 * Converts LocationTypeCFL to its constant name for a Room text column and back; null passes
 * through unchanged.
 */
package melnenix.Database.room.Converters;

import androidx.room.TypeConverter;

import melnenix.TestModule.Model.LocationTypeCFL;

public class LocationTypeCFLConverter {

    @TypeConverter
    public static String locationTypeCFLToString(LocationTypeCFL locationTypeCFL) {
        return locationTypeCFL == null ? null : locationTypeCFL.name();
    }

    @TypeConverter
    public static LocationTypeCFL textToLocationTypeCFL  (String type) {

        // valueOf needs the exact, case-sensitive constant name.
        return type == null ? null : LocationTypeCFL.valueOf(type);
    }
}
