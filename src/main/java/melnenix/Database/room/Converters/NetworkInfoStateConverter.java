/*
 * Stores Android's NetworkInfo.State in a Room text column by constant name and rebuilds it with
 * valueOf; null maps to null.
 */
package melnenix.Database.room.Converters;

import android.net.NetworkInfo;

import androidx.room.TypeConverter;

public class NetworkInfoStateConverter {
    @TypeConverter
    public static String networkInfoStateToString(NetworkInfo.State state) {
        return state == null ? null : state.name();
    }

    @TypeConverter
    public static NetworkInfo.State stringToNetworkInfoState(String data) {
        return data == null ? null : NetworkInfo.State.valueOf(data);
    }

}
