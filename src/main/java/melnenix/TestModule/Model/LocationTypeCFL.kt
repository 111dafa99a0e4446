/*
 * Maps train and walktest location kinds to numeric codes and display labels, with lookups in both
 * directions that fall back to NotSpecified instead of failing.
 */
package melnenix.TestModule.Model

enum class LocationTypeCFL(val code: Int, val stringValue: String) {
    CFL_Serie_2000_Z2(1, "CFL Serie 2000 (\"Z2\")"),
    CFL_Serie_2200_TER2N(2, "CFL Serie 2200 (\"TER2N\")"),
    CFL_Serie_2300_KISS(3, "CFL Serie 2300 (\"KISS\")"),
    CFL_Serie_2400_Coradia(4, "CFL Serie 2400 (\"Coradia\")"),
    CFL_Voiture_DoSto(5, "CFL Voiture DoSto"),
    SNCBSerieAM08Desiro(6, "SNCB Serie AM08 (\"Desiro\")"),
    EnginDeTraction(7, "Engin de traction"),
    Train_de_mesurage_Robel(8, "Train de mesurage Robel"),
    Walktest_Outdoor(9, "Walktest Outdoor"),
    Walktest_Indoor(10, "Walktest Indoor"),
    TGV(11, "TGV"),
    AutreTrain(12, "Autre train"),
    NotSpecified(13, "Not specified");

    companion object {
        /**
         * Scans the constants in order and matches on the codes 1 to 13; any other code, such as 0
         * or 42, yields NotSpecified rather than null.
         */
        @JvmStatic
        fun enumFromInt(code: Int): LocationTypeCFL {
            for (type in values()) {
                if (type.code == code) {
                    return type
                }
            }
            return NotSpecified
        }

        /**
         * Matches the label exactly and case-sensitively, including the embedded quotes, so "TGV"
         * gives TGV but "tgv" gives NotSpecified.
         */
        @JvmStatic
        fun enumFromString(stringValue: String): LocationTypeCFL {
            for (type in values()) {
                if (type.stringValue == stringValue) {
                    return type
                }
            }
            return NotSpecified
        }

    }
}
