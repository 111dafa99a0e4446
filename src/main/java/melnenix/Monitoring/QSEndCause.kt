/*
 * Names how something ended, as normal, error or unknown, each with a code and a string form.
 */
package melnenix.Monitoring

enum class QSEndCause {
    normal {
        override val code = 1
        override val stringValue = "normal"
    },
    error {
        override val code = 2
        override val stringValue = "error"
    },
    unknown {
        override val code = 3
        override val stringValue = "unknown"
    };

    /**
     * The codes are 1, 2 and 3 in declaration order, so each equals ordinal plus one.
     */
    abstract val code : Int
    abstract val stringValue : String
}
