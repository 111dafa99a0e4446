/*
 * Stores a URL field as its external-form text and writes an empty string for a null URL.
 */
package melnenix.Database.room.Converters

import androidx.room.TypeConverter
import java.net.URL

class ServerUrlConverter {
    // Server URL
    @TypeConverter
    fun serverUrlToString(url: URL?): String {
        return url?.toExternalForm() ?: ""
    }

    @TypeConverter
    fun stringToServerUrl(value: String?): URL? {
        // Null or empty text reads back as null, so a null URL survives the round trip.
        return if (value.isNullOrEmpty()) null else URL(value)
    }
}
