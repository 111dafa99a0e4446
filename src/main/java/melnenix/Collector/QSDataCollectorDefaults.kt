/*
 * Converts between Date values and text using three fixed patterns (full timestamp, date only and
 * time only) or a pattern the caller passes. Each call builds a fresh SimpleDateFormat, so no
 * formatter is shared between calls or threads. Formatting uses the default locale, while the
 * fixed-pattern parsers use Locale.FRANCE.
 */
package melnenix.Collector

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class QSDataCollectorDefaults {
    companion object {
        val serverDateFormat = "yyyy-MM-dd HH:mm:ss"
        val dateOnlyFormat = "yyyy-MM-dd"
        val timeOnlyFormat = "HH:mm:ss"

        fun formattedDate(_date: Date): String = SimpleDateFormat(serverDateFormat, Locale.getDefault()).format(_date)
        fun formattedDate(_date: Date, _format: String): String = SimpleDateFormat(_format, Locale.getDefault()).format(_date)
        fun formattedDateOnly(_date: Date): String = SimpleDateFormat(dateOnlyFormat, Locale.getDefault()).format(_date)
        fun formattedTimeOnly(_date: Date): String = SimpleDateFormat(timeOnlyFormat, Locale.getDefault()).format(_date)
        /**
         * Throws ParseException when the start of the text does not match the full timestamp
         * pattern.
         */
        fun date(_stringDate: String): Date = SimpleDateFormat(serverDateFormat, Locale.FRANCE).parse(_stringDate)
        @Throws(ParseException::class)
        fun date(_stringDate: String, _format: String): Date = SimpleDateFormat(_format, Locale.getDefault()).parse(_stringDate)
        fun dateOnly(_stringDate: String): Date = SimpleDateFormat(dateOnlyFormat, Locale.FRANCE).parse(_stringDate)
    }
}
