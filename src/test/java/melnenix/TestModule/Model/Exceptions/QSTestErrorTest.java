package melnenix.TestModule.Model.Exceptions;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class QSTestErrorTest {

    @Test
    public void mapsHttpAndWebViewCodes() {
        assertEquals(QSTestError.unauthorized, QSTestError.fromErrorCode(401));
        assertEquals(QSTestError.forbidden, QSTestError.fromErrorCode(403));
        assertEquals(QSTestError.notFound, QSTestError.fromErrorCode(404));
        assertEquals(QSTestError.failedDuringTest, QSTestError.fromErrorCode(503));
        assertEquals(QSTestError.notConnected, QSTestError.fromErrorCode(-2)); // WebView host lookup
        assertEquals(QSTestError.notConnected, QSTestError.fromErrorCode(-6)); // WebView connect
        // A code with no mapping of its own, even a success such as 200, falls back to
        // unknownError.
        assertEquals(QSTestError.unknownError, QSTestError.fromErrorCode(200));
    }
}
