/*
 * Collects the timing and result figures of one test run: wall-clock Dates and System.nanoTime
 * readings for start, initialization, launch and end, bytes transferred, lag counts, and ping,
 * delay and bitrate statistics. Most fields only hold values. The logic sits in getElapsedTime,
 * getInitialisationDelay and getAverageBitrate, each of which prefers one time source and falls
 * back to others. setInitializedDate stamps a monotonic time on its first call, and setElapsedTime
 * can fill in a missing endDate, so setInitializedDate should come first. The nano launch and end
 * times come only through their setters.
 */
package melnenix.TestModule.Model;

import android.util.Log;

import java.util.Date;

public class QSTestMetrics
{
  private Date            startDate        = null;
  private Date            initializedDate  = null;
  private Date            launchDate       = null;
  private Date            endDate          = null;
  private long            dataTransfered   = 0;
  private long            deviceDataTransfered     = 0;

  /**
   * A monotonic reading taken only by the single-Date constructor; nanoTime values have no meaning
   * alone and are used only as differences.
   */
  private long            nanoStartTime    = 0;

  /**
   * Epoch milliseconds; both constructors set the start to construction time, not to the startDate
   * argument, while the end stays 0 until setEndTimeInMillis.
   */
  private long            startTimeInMillis     = 0;
  private long            endTimeInMillis     = 0;

  /**
   * Zero means not recorded; the duration getters check each value is positive before subtracting.
   */
  private long            nanoInitializedTime = 0;
  private long            nanoLaunchTime = 0;
  private long            nanoEndTime = 0;

  private String          testComment      = null;
  private int             lagCount         = 0; // number of interruptions
  private long            lagDuration      = 0;
  /**
   * Explicit durations in milliseconds; a positive elapsedTime overrides the derived value, while
   * launchDuration is only a fallback, as set out on the getters.
   */
  private long            elapsedTime      = 0;
  private long            launchDuration   = 0;
  /**
   * Min and max bitrate are only stored; getAverageBitrate does not read them.
   */
  private double          minBitrate = 0;
  private double          maxBitrate = 0;
  private long  time;
  /**
   * Ping and delay statistics are plain holders with nothing derived here; units follow the field
   * notes.
   */
  private float   firstPingDelay; // ms
  private String   calculationType = "";
  private String   errorMsg = "";
  private float   maxDelay; // ms
  private float       minDelay; // ms
  private int     numberOfPacketSent;
  private int     packetSize;
  private int     percentOfPacketLost;
  private float     sigma; // Standard deviation
  private float     totalTime; // second
  private long    count;
  public float    avgTime; // ms
  private float       maxTime; // ms
  private float       minTime; // ms
  private float     percentDropped; // %

  private float       avgDelay; // ms
  private float       jitter; // ms
  private float       median; // ms
  private float       packetLoss; // %

  public QSTestMetrics(Date startDate)
  {
    this.startDate = startDate;
    this.nanoStartTime = System.nanoTime();
    this.startTimeInMillis = System.currentTimeMillis();
  }

  /**
   * Restores a full set of metrics; nanoStartTime stays 0 here, so only the Date and millisecond
   * fields describe the start.
   */
  public QSTestMetrics(Date startDate,
                       Date initializedDate,
                       Date endDate,
                       long dataTransfered,
                       long deviceDataTransfered,
                       String testComment,
                       int lagCount,
                       long lagDuration,
                       long elapsedTime,
                       long launchDuration)
  {
    this.startDate = startDate;
    this.initializedDate = initializedDate;
    this.endDate = endDate;
    this.dataTransfered = dataTransfered;
    this.deviceDataTransfered        = deviceDataTransfered;
    this.testComment     = testComment;
    this.lagCount        = lagCount;
    this.lagDuration     = lagDuration;
    this.elapsedTime     = elapsedTime;
    this.launchDuration  = launchDuration;

    this.startTimeInMillis = System.currentTimeMillis();
  }

  public long getStartTimeInMillis() {
    return startTimeInMillis;
  }

  public long getEndTimeInMillis() {
    return endTimeInMillis;
  }

  public void setStartTimeInMillis(long startTime) {
    this.startTimeInMillis = startTime;
  }

