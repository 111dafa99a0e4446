package melnenix.TestModule.Model.Translators;

import static melnenix.TestModule.Model.QSNetworkTechno.*;
import static melnenix.TestModule.Model.Translators.QSTechnoTranslator.ServerTestTechno;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class QSTechnoTranslatorTest {

    @Test
    public void singleTechnologiesKeepTheirOwnLabel() {
        // A single technology's bit maps to its own label; Wi-Fi over ADSL reports ADSL.
        assertEquals(ServerTestTechno.LTE, QSTechnoTranslator.convert(lte.getValue()));
        assertEquals(ServerTestTechno.NR_NSA, QSTechnoTranslator.convert(nr_nsa.getValue()));
        assertEquals(ServerTestTechno.ADSL, QSTechnoTranslator.convert(wifi_adsl.getValue()));
        assertEquals(ServerTestTechno.WIFI, QSTechnoTranslator.convert(wifi.getValue()));
    }

    @Test
    public void mixedTechnologiesOfOneCycleAreGrouped() {
        // Techno values are bit masks OR-ed together for a cycle. Mixes within one generation give
        // that generation's group, and mixes across generations give the ISHO label of the newer
        // one.
        assertEquals(ServerTestTechno.EVDO, QSTechnoTranslator.convert(evdo0.getValue() | evdoA.getValue()));
        assertEquals(ServerTestTechno.HSPA, QSTechnoTranslator.convert(hsdpa.getValue() | hsupa.getValue()));
        assertEquals(ServerTestTechno.ALL3G, QSTechnoTranslator.convert(umts.getValue() | hsdpa.getValue()));
        assertEquals(ServerTestTechno.ISHO4G, QSTechnoTranslator.convert(lte.getValue() | umts.getValue()));
        assertEquals(ServerTestTechno.ISHO5G, QSTechnoTranslator.convert(nr.getValue() | lte.getValue()));
    }
}
