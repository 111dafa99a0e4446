/*
 * Persists NRState through Room as the constant name and parses it back with valueOf; a null value
 * stays null.
 */
package melnenix.Database.room.Converters;

import androidx.room.TypeConverter;

import melnenix.SystemMetrics.Job.NRState;

public class NRStateConverter {
    @TypeConverter
    public static String nrStateToString(NRState nrState) {
        return nrState == null ? null : nrState.name();
    }

    @TypeConverter
    public static NRState stringToNsState(String data) {
        return data == null ? null : NRState.valueOf(data);
    }
}
