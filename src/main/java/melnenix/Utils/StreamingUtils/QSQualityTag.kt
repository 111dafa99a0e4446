/*
 * Wraps a numeric quality code and maps known codes to resolution labels.
 */
package melnenix.Utils.StreamingUtils

data class QSQualityTag(var value: Int){
    fun stringValue(): String{
        // Unlisted codes fall back to their digits, so 99 gives "99".
        when(value){
            17 -> return "144p"
            18 -> return "360p"
            22 -> return "720p"
            35 -> return "480p"
            36 -> return "240p"
            37 -> return "1080p"
            else -> return value.toString()
        }
    }
}
