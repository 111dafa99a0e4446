package melnenix.TestModule.Model

/**
 * Bit rate: a value in a QSBitrateUnit (bytes per second when no unit is given)
 */
class QSBitrate @JvmOverloads constructor(val value: Double, val unit: QSBitrateUnit = QSBitrateUnit.ops) {

	/**
	 * Float overload for Java callers; it has no default, so the unit must be passed.
	 */
	constructor(value: Float, unit: QSBitrateUnit) : this(value.toDouble(), unit)

	/**
	 * intoUnit
	 * @param unit unit to express the bit rate in
	 * @return the value of this bit rate in that unit
	 */
	fun intoUnit(unit: QSBitrateUnit): Double {
		// The value goes through bits per second. For example, 1 mbps into kbps is 1 × 1 000 000 /
		// 1000 = 1000, and 1 ops into bps is 8.
		return value * bitsPerSecond(this.unit) / bitsPerSecond(unit)
	}

	private fun bitsPerSecond(unit: QSBitrateUnit): Double {
		return when (unit) {
			QSBitrateUnit.bps -> 1.0
			QSBitrateUnit.kbps -> 1000.0
			QSBitrateUnit.mbps -> 1000000.0
			QSBitrateUnit.ops -> 8.0
			QSBitrateUnit.kops -> 8000.0
			QSBitrateUnit.mops -> 8000000.0
		}
	}
}
