/*
 * Stores QSLocationProvider in Room as its constant name and looks it up again with valueOf; null
 * is kept as null, and unmatched text throws.
 */
package melnenix.Database.room.Converters;

import androidx.room.TypeConverter;

import melnenix.SystemMetrics.Job.QSLocationProvider;

public class QSLocationConverter {

    @TypeConverter
    public static String qsLocationToString(QSLocationProvider qsLocationProvider) {
        return qsLocationProvider == null ? null : qsLocationProvider.name();
    }

    @TypeConverter
    public static QSLocationProvider textToQSLocationProvider(String type) {

        return type == null ? null : QSLocationProvider.valueOf(type);
    }

}
