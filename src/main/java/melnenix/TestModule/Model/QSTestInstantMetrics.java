package melnenix.TestModule.Model;

/**
 * QSTestInstantMetrics
 * Model object containing Instants metrics
 *
 */

public class QSTestInstantMetrics {

    
    /**
     * averageBitrate
     * =speed
     * the current global rate information
     */
    private QSBitrate averageBitrate;
    /**
     * currentBitrate
     * the current rate information
     */
    private QSBitrate currentBitrate;
    /**
     * elapsedTime
     * time elapsed since the start
     */
    private long elapsedTime;
    /**
     * dataTransfered
     * the amount of data transfered at that time since beginning
     */
    private long dataTransfered;
    /**
     * isGlobalTraffic
     * true if the traffic is measured for all channels
     */
    private boolean isGlobalTraffic;
    
    @Override
    public String toString() {
		// Bitrates print through QSBitrate.toString; a null bitrate prints as "null".
		return "QSTestInstantMetrics{" +
				"averageBitrate=" + averageBitrate +
				", currentBitrate=" + currentBitrate +
				", elapsedTime=" + elapsedTime +
				", dataTransfered=" + dataTransfered +
				", isGlobalTraffic=" + isGlobalTraffic +
				'}';
	}
	/**
     * Getter getcurrentBitrate
     * @return the currentBitrate
     */
    public QSBitrate getCurrentBitrate() {
		return currentBitrate;
	}
    /**
	 * Setter setCurrentBitrate
	 * @param currentBitrate the currentBitrate
	 */
	public void setCurrentBitrate(QSBitrate currentBitrate) {
		// Setters store values without checks, so null bitrates and negative counts are kept as
		// given.
		this.currentBitrate = currentBitrate;
	}
    /**
	 * Getter getAverageBitrate
	 * @return the averageBitrate
	 */
	public QSBitrate getAverageBitrate() {
		return averageBitrate;
	}
	/**
	 * Setter setAverageBitrate
	 * @param averageBitrate the averageBitrate
	 */
	public void setAverageBitrate(QSBitrate averageBitrate) {
		this.averageBitrate = averageBitrate;
	}
	/**
	 * Getter getelapsedTime
	 * @return the elapsedTime
	 */
	public long getElapsedTime() {
		return elapsedTime;
	}
	/**
	 * Setter setElapsedTime
	 * @param elapsedTime the elapsedTime
	 */
	public void setElapsedTime(long elapsedTime) {
		this.elapsedTime = elapsedTime;
	}
	/**
	 * Getter getDataTransfered
	 * @return the datatransfered
	 */
	public long getDataTransfered() {
		return dataTransfered;
	}
	/**
	 * Setter setDataTransfered
	 * @param dataTransfered the dataTransfered
	 */
	public void setDataTransfered(long dataTransfered) {
		this.dataTransfered = dataTransfered;
	}
	/**
     * Getter isGlobalTraffic
	 * @return the globalTraffic
	 */
	public boolean isGlobalTraffic() {
		return isGlobalTraffic;
	}
	/**
	 * Setter setGlobalTraffic
	 * @param globalTraffic the true if means global traffic
	 */
	public void setGlobalTraffic(boolean globalTraffic) {
		this.isGlobalTraffic = globalTraffic;
	}

	/**
     * QSTestInstantMetrics
	 * @param currentBitrate currentBitrate
	 * @param averageBitrate averageBitrate
	 * @param elapsedTime elapsedTime
	 * @param dataTransfered dataTransfered
	 * @param isGlobalTraffic isGlobalTraffic
	 */
	public QSTestInstantMetrics(QSBitrate currentBitrate, QSBitrate averageBitrate, long elapsedTime, long dataTransfered, boolean isGlobalTraffic) {
		// currentBitrate comes before averageBitrate here, the reverse of the field and toString
		// order; both are QSBitrate, so swapped arguments still compile. Nothing is checked, so
		// null bitrates are kept.
		this.currentBitrate = currentBitrate;
		this.averageBitrate = averageBitrate;
		this.elapsedTime = elapsedTime;
		this.dataTransfered  = dataTransfered;
		this.isGlobalTraffic = isGlobalTraffic;
	}
}
