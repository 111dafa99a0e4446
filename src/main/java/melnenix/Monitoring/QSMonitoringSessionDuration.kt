package melnenix.Monitoring

/**
 *
 * This enum is used to set the monitoring session duration.
 *
 * day: the session duration is the last 24 hours [ 24 * 3600 ]
 * week: the session duration is the last 8 days [ 8 * 86400 ]
 * month: the session duration is the last 30 days [ 30 * 86400 ]
 * year: the session duration is the last 365 days [ 365 * 86400 ]
 * always: the session duration is always [ 0 ]
 *
 */
enum class QSMonitoringSessionDuration {
    /**
     * This duration is one day
     */
    day {
        override val stringValue: String = "DAY"

        override val code: Int = 1

        override val duration: Long = (24 * 3600).toLong()
    },
    /**
     * This duration is one week
     */
    week {
        override val stringValue: String = "WEEK"

        override val code: Int = 2

        override val duration: Long = (8 * 86400).toLong()
    },
    /**
     * This duration is one month
     */
    month {
        override val stringValue: String = "MONTH"

        override val code: Int = 3

        override val duration: Long = (30 * 86400).toLong()
    },
    /**
     * This duration is one year
     */
    year {
        override val stringValue: String = "YEAR"

        override val code: Int = 4

        override val duration: Long = (365 * 86400).toLong()
    },
    /**
     * This duration is always
     */
    always {
        override val stringValue: String = "ALWAYS"

        override val code: Int = 5

        override val duration: Long = 0
    };

    abstract val stringValue: String

    abstract val code: Int

    abstract val duration: Long

    companion object {
        @JvmStatic
        fun interval(code: Int): QSMonitoringSessionDuration? {
            for (type in values()) {
                if (type.code == code) {
                    return type
                }
            }
            return null
        }

        @JvmStatic
        fun enumFromString(stringValue: String): QSMonitoringSessionDuration? {
            for (element in values()) {
                if (element.stringValue == stringValue) {
                    return element
                }
            }
            return null
        }
    }
}