  public void setEndTimeInMillis(long endTime) {
    this.endTimeInMillis = endTime;
  }
  public float getFirstPingDelay() {
    return firstPingDelay;
  }
  public void setFirstPingDelay(float firstPingDelay) {
    this.firstPingDelay = firstPingDelay;
  }
  public long getTime() {
    return time;
  }
  public void setTime(long time) {
    this.time = time;
  }
  public String getCalculationType() {
    return calculationType;
  }
  public void setCalculationType(String calculationType) {
    this.calculationType = calculationType;
  }
  public String getErrorMsg() {
    return errorMsg;
  }
  public void setErrorMsg(String errorMsg) {
    this.errorMsg = errorMsg;
  }
  public float getMaxDelay() {
    return maxDelay;
  }
  public void setMaxDelay(float maxDelay) {
    this.maxDelay = maxDelay;
  }
  public float getMinDelay() {
    return minDelay;
  }
  public void setMinDelay(float minDelay) {
    this.minDelay = minDelay;
  }
  public int getNumberOfPacketSent() {
    return numberOfPacketSent;
  }
  public void setNumberOfPacketSent(int numberOfPacketSent) {
    this.numberOfPacketSent = numberOfPacketSent;
  }
  public int getPacketSize() {
    return packetSize;
  }
  public void setPacketSize(int packetSize) {
    this.packetSize = packetSize;
  }
  public int getPercentOfPacketLost() {
    return percentOfPacketLost;
  }
  public void setPercentOfPacketLost(int percentOfPacketLost) {
    this.percentOfPacketLost = percentOfPacketLost;
  }
  public float getSigma() {
    return sigma;
  }
  public void setSigma(float sigma) {
    this.sigma = sigma;
  }
  public float getTotalTime() {
    return totalTime;
  }
  public void setTotalTime(float totalTime) {
    this.totalTime = totalTime;
  }
  public long getCount() {
    return count;
  }
  public void setCount(long count) {
    this.count = count;
  }
  public float getAvgDelay() {
    return avgDelay;
  }
  public void setAvgDelay(float avgDelay) {
    this.avgDelay = avgDelay;
  }
  public float getJitter() {
    return jitter;
  }
  public void setJitter(float jitter) {
    this.jitter = jitter;
  }
  public float getMedian() {
    return median;
  }
  public void setMedian(float median) {
    this.median = median;
  }
  public float getAvgTime() {
    return avgTime;
  }
  public void setAvgTime(float avgTime) {
    this.avgTime = avgTime;
  }
  public float getMaxTime() {
    return maxTime;
  }
  public void setMaxTime(float maxTime) {
    this.maxTime = maxTime;
  }
  public float getMinTime() {
    return minTime;
  }
  public void setMinTime(float minTime) {
    this.minTime = minTime;
  }
  public float getPercentDropped() {
    return percentDropped;
  }
  public void setPercentDropped(float percentDropped) {
    this.percentDropped = percentDropped;
  }
  public void setPacketLoss(float packetLoss) {
    this.packetLoss = packetLoss;
  }
  public float getPacketLoss() {
    return packetLoss;
  }

  /**
   * Picks the first usable source: a positive elapsedTime, then the nano end minus nano
   * initialization in milliseconds, then the Date difference, else 0. For example, nano times
   * 2_000_000_000 and 5_500_000_000 give 3500 ms.
   */
  public long getElapsedTime()
  {
    if (elapsedTime > 0) {
      return elapsedTime;
    }

    // Requiring the end to come after initialization skips a stale or missing end reading and
    // avoids a negative duration.
    if (nanoEndTime > 0 && nanoInitializedTime > 0 && nanoEndTime > nanoInitializedTime)
    {
      return (nanoEndTime - nanoInitializedTime) / 1000000;
    }

    // This path does no order check, so an endDate before initializedDate yields a negative value.
    if (initializedDate != null && endDate != null)
    {
      return endDate.getTime() - initializedDate.getTime();
    }

    return 0;
  }

  /**
   * Uses the same fallback chain as getElapsedTime but in a different order: here the explicit
   * launchDuration is the last resort, used only when neither the nano times nor the Dates give a
   * value.
   */
  public long getInitialisationDelay()
  {
    if (nanoLaunchTime > 0 && nanoInitializedTime > 0 && nanoLaunchTime > nanoInitializedTime)
    {
      // Integer division drops sub-millisecond parts, so 1_999_999 ns becomes 1 ms.
      return (nanoLaunchTime - nanoInitializedTime) / 1000000;
    }

    if (initializedDate != null && launchDate != null)
    {
      return launchDate.getTime() - initializedDate.getTime();
    }

    if (launchDuration > 0) {
      return launchDuration;
    }

    return 0;
  }

