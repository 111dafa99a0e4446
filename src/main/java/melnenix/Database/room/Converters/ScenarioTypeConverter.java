/*
 * Stores a QSScenarioType as its constant name and reads it back with valueOf; null maps to null.
 */
package melnenix.Database.room.Converters;

import androidx.room.TypeConverter;

import melnenix.TestModule.Model.QSScenarioType;

public class ScenarioTypeConverter {
    @TypeConverter
    public static String scenarioTypeToString(QSScenarioType type) {
        if (type == null) {
            return null;
        }
        return type.name();
    }

    @TypeConverter
    public static QSScenarioType stringToScenarioType(String value) {
        if (value == null) {
            return null;
        }
        // Throws IllegalArgumentException for a stored name that matches no constant.
        return QSScenarioType.valueOf(value);
    }
}
