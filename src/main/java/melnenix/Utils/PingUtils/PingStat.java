/*
 * Holds the summary figures of one ping run: minimum, average and maximum delay, sigma, packets
 * sent, percent lost and total time, plus an error message, packet size and first-ping delay.
 * Three constructors fill the same fields, and the two shorter ones set the last two or three to
 * fixed defaults. Every field has a getter and setter, so the object stays mutable after
 * construction, and toString prints all ten fields on a single line.
 */
package melnenix.Utils.PingUtils;

public class PingStat {
	private float minDelay;
	private float avgDelay;
	private float maxDelay;
	private float sigma;
	private int numberOfPacketsSent;
	/**
	 * Kept as an int, so the loss figure is a whole percent, unlike the float used by PingTCPStat.
	 */
	private int percentOfPacketsLost;
	private float totalTime;
	private String errorMsg;
	private int packetSize;
	private float firstPingDelay;

	/**
	 * Leaves the error message empty rather than null, and sets packet size to 64 and first-ping
	 * delay to -1, the same defaults as the next constructor.
	 */
	public PingStat(float minDelay, float avgDelay, float maxDelay,
			float sigma, int numberOfPacketsSent, int percentOfPacketsLost,
			float totalTime) {
		super();
		this.minDelay = minDelay;
		this.avgDelay = avgDelay;
		this.maxDelay = maxDelay;
		this.sigma = sigma;
		this.numberOfPacketsSent = numberOfPacketsSent;
		this.percentOfPacketsLost = percentOfPacketsLost;
		this.totalTime = totalTime;
		this.errorMsg = "";
		packetSize = 64;
		firstPingDelay = -1;
	}

	/**
	 * Same as the first constructor except the error message is taken from the caller, so it can
	 * be null here.
	 */
	public PingStat(float minDelay, float avgDelay, float maxDelay,
			float sigma, int numberOfPacketsSent, int percentOfPacketsLost,
			float totalTime, String errorMsg) {
		super();
		this.minDelay = minDelay;
		this.avgDelay = avgDelay;
		this.maxDelay = maxDelay;
		this.sigma = sigma;
		this.numberOfPacketsSent = numberOfPacketsSent;
		this.percentOfPacketsLost = percentOfPacketsLost;
		this.totalTime = totalTime;
		this.errorMsg = errorMsg;
		this.packetSize = 64;
		this.firstPingDelay = -1;
	}

	/**
	 * Sets all ten fields from the arguments with no defaults or range checks, so a negative size
	 * or delay is stored as given.
	 */
	public PingStat(float minDelay, float avgDelay, float maxDelay,
			float sigma, int numberOfPacketsSent, int percentOfPacketsLost,
			float totalTime, String errorMsg, int packetSize, float firstPingDelay) {
		super();
		this.minDelay = minDelay;
		this.avgDelay = avgDelay;
		this.maxDelay = maxDelay;
		this.sigma = sigma;
		this.numberOfPacketsSent = numberOfPacketsSent;
		this.percentOfPacketsLost = percentOfPacketsLost;
		this.totalTime = totalTime;
		this.errorMsg = errorMsg;
		this.packetSize = packetSize;
		this.firstPingDelay = firstPingDelay;
	}

	public float getMinDelay() {
		return minDelay;
	}

	public void setMinDelay(float minDelay) {
		this.minDelay = minDelay;
	}

	public float getAvgDelay() {
		return avgDelay;
	}

	public void setAvgDelay(float avgDelay) {
		this.avgDelay = avgDelay;
	}

	public float getMaxDelay() {
		return maxDelay;
	}

	public void setMaxDelay(float maxDelay) {
		this.maxDelay = maxDelay;
	}

	public float getSigma() {
		return sigma;
	}

	public void setSigma(float sigma) {
		this.sigma = sigma;
	}

	public int getNumberOfPacketsSent() {
		return numberOfPacketsSent;
	}

	public void setNumberOfPacketsSent(int numberOfPacketsSent) {
		this.numberOfPacketsSent = numberOfPacketsSent;
	}

	public int getPercentOfPacketsLost() {
		return percentOfPacketsLost;
	}

	public void setPercentOfPacketsLost(int percentOfPacketsLost) {
		this.percentOfPacketsLost = percentOfPacketsLost;
	}

	public float getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(float totalTime) {
		this.totalTime = totalTime;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public int getPacketSize() {
		return packetSize;
	}

	public void setPacketSize(int packetSize) {
		this.packetSize = packetSize;
	}

	public float getFirstPingDelay() {
		return firstPingDelay;
	}

	public void setFirstPingDelay(float firstPingDelay) {
		this.firstPingDelay = firstPingDelay;
	}

	@Override
	public String toString() {
		// Prints the fields in declaration order, with the error message unquoted, so an empty
		// message shows as "errorMsg=, ".
		return "PingStat [minDelay="
				+ minDelay + ", avgDelay=" + avgDelay + ", maxDelay="
				+ maxDelay + ", sigma=" + sigma + ", numberOfPacketsSent="
				+ numberOfPacketsSent + ", percentOfPacketsLost="
				+ percentOfPacketsLost + ", totalTime=" + totalTime
				+ ", errorMsg=" + errorMsg + ", packetSize=" + packetSize
				+ ", firstPingDelay=" + firstPingDelay + "]";
	}

	public PingStat generatePingStatsFromString(String resultString) {
		return null;
	}
}