  /**
   * Besides storing the value, sets endDate to initializedDate plus elapsedTime when an
   * initialization date exists and no end date does. For example, initialization at epoch 10_000
   * ms with elapsedTime 4000 gives an endDate at 14_000 ms. An existing endDate is never
   * overwritten.
   */
  public void setElapsedTime(long elapsedTime)
  {
    this.elapsedTime = elapsedTime;

    if (initializedDate != null && endDate == null)
    {
      endDate = new Date(initializedDate.getTime() + elapsedTime);
    }
  }

  public long getLaunchDuration()
  {
    return launchDuration;
  }

  public void setLaunchDuration(long launchDuration)
  {
    this.launchDuration = launchDuration;
  }

  @Override
  public String toString() {
    // Prints the raw elapsedTime field, not getElapsedTime, so a duration that is only derived
    // shows as 0.
    return "QSTestMetrics{" +
            "dataTransfered=" + dataTransfered +
            ", startDate=" + startDate +
            ", initializedDate=" + initializedDate +
            ", endDate=" + endDate +
            ", elapsedTime=" + elapsedTime +
            '}';
  }

  public Date getStartDate()
  {
    return startDate;
  }

  public void setStartDate(Date startDate)
  {
    this.startDate = startDate;
  }

  public Date getInitializedDate()
  {
    return initializedDate;
  }

  /**
   * Only the first call stamps nanoInitializedTime. Later calls replace the Date but keep the
   * first monotonic stamp and log a debug line, so nano-based durations still count from the first
   * initialization. A null date also triggers the stamp.
   */
  public void setInitializedDate(Date initializedDate)
  {
    this.initializedDate = initializedDate;
    if (nanoInitializedTime == 0)
    {
      nanoInitializedTime = System.nanoTime();
    } else {
      Log.d("QSTestMetrics", "already set initializedDate");
    }
  }

  public Date getEndDate()
  {
    return endDate;
  }

  public void setEndDate(Date endDate)
  {
    this.endDate = endDate;
  }

  public long getDataTransfered()
  {
    return dataTransfered;
  }

  public void setDataTransfered(long dataTransfered)
  {
    this.dataTransfered = dataTransfered;
  }

  public long getDeviceDataTransfered()
  {
    return deviceDataTransfered;
  }

  public void setDeviceDataTransfered(long deviceDataTransfered)
  {
    this.deviceDataTransfered = deviceDataTransfered;
  }

  public long getNanoStartTime()
  {
    return nanoStartTime;
  }

  public long getNanoInitializedTime()
  {
    return nanoInitializedTime;
  }

  public long getNanoEndTime()
  {
    return nanoEndTime;
  }

  public Date getLaunchDate()
  {
    return launchDate;
  }

  public void setLaunchDate(Date launchDate)
  {
    this.launchDate = launchDate;
  }

  public long getNanoLaunchTime()
  {
    return nanoLaunchTime;
  }

  public void setNanoLaunchTime(long nanoLaunchTime)
  {
    this.nanoLaunchTime = nanoLaunchTime;
  }

  public void setNanoEndTime(long nanoEndTime) {
    this.nanoEndTime = nanoEndTime;
  }

  public String getTestComment()
  {
    return testComment;
  }

  public void setTestComment(String testComment)
  {
    this.testComment = testComment;
  }

  public int getLagCount()
  {
    return lagCount;
  }

  public void setLagCount(int lagCount)
  {
    this.lagCount = lagCount;
  }

  public long getLagDuration()
  {
    return lagDuration;
  }

  public void setLagDuration(long lagDuration)
  {
    this.lagDuration = lagDuration;
  }

  /**
   * Divides the amount transferred by the elapsed seconds from getElapsedTime, using
   * dataTransfered when positive and deviceDataTransfered otherwise. For example, 1_000_000 over
   * 4000 ms gives 250000 per second. A zero elapsed time returns a zero bitrate instead of
   * dividing by zero.
   */
  public QSBitrate getAverageBitrate()
  {
    if (getElapsedTime() > 0)
    {
      // Converting the long to float keeps about 24 bits of precision, so counts above 16_777_216
      // are slightly rounded.
      float size = dataTransfered > 0 ? dataTransfered : deviceDataTransfered;
      return new QSBitrate( size / (getElapsedTime() / 1000.0f));
    } else {
      return new QSBitrate(0.0);
    }
  }

  public double getMinBitrate() {
    return minBitrate;
  }

  public double getMaxBitrate() {
    return maxBitrate;
  }

  public void setMinBitrate(double minBitrate) {
    this.minBitrate = minBitrate;
  }

  public void setMaxBitrate(double maxBitrate) {
    this.maxBitrate = maxBitrate;
  }
}
