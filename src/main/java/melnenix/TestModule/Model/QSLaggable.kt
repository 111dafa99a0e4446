package melnenix.TestModule.Model

/**
 * A tester that counts the lags (stalls) of a stream and their total duration
 */
interface QSLaggable {
    /**
     * Mutable, so a tester can increase both values while a stream plays.
     */
    var lagCount: Int
    var lagDuration: Long
}
