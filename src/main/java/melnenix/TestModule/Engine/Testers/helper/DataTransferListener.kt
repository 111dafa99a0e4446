package melnenix.TestModule.Engine.Testers.helper

/**
 * Receives a final transfer total with its duration, plus incremental progress updates.
 */
interface DataTransferListener {
	/**
	 * Data transfer complete event
	 * @param data data transferred
	 * @param time time used for the transfer
	 */
	fun onTransferred(data: Long, time: Long)

	/**
	 * Progress update event
	 * @param data : data updated after read operation.
	 */
	fun onTrafficUpdated(data: Long)
}
