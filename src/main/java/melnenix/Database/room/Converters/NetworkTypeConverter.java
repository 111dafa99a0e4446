/*
 * Room converter for QSNetworkTechno using the constant name as the stored text; both directions
 * return null for null input.
 */
package melnenix.Database.room.Converters;

import androidx.room.TypeConverter;

import melnenix.TestModule.Model.QSNetworkTechno;

public class NetworkTypeConverter {
    @TypeConverter
    public static String networkTechnoToString(QSNetworkTechno qsNetworkTechno) {
        if (qsNetworkTechno == null) {
            return null;
        }
        return qsNetworkTechno.name();
    }

    @TypeConverter
    public static QSNetworkTechno stringToNetworkTechno(String data) {
        // valueOf throws if the text names no constant.
        return data == null ? null : QSNetworkTechno.valueOf(data);
    }

}
