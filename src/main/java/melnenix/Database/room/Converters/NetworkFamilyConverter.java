/*
 * Room stores QSNetworkFamily as the text of its constant name; the reverse lookup by valueOf is
 * exact and throws on unknown names.
 */
package melnenix.Database.room.Converters;

import androidx.room.TypeConverter;

import melnenix.TestModule.Model.QSNetworkFamily;

public class NetworkFamilyConverter {
    @TypeConverter
    public static String networkFamilyToString(QSNetworkFamily qsNetworkFamily) {
        return qsNetworkFamily == null ? null : qsNetworkFamily.name();
    }

    @TypeConverter
    public static QSNetworkFamily stringToNetworkFamily(String data) {
        return data == null ? null : QSNetworkFamily.valueOf(data);
    }
}
