/*
 * Maps LocationType to and from its constant name for Room, with null stored as null; stored text
 * must match a constant name exactly.
 */
package melnenix.Database.room.Converters;

import androidx.room.TypeConverter;

import melnenix.TestModule.Model.LocationType;

public class LocationTypeConverter {

    @TypeConverter
    public static String locationTypeToString(LocationType locationType) {
        return locationType == null ? null : locationType.name();
    }

    @TypeConverter
    public static LocationType textToLocationType(String type) {

        return type == null ? null : LocationType.valueOf(type);
    }

}
