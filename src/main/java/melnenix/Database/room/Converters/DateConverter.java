package melnenix.Database.room.Converters;

import androidx.room.TypeConverter;

import java.util.Date;

/**
 * Stores a Date as milliseconds since the epoch, so new Date(1500) becomes 1500L and back. Null
 * stays null both ways.
 */
public class DateConverter {
    @TypeConverter
    public static Long dateToLong(Date date) {
        if (date == null) {
            return null;
        }
        return date.getTime();
    }

    @TypeConverter
    public static Date longToDate(Long value) {
        if (value == null) {
            return null;
        }
        return new Date(value);
    }
}
