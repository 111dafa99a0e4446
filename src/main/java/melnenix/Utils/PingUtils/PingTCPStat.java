/*
 * Holds the results of a timed connection run to one address: min, max, average and standard
 * deviation of the times, count, percent dropped, jitter, total time, first-ping delay, median and
 * an error message. All fields are final and there are no setters, so an instance is fixed once
 * built. Getters exist for the timing figures only; the address, count, total time and error
 * message can be read only through toString, which writes one labelled line per field with
 * millisecond or percent units.
 */
package melnenix.Utils.PingUtils;

public final class PingTCPStat {
    private final String ip;
    private final float maxTime;
    private final float minTime;
    private final float avgTime;
    private final float stddevTime;
    private final int count;
    private final float percentDropped;
    private final float jitter;
    private final float totalTime;
    private final float firstPingDelay;
    private final float median;
    private final String errorMsg;

    /**
     * The argument order differs from the field order: max comes before min, and errorMsg comes
     * before firstPingDelay and median, so callers must pass values in this exact sequence.
     */
    public PingTCPStat(String ip, float maxTime, float minTime, float avgTime, float stddevTime, int count, float percentDropped, float jitter, float totalTime, String errorMsg, float firstPingDelay, float median) {
        this.ip = ip;
        this.maxTime = maxTime;
        this.minTime = minTime;
        this.avgTime = avgTime;
        this.stddevTime = stddevTime;
        this.count = count;
        this.percentDropped = percentDropped;
        this.jitter = jitter;
        this.totalTime = totalTime;
        this.firstPingDelay = firstPingDelay;
        this.median = median;
        this.errorMsg = errorMsg;
    }

    public float getPercentDropped() {
        return percentDropped;
    }

    public float getJitter() {
        return jitter;
    }

    public float getAvgTime() {
        return avgTime;
    }

    public float getStddevTime() {
        return stddevTime;
    }

    public float getMinTime() {
        return minTime;
    }

    public float getMaxTime() {
        return maxTime;
    }

    public float getFirstPingDelay() {
        return firstPingDelay;
    }

    public float getMedian() {
        return median;
    }

    @Override
    public String toString() {
        // Median is printed without a unit, while the other times get " ms"; the lines are joined
        // with "\n" and there is no trailing newline.
        return "ip = " + ip + "\n" +
                "minDelay = " + minTime + " ms" + "\n" +
                "avgDelay = " + avgTime + " ms" + "\n" +
                "maxDelay = " + maxTime + " ms" + "\n" +
                "sigma = " + stddevTime + " ms" + "\n" +
                "numberOfPacketsSent = " + count + "\n" +
                "percentOfPacketsLost = " + percentDropped + "%" + "\n" +
                "jitter = " + jitter + " ms" + "\n" +
                "totalTime = " + totalTime + " ms" + "\n" +
                "errorMsg = " + errorMsg + "\n" +
                "median = " + median + "\n" +
                "firstPingDelay = " + firstPingDelay + " ms";
    }
}
