/*
 * Names the four directions of data usage, Wi-Fi or cellular and down or up, each with a numeric
 * code and a lowercase string form.
 */
package melnenix.Monitoring

enum class QSDataUsage {
    wifiDown {
        override val code = 1
        override val stringValue = "wifidown"
    },
    wifiUp {
        override val code = 2
        override val stringValue = "wifiup"
    },
    cellDown {
        override val code = 3
        override val stringValue = "celldown"
    },
    cellUp {
        override val code = 4
        override val stringValue = "cellup"
    };

    /**
     * Every constant overrides both values, and the codes run 1 to 4 in declaration order, so each
     * code equals ordinal plus one.
     */
    abstract val code : Int
    abstract val stringValue : String
}
