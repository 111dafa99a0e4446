package melnenix.SystemMetrics.Job;

import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthLte;

/**
 * Signal strength of the serving cell, read from its CellInfo
 */
public class QSCellSignalStrength {
    /**
     * Integer.MAX_VALUE is what CellSignalStrength getters return when a value is unavailable.
     */
    private static int INVALID_ = Integer.MAX_VALUE;

    /**
     * Stays null unless the cell is LTE and its RSSNR is available.
     */
    Object lteRssnr;

    public QSCellSignalStrength(CellSignalStrength cellSignalStrength) {
        if (cellSignalStrength instanceof CellSignalStrengthLte && ((CellSignalStrengthLte) cellSignalStrength).getRssnr() != INVALID_) {
            lteRssnr = ((CellSignalStrengthLte) cellSignalStrength).getRssnr();
        }
    }

    public Object getLteRssnr() {
        return lteRssnr;
    }

    public void setLteRssnr(Object lteRssnr) {
        this.lteRssnr = lteRssnr;
    }
}
