/*
 * Stores a QSSwitchable in one text column as "<type name>###<value>" and rebuilds it on read; a
 * null passes through as null in both directions.
 */
package melnenix.Database.room.Converters;

import androidx.room.TypeConverter;

import melnenix.TestModule.Model.QSSwitchable;
import melnenix.TestModule.Model.QSSwitchableType;

public class QSSwitchableConverter {
    private static final String SEPARATOR = "###";

    @TypeConverter
    public static String qsSwitchableToString(QSSwitchable qsSwitchable) {
        if (qsSwitchable == null) {
            return null;
        }
        return qsSwitchable.getType().name()+ SEPARATOR+qsSwitchable.getValue();
    }

    @TypeConverter
    public static QSSwitchable stringToQSSwitchable(String value) {
        if (value == null) {
            return null;
        }
        // split drops trailing empty pieces, so "NAME###" gives one piece and returns null. With
        // extra separators, as in "NAME###a###b", only "a" is kept as the value.
        String[] valuesArray = value.split(SEPARATOR);
        if (valuesArray.length < 2){
            return null;
        }
        // valueOf throws IllegalArgumentException if the stored type name matches no constant.
        return new QSSwitchable(QSSwitchableType.valueOf(valuesArray[0]), valuesArray[1]);
    }
}
