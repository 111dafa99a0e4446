/*
 * Stores a QSTestTechno in one text column as "<type name>###<integer value>" and parses it back;
 * a null maps to null in both directions.
 */
package melnenix.Database.room.Converters;

import androidx.room.TypeConverter;

import melnenix.TestModule.Model.QSNetworkTestTechnoType;
import melnenix.TestModule.Model.QSTestTechno;

public class QSTestTechnoConverter {
    final static private String SEPARATOR = "###";

    @TypeConverter
    public static String testTechnoToString(QSTestTechno qsTestTechno) {
        if (qsTestTechno == null) {
            return null;
        }
        return qsTestTechno.getType().name() + SEPARATOR + qsTestTechno.getValue();
    }

    @TypeConverter
    public static QSTestTechno stringToTestTechno(String testTechno) {
        if (testTechno == null) {
            return null;
        }
        String[] values = testTechno.split(SEPARATOR);
        // A string with no separator, or one that ends with it, splits into fewer than two pieces
        // and yields null instead of an exception.
        if (values.length < 2) {
            return null;
        }
        QSNetworkTestTechnoType qsNetworkTestTechnoType = QSNetworkTestTechnoType.isho;
        // valueOf throws IllegalArgumentException when the stored name matches no constant of
        // QSNetworkTestTechnoType.
        qsNetworkTestTechnoType = QSNetworkTestTechnoType.valueOf(values[0]);
        // "<name>###42" gives the value 42. Non-numeric text here makes Integer.parseInt throw
        // NumberFormatException.
        int value = Integer.parseInt(values[1]);
        return new QSTestTechno(qsNetworkTestTechnoType, value);
    }
}
