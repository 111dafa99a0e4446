/*
 * Stores an Array<Int> field as Gson JSON text, for example [1,2,3], and reads it back.
 */
package melnenix.Database.room.Converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ArrayConverter {
    // Array
    @TypeConverter
    fun fromString(value: String?): Array<Int>? {
        // The anonymous TypeToken keeps the Array<Int> type, which Gson needs to rebuild the
        // array.
        val arrayType = object : TypeToken<Array<Int>>() {}.type
        return Gson().fromJson(value, arrayType)
    }

    @TypeConverter
    fun fromArray(list: Array<Int>?): String? = Gson().toJson(list)
}
