package melnenix.TestModule.Model;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.junit.Test;

public class QSBitrateTest {

    @Test
    public void averageBitrateOfATestConvertsIntoTheUnitsTheUiShows() {
        QSTestMetrics metrics = new QSTestMetrics(new Date());
        metrics.setDataTransfered(1_250_000);
        metrics.setElapsedTime(2000);
        // 1,250,000 bytes over 2000 ms is 625,000 bytes/s, which is 5,000,000 bit/s: 5 Mbps, 5000
        // kbps, 0.625 Mo/s. Decimal units are used throughout.
        QSBitrate bitrate = metrics.getAverageBitrate();
        assertEquals(625_000.0, bitrate.intoUnit(QSBitrateUnit.ops), 1e-6);
        assertEquals(5.0, bitrate.intoUnit(QSBitrateUnit.mbps), 1e-9);
        assertEquals(5000.0, bitrate.intoUnit(QSBitrateUnit.kbps), 1e-6);
        assertEquals(0.625, bitrate.intoUnit(QSBitrateUnit.mops), 1e-9);

        // no data counted by the tester: the device's traffic is used
        metrics.setDataTransfered(0);
        metrics.setDeviceDataTransfered(1000);
        // 1000 bytes over 2000 ms is 500 bytes/s, which is 4000 bit/s, or 4 kbps.
        assertEquals(4.0, metrics.getAverageBitrate().intoUnit(QSBitrateUnit.kbps), 1e-9);

        // gauge labels (QSRadialBitrateView) and the result view model's maxima
        assertEquals(300.0, new QSBitrate(300, QSBitrateUnit.mbps).intoUnit(QSBitrateUnit.mbps), 0);
        // The int, double and float constructors must agree. 300 Mbps / 8 = 37,500,000 bytes/s =
        // 37,500 ko/s.
        assertEquals(37_500.0, new QSBitrate(300.0, QSBitrateUnit.mbps).intoUnit(QSBitrateUnit.kops), 1e-6);
        assertEquals(8.0, new QSBitrate(1f, QSBitrateUnit.ops).intoUnit(QSBitrateUnit.bps), 0);
    }
}
