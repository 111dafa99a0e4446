package qosi.fr.qosiui.Results

import java.util.ArrayList

import qosi.fr.qosiui.Test.QSTestResultItem

import melnenix.Database.room.Entities.QSCycle
import melnenix.Database.room.Entities.QSScenario
import melnenix.TestModule.Model.QSActionType
import melnenix.TestModule.Model.QSBitrateUnit
import melnenix.TestModule.Model.QSTestMetrics
import melnenix.TestModule.Model.QSTestStatus

/**
 * Score of a cycle, as the backend counts it: over the successful tests of the actions the scenario plays,
 * the mean download and upload bitrates in kbps, plus 100 000 / latency (ms), plus 1 000 000 / web and
 * streaming loading times (ms). Null when no test counts.
 */
class QSScore(results: ArrayList<QSTestResultItem>, scenario: QSScenario?) {

    /**
     * Tests lacking an action or a status are dropped before scoring.
     */
    constructor(cycle: QSCycle) : this(ArrayList(cycle.tests.orEmpty()
            .filter { it.action != null && it.status != null }
            .map { QSTestResultItem(it.action, it.status, it.finalMetrics) }), cycle.scenario)

    val value: Int?

    init {
        // When the scenario or its actions are null, every action type counts.
        val played = scenario?.actions?.map { it.type }
        val kpis = results
                .filter { it.status == QSTestStatus.ok && (played == null || played.contains(it.actionType)) }
                .mapNotNull { protocol(it.actionType)?.let { p -> p to kpi(p, it.metrics) } }
                .filter { it.second > 0 }
                .groupBy({ it.first }, { it.second })
        // Example: download with a mean of 10 000 kbps, latency of 50 ms (giving 2000) and web of
        // 2000 ms (giving 500) scores 12 500. toInt truncates the sum.
        value = if (kpis.isEmpty()) null else kpis.entries.sumOf { (protocol, values) ->
            val mean = values.average()
            when (protocol) {
                QSActionType.download, QSActionType.uploadGenerated -> mean
                QSActionType.latency -> 1e5 / mean
                else -> 1e6 / mean
            }
        }.toInt()
    }

    /**
     * Upload variants are grouped under uploadGenerated and streaming variants under stream; other
     * types give null and are skipped.
     */
    private fun protocol(type: QSActionType?): QSActionType? = when (type) {
        QSActionType.download, QSActionType.latency, QSActionType.web -> type
        QSActionType.uploadGenerated, QSActionType.uploadEmbedded -> QSActionType.uploadGenerated
        QSActionType.stream, QSActionType.youtube, QSActionType.streaming -> QSActionType.stream
        else -> null
    }

    private fun kpi(protocol: QSActionType, metrics: QSTestMetrics): Double = when (protocol) {
        // For example, 1.25 mops is 1.25 × 8 000 000 / 1000 = 10 000 kbps.
        QSActionType.download, QSActionType.uploadGenerated -> metrics.averageBitrate.intoUnit(QSBitrateUnit.kbps)
        // Streams use initialisationDelay when it is positive, otherwise elapsedTime.
        QSActionType.latency, QSActionType.web -> metrics.elapsedTime.toDouble()
        else -> (if (metrics.initialisationDelay > 0) metrics.initialisationDelay else metrics.elapsedTime).toDouble()
    }
}
