/*
 * Supplies monitoring data through the MonitoringRepository interface from two sources: aggregated
 * logs are requested from the QOSI library, while statistics are built from constant values
 * written into the code. getMonitoringStatistics builds three per-period series (cellular
 * generation counts, data usage and network family counts), one end-cause count list and a list of
 * dated MOS score entries. It hands them all, in one QSMonitoringStatistics, to the handler's
 * onSuccess. The three per-period series reuse the same twelve consecutive spans of seven calendar
 * days, each ending where the next begins. The object holds no fields, so its methods can be
 * called in any order, and each statistics call builds new lists.
 */
package qosi.fr.usingqosiframework.repository.monitoring

import java.text.ParseException
import java.text.SimpleDateFormat
import melnenix.Monitoring.MosScoreStat
import melnenix.Monitoring.QSCellularDistribution
import melnenix.Monitoring.QSDataUsage
import melnenix.Monitoring.QSDataUsageDistribution
import melnenix.Monitoring.QSEndCause
import melnenix.Monitoring.QSEndCauseStat
import melnenix.Monitoring.QSMonitoringAggregatedLog
import melnenix.Monitoring.QSMonitoringStatistics
import melnenix.Monitoring.QSNetworkDistribution
import melnenix.Monitoring.QSPeriod
import melnenix.QOSI
import melnenix.TestModule.Model.QSNetworkFamily
import melnenix.Webservices.APIServices.IApiCompletionHandler

/**
 * Kotlin object, so there is exactly one instance and no constructor; it keeps no state, so each
 * method depends only on its handler argument and, for logs, on QOSI.
 */
object MockedMonitoringRepository: MonitoringRepository{
    /**
     * Passes the handler straight to QOSI.getMonitoringLogs without wrapping it, so QOSI decides
     * when the handler's callbacks fire and on which thread.
     */
    override fun getMonitoringLogs(handler: IApiCompletionHandler<List<QSMonitoringAggregatedLog>>) {
        QOSI.getMonitoringLogs(handler)
    }

    /**
     * Kotlin has no checked exceptions; this annotation only adds ParseException to the JVM
     * signature so that Java callers must handle it. Any parse call below throws it if its literal
     * stops matching the pattern, and it leaves the method before the handler is reached, so the
     * handler then receives no callback at all.
     */
    @Throws(ParseException::class)
    override fun getMonitoringStatistics(handler: IApiCompletionHandler<QSMonitoringStatistics>) {

        // The pattern matches every literal below: four-digit year, two-digit month and day, then
        // 24-hour time. No time zone is set on the formatter, so each string is read in the JVM
        // default zone and the resulting Date instants follow the device setting. It is a local
        // created on each call, so no formatter instance is shared between calls.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

        // First of twelve cellular periods. Each span is seven calendar days, and each end string
        // is repeated as the next period's start, so the periods touch with no gap or overlap;
        // changing one boundary means changing the neighbouring start as well.
        val periodStartDate0 = simpleDateFormat.parse("2018-05-07 00:00:00")
        val periodEndDate0 = simpleDateFormat.parse("2018-05-14 00:00:00")
        // The third argument rises by one per period, from 18 for the first to 29 for the twelfth.
        // The data usage and network series use the same numbers for the same spans, so the three
        // series line up entry by entry.
        val period0 = QSPeriod(periodStartDate0, periodEndDate0, 18)
        // The explicit type argument on arrayOf fixes each element as Pair<QSNetworkFamily,
        // Double>, which is why every figure is written with .0: a bare 654 would be an Int and
        // fail to type-check. The spread operator copies the array's elements into a new
        // ArrayList.
        val distribution2g3g4gna0 = arrayListOf(
                *arrayOf<Pair<QSNetworkFamily, Double>>(
                        Pair(QSNetworkFamily._2GFamily, 654.0),
                        Pair(QSNetworkFamily._3GFamily, 226.0),
                        Pair(QSNetworkFamily._4GFamily, 110.0),
                        Pair(QSNetworkFamily.notavailableFamily, 10.0)
                ))
        // Values are not scaled to a common total. This period sums to 654 + 226 + 110 + 10 = 1000
        // and period 1 to 800 + 100 + 1000 + 0 = 1900, while periods 2 and 3 each sum to 1000. A
        // share is therefore only meaningful against its own period's sum.
        val celldistr0 = QSCellularDistribution(period0, distribution2g3g4gna0)
        val periodStartDate1 = simpleDateFormat.parse("2018-05-14 00:00:00")
        val periodEndDate1 = simpleDateFormat.parse("2018-05-21 00:00:00")
        val period1 = QSPeriod(periodStartDate1, periodEndDate1, 19)
        // Every cellular list names the same four families in the same order: _2GFamily,
        // _3GFamily, _4GFamily, notavailableFamily. notavailableFamily is 0.0 in every period
        // except those that reuse period 0's figures, where it is 10.0.
        val distribution2g3g4gna1 = arrayListOf(
                *arrayOf<Pair<QSNetworkFamily, Double>>(
                        Pair(QSNetworkFamily._2GFamily, 800.0),
                        Pair(QSNetworkFamily._3GFamily, 100.0),
                        Pair(QSNetworkFamily._4GFamily, 1000.0),
                        Pair(QSNetworkFamily.notavailableFamily, 0.0)
                ))
        val celldistr1 = QSCellularDistribution(period1, distribution2g3g4gna1)
        val periodStartDate2 = simpleDateFormat.parse("2018-05-21 00:00:00")
        val periodEndDate2 = simpleDateFormat.parse("2018-05-28 00:00:00")
        val period2 = QSPeriod(periodStartDate2, periodEndDate2, 20)
        // This list sums to 400 + 400 + 200 + 0 = 1000, and _2GFamily and _3GFamily tie at 400.0,
        // so there is no single largest family in this period or in its repeats.
        val distribution2g3g4gna2 = arrayListOf(
                *arrayOf<Pair<QSNetworkFamily, Double>>(
                        Pair(QSNetworkFamily._2GFamily, 400.0),
                        Pair(QSNetworkFamily._3GFamily, 400.0),
                        Pair(QSNetworkFamily._4GFamily, 200.0),
                        Pair(QSNetworkFamily.notavailableFamily, 0.0)
                ))
        val celldistr2 = QSCellularDistribution(period2, distribution2g3g4gna2)
        val periodStartDate3 = simpleDateFormat.parse("2018-05-28 00:00:00")
        val periodEndDate3 = simpleDateFormat.parse("2018-06-04 00:00:00")
        val period3 = QSPeriod(periodStartDate3, periodEndDate3, 21)
        val distribution2g3g4gna3 = arrayListOf(
                *arrayOf<Pair<QSNetworkFamily, Double>>(
                        Pair(QSNetworkFamily._2GFamily, 100.0),
                        Pair(QSNetworkFamily._3GFamily, 200.0),
                        Pair(QSNetworkFamily._4GFamily, 700.0),
                        Pair(QSNetworkFamily.notavailableFamily, 0.0)
                ))
        val celldistr3 = QSCellularDistribution(period3, distribution2g3g4gna3)
        val periodStartDate4 = simpleDateFormat.parse("2018-06-04 00:00:00")
        val periodEndDate4 = simpleDateFormat.parse("2018-06-11 00:00:00")
        val period4 = QSPeriod(periodStartDate4, periodEndDate4, 22)
        // From here the cellular figures cycle with a length of four: periods 4 and 8 repeat
        // period 0, 5 and 9 repeat 1, 6 and 10 repeat 2, and 7 and 11 repeat 3. Only the dates and
        // the third QSPeriod argument keep advancing.
        val distribution2g3g4gna4 = arrayListOf(
                *arrayOf<Pair<QSNetworkFamily, Double>>(
                        Pair(QSNetworkFamily._2GFamily, 654.0),
                        Pair(QSNetworkFamily._3GFamily, 226.0),
                        Pair(QSNetworkFamily._4GFamily, 110.0),
                        Pair(QSNetworkFamily.notavailableFamily, 10.0)
                ))
        val celldistr4 = QSCellularDistribution(period4, distribution2g3g4gna4)
        val periodStartDate5 = simpleDateFormat.parse("2018-06-11 00:00:00")
        val periodEndDate5 = simpleDateFormat.parse("2018-06-18 00:00:00")
        val period5 = QSPeriod(periodStartDate5, periodEndDate5, 23)
        val distribution2g3g4gna5 = arrayListOf(
                *arrayOf<Pair<QSNetworkFamily, Double>>(
                        Pair(QSNetworkFamily._2GFamily, 800.0),
                        Pair(QSNetworkFamily._3GFamily, 100.0),
                        Pair(QSNetworkFamily._4GFamily, 1000.0),
                        Pair(QSNetworkFamily.notavailableFamily, 0.0)
                ))
        val celldistr5 = QSCellularDistribution(period5, distribution2g3g4gna5)
        val periodStartDate6 = simpleDateFormat.parse("2018-06-18 00:00:00")
        val periodEndDate6 = simpleDateFormat.parse("2018-06-25 00:00:00")
        val period6 = QSPeriod(periodStartDate6, periodEndDate6, 24)
        val distribution2g3g4gna6 = arrayListOf(
                *arrayOf<Pair<QSNetworkFamily, Double>>(
                        Pair(QSNetworkFamily._2GFamily, 400.0),
                        Pair(QSNetworkFamily._3GFamily, 400.0),
                        Pair(QSNetworkFamily._4GFamily, 200.0),
                        Pair(QSNetworkFamily.notavailableFamily, 0.0)
                ))
        val celldistr6 = QSCellularDistribution(period6, distribution2g3g4gna6)
        val periodStartDate7 = simpleDateFormat.parse("2018-06-25 00:00:00")
        val periodEndDate7 = simpleDateFormat.parse("2018-07-02 00:00:00")
        val period7 = QSPeriod(periodStartDate7, periodEndDate7, 25)
        val distribution2g3g4gna7 = arrayListOf(
                *arrayOf<Pair<QSNetworkFamily, Double>>(
                        Pair(QSNetworkFamily._2GFamily, 100.0),
                        Pair(QSNetworkFamily._3GFamily, 200.0),
                        Pair(QSNetworkFamily._4GFamily, 700.0),
                        Pair(QSNetworkFamily.notavailableFamily, 0.0)
                ))
        val celldistr7 = QSCellularDistribution(period7, distribution2g3g4gna7)
        val periodStartDate8 = simpleDateFormat.parse("2018-07-02 00:00:00")
        val periodEndDate8 = simpleDateFormat.parse("2018-07-09 00:00:00")
        val period8 = QSPeriod(periodStartDate8, periodEndDate8, 26)
        val distribution2g3g4gna8 = arrayListOf(
                *arrayOf<Pair<QSNetworkFamily, Double>>(
                        Pair(QSNetworkFamily._2GFamily, 654.0),
                        Pair(QSNetworkFamily._3GFamily, 226.0),
                        Pair(QSNetworkFamily._4GFamily, 110.0),
                        Pair(QSNetworkFamily.notavailableFamily, 10.0)
                ))
        val celldistr8 = QSCellularDistribution(period8, distribution2g3g4gna8)
        val periodStartDate9 = simpleDateFormat.parse("2018-07-09 00:00:00")
        val periodEndDate9 = simpleDateFormat.parse("2018-07-16 00:00:00")
        val period9 = QSPeriod(periodStartDate9, periodEndDate9, 27)
        val distribution2g3g4gna9 = arrayListOf(
                *arrayOf<Pair<QSNetworkFamily, Double>>(
                        Pair(QSNetworkFamily._2GFamily, 800.0),
                        Pair(QSNetworkFamily._3GFamily, 100.0),
                        Pair(QSNetworkFamily._4GFamily, 1000.0),
                        Pair(QSNetworkFamily.notavailableFamily, 0.0)
                ))
        val celldistr9 = QSCellularDistribution(period9, distribution2g3g4gna9)
        val periodStartDate10 = simpleDateFormat.parse("2018-07-16 00:00:00")
        val periodEndDate10 = simpleDateFormat.parse("2018-07-23 00:00:00")
        val period10 = QSPeriod(periodStartDate10, periodEndDate10, 28)
        val distribution2g3g4gna10 = arrayListOf(
                *arrayOf<Pair<QSNetworkFamily, Double>>(
                        Pair(QSNetworkFamily._2GFamily, 400.0),
                        Pair(QSNetworkFamily._3GFamily, 400.0),
                        Pair(QSNetworkFamily._4GFamily, 200.0),
                        Pair(QSNetworkFamily.notavailableFamily, 0.0)
                ))
        val celldistr10 = QSCellularDistribution(period10, distribution2g3g4gna10)
        val periodStartDate11 = simpleDateFormat.parse("2018-07-23 00:00:00")
        val periodEndDate11 = simpleDateFormat.parse("2018-07-30 00:00:00")
        val period11 = QSPeriod(periodStartDate11, periodEndDate11, 29)
        val distribution2g3g4gna11 = arrayListOf(
                *arrayOf<Pair<QSNetworkFamily, Double>>(
                        Pair(QSNetworkFamily._2GFamily, 100.0),
                        Pair(QSNetworkFamily._3GFamily, 200.0),
                        Pair(QSNetworkFamily._4GFamily, 700.0),
                        Pair(QSNetworkFamily.notavailableFamily, 0.0)
                ))
        val celldistr11 = QSCellularDistribution(period11, distribution2g3g4gna11)
        // The list order is the chronological order of the periods, earliest first. Nothing in
        // this method sorts it, so a new period has to be inserted by hand at its matching
        // position.
        val cellularDistribution = arrayListOf(celldistr0, celldistr1, celldistr2, celldistr3, celldistr4, celldistr5, celldistr6, celldistr7, celldistr8, celldistr9, celldistr10, celldistr11)

        // Data usage periods are parsed again from the same strings instead of reusing the
        // cellular Date objects, so each series gets separate Date instances even though the spans
        // are equal.
        val dataUsagePeriodStartDate0 = simpleDateFormat.parse("2018-05-07 00:00:00")
        val dataUsagePeriodEndDate0 = simpleDateFormat.parse("2018-05-14 00:00:00")
        val dataUsagePeriod0 = QSPeriod(dataUsagePeriodStartDate0, dataUsagePeriodEndDate0, 18)
        // Each data usage list holds four entries in the fixed order wifiDown, wifiUp, cellDown,
        // cellUp.
        val dataUsageDistribution0 = arrayListOf(
                *arrayOf<Pair<QSDataUsage, Double>>(
                        Pair(QSDataUsage.wifiDown, 1024.0),
                        Pair(QSDataUsage.wifiUp, 512.0),
                        Pair(QSDataUsage.cellDown, 26.0),
                        Pair(QSDataUsage.cellUp, 10.0)
                        ))
        val dataUsagedistr0 = QSDataUsageDistribution(dataUsagePeriod0, dataUsageDistribution0)
        val dataUsagePeriodStartDate1 = simpleDateFormat.parse("2018-05-14 00:00:00")
        val dataUsagePeriodEndDate1 = simpleDateFormat.parse("2018-05-21 00:00:00")
        val dataUsagePeriod1 = QSPeriod(dataUsagePeriodStartDate1, dataUsagePeriodEndDate1, 19)
        // Each direction is its own entry and none is derived from another; for example, wifiUp
        // 5128.0 here is larger than wifiDown 2541.0.
        val dataUsageDistribution1 = arrayListOf(
                *arrayOf<Pair<QSDataUsage, Double>>(
                        Pair(QSDataUsage.wifiDown, 2541.0),
                        Pair(QSDataUsage.wifiUp, 5128.0),
                        Pair(QSDataUsage.cellDown, 254.0),
                        Pair(QSDataUsage.cellUp, 107.0)
                ))
        val dataUsagedistr1 = QSDataUsageDistribution(dataUsagePeriod1, dataUsageDistribution1)
        val dataUsagePeriodStartDate2 = simpleDateFormat.parse("2018-05-21 00:00:00")
        val dataUsagePeriodEndDate2 = simpleDateFormat.parse("2018-05-28 00:00:00")
        val dataUsagePeriod2 = QSPeriod(dataUsagePeriodStartDate2, dataUsagePeriodEndDate2, 20)
        // Period 2 pairs small Wi-Fi figures (24.0 down, 0.0 up) with larger cellular ones. The
        // zero is kept as an entry rather than left out, so every list still has all four keys.
        val dataUsageDistribution2 = arrayListOf(
                *arrayOf<Pair<QSDataUsage, Double>>(
                        Pair(QSDataUsage.wifiDown, 24.0),
                        Pair(QSDataUsage.wifiUp, 0.0),
                        Pair(QSDataUsage.cellDown, 2687.0),
                        Pair(QSDataUsage.cellUp, 1078.0)
                ))
        val dataUsagedistr2 = QSDataUsageDistribution(dataUsagePeriod2, dataUsageDistribution2)
        val dataUsagePeriodStartDate3 = simpleDateFormat.parse("2018-05-28 00:00:00")
        val dataUsagePeriodEndDate3 = simpleDateFormat.parse("2018-06-04 00:00:00")
        val dataUsagePeriod3 = QSPeriod(dataUsagePeriodStartDate3, dataUsagePeriodEndDate3, 21)
        val dataUsageDistribution3 = arrayListOf(
                *arrayOf<Pair<QSDataUsage, Double>>(
                        Pair(QSDataUsage.wifiDown, 5024.0),
                        Pair(QSDataUsage.wifiUp, 6012.0),
                        Pair(QSDataUsage.cellDown, 8457.0),
                        Pair(QSDataUsage.cellUp, 5478.0)
                ))
        val dataUsagedistr3 = QSDataUsageDistribution(dataUsagePeriod3, dataUsageDistribution3)
        val dataUsagePeriodStartDate4 = simpleDateFormat.parse("2018-06-04 00:00:00")
        val dataUsagePeriodEndDate4 = simpleDateFormat.parse("2018-06-11 00:00:00")
        val dataUsagePeriod4 = QSPeriod(dataUsagePeriodStartDate4, dataUsagePeriodEndDate4, 22)
        // Data usage figures also repeat every four periods: 4 and 8 repeat 0, 5 and 9 repeat 1, 6
        // repeats 2, and 7 and 11 repeat 3.
        val dataUsageDistribution4 = arrayListOf(
                *arrayOf<Pair<QSDataUsage, Double>>(
                        Pair(QSDataUsage.wifiDown, 1024.0),
                        Pair(QSDataUsage.wifiUp, 512.0),
                        Pair(QSDataUsage.cellDown, 26.0),
                        Pair(QSDataUsage.cellUp, 10.0)
                ))
        val dataUsagedistr4 = QSDataUsageDistribution(dataUsagePeriod4, dataUsageDistribution4)
        val dataUsagePeriodStartDate5 = simpleDateFormat.parse("2018-06-11 00:00:00")
        val dataUsagePeriodEndDate5 = simpleDateFormat.parse("2018-06-18 00:00:00")
        val dataUsagePeriod5 = QSPeriod(dataUsagePeriodStartDate5, dataUsagePeriodEndDate5, 23)
        val dataUsageDistribution5 = arrayListOf(
                *arrayOf<Pair<QSDataUsage, Double>>(
                        Pair(QSDataUsage.wifiDown, 2541.0),
                        Pair(QSDataUsage.wifiUp, 5128.0),
                        Pair(QSDataUsage.cellDown, 254.0),
                        Pair(QSDataUsage.cellUp, 107.0)
                ))
        val dataUsagedistr5 = QSDataUsageDistribution(dataUsagePeriod5, dataUsageDistribution5)
        val dataUsagePeriodStartDate6 = simpleDateFormat.parse("2018-06-18 00:00:00")
        val dataUsagePeriodEndDate6 = simpleDateFormat.parse("2018-06-25 00:00:00")
        val dataUsagePeriod6 = QSPeriod(dataUsagePeriodStartDate6, dataUsagePeriodEndDate6, 24)
        val dataUsageDistribution6 = arrayListOf(
                *arrayOf<Pair<QSDataUsage, Double>>(
                        Pair(QSDataUsage.wifiDown, 24.0),
                        Pair(QSDataUsage.wifiUp, 0.0),
                        Pair(QSDataUsage.cellDown, 2687.0),
                        Pair(QSDataUsage.cellUp, 1078.0)
                ))
        val dataUsagedistr6 = QSDataUsageDistribution(dataUsagePeriod6, dataUsageDistribution6)
        val dataUsagePeriodStartDate7 = simpleDateFormat.parse("2018-06-25 00:00:00")
        val dataUsagePeriodEndDate7 = simpleDateFormat.parse("2018-07-02 00:00:00")
        val dataUsagePeriod7 = QSPeriod(dataUsagePeriodStartDate7, dataUsagePeriodEndDate7, 25)
        val dataUsageDistribution7 = arrayListOf(
                *arrayOf<Pair<QSDataUsage, Double>>(
                        Pair(QSDataUsage.wifiDown, 5024.0),
                        Pair(QSDataUsage.wifiUp, 6012.0),
                        Pair(QSDataUsage.cellDown, 8457.0),
                        Pair(QSDataUsage.cellUp, 5478.0)
                ))
        val dataUsagedistr7 = QSDataUsageDistribution(dataUsagePeriod7, dataUsageDistribution7)
        val dataUsagePeriodStartDate8 = simpleDateFormat.parse("2018-07-02 00:00:00")
        val dataUsagePeriodEndDate8 = simpleDateFormat.parse("2018-07-09 00:00:00")
        val dataUsagePeriod8 = QSPeriod(dataUsagePeriodStartDate8, dataUsagePeriodEndDate8, 26)
        val dataUsageDistribution8 = arrayListOf(
                *arrayOf<Pair<QSDataUsage, Double>>(
                        Pair(QSDataUsage.wifiDown, 1024.0),
                        Pair(QSDataUsage.wifiUp, 512.0),
                        Pair(QSDataUsage.cellDown, 26.0),
                        Pair(QSDataUsage.cellUp, 10.0)
                ))
        val dataUsagedistr8 = QSDataUsageDistribution(dataUsagePeriod8, dataUsageDistribution8)
        val dataUsagePeriodStartDate9 = simpleDateFormat.parse("2018-07-09 00:00:00")
        val dataUsagePeriodEndDate9 = simpleDateFormat.parse("2018-07-16 00:00:00")
        val dataUsagePeriod9 = QSPeriod(dataUsagePeriodStartDate9, dataUsagePeriodEndDate9, 27)
        val dataUsageDistribution9 = arrayListOf(
                *arrayOf<Pair<QSDataUsage, Double>>(
                        Pair(QSDataUsage.wifiDown, 2541.0),
                        Pair(QSDataUsage.wifiUp, 5128.0),
                        Pair(QSDataUsage.cellDown, 254.0),
                        Pair(QSDataUsage.cellUp, 107.0)
                ))
        val dataUsagedistr9 = QSDataUsageDistribution(dataUsagePeriod9, dataUsageDistribution9)
        val dataUsagePeriodStartDate10 = simpleDateFormat.parse("2018-07-16 00:00:00")
        val dataUsagePeriodEndDate10 = simpleDateFormat.parse("2018-07-23 00:00:00")
        val dataUsagePeriod10 = QSPeriod(dataUsagePeriodStartDate10, dataUsagePeriodEndDate10, 28)
        // This list matches periods 2 and 6 except that cellUp is 5478.0 instead of 1078.0, so it
        // is the one data usage entry that does not follow the four-period cycle.
        val dataUsageDistribution10 = arrayListOf(
                *arrayOf<Pair<QSDataUsage, Double>>(
                        Pair(QSDataUsage.wifiDown, 24.0),
                        Pair(QSDataUsage.wifiUp, 0.0),
                        Pair(QSDataUsage.cellDown, 2687.0),
                        Pair(QSDataUsage.cellUp, 5478.0)
                ))
        val dataUsagedistr10 = QSDataUsageDistribution(dataUsagePeriod10, dataUsageDistribution10)
        val dataUsagePeriodStartDate11 = simpleDateFormat.parse("2018-07-23 00:00:00")
        val dataUsagePeriodEndDate11 = simpleDateFormat.parse("2018-07-30 00:00:00")
        val dataUsagePeriod11 = QSPeriod(dataUsagePeriodStartDate11, dataUsagePeriodEndDate11, 29)
        val dataUsageDistribution11 = arrayListOf(
                *arrayOf<Pair<QSDataUsage, Double>>(
                        Pair(QSDataUsage.wifiDown, 5024.0),
                        Pair(QSDataUsage.wifiUp, 6012.0),
                        Pair(QSDataUsage.cellDown, 8457.0),
                        Pair(QSDataUsage.cellUp, 5478.0)
                ))
        val dataUsagedistr11 = QSDataUsageDistribution(dataUsagePeriod11, dataUsageDistribution11)
        // Twelve entries in chronological order, parallel by index to cellularDistribution: entry
        // i of each list covers the same span with the same third QSPeriod argument.
        val dataUsages = arrayListOf(dataUsagedistr0, dataUsagedistr1, dataUsagedistr2, dataUsagedistr3, dataUsagedistr4, dataUsagedistr5, dataUsagedistr6, dataUsagedistr7, dataUsagedistr8, dataUsagedistr9, dataUsagedistr10, dataUsagedistr11)

        // Network periods repeat the same twelve spans and the same numbers 18 to 29 as the other
        // two series.
        val networkPeriodStartDate0 = simpleDateFormat.parse("2018-05-07 00:00:00")
        val networkPeriodEndDate0 = simpleDateFormat.parse("2018-05-14 00:00:00")
        val networkPeriod0 = QSPeriod(networkPeriodStartDate0, networkPeriodEndDate0, 18)
        // Network lists use five families, always in this order: cellularFamily, wifiFamily,
        // ethernetFamily, unknownFamily, notavailableFamily. Only period 0 and its repeats, 4 and
        // 8, have non-zero ethernet, unknown or not-available counts.
        val networkDistribution0 = arrayListOf(
                *arrayOf<Pair<QSNetworkFamily, Double>>(
                        Pair(QSNetworkFamily.cellularFamily, 654.0),
                        Pair(QSNetworkFamily.wifiFamily, 340.0),
                        Pair(QSNetworkFamily.ethernetFamily, 1.0),
                        Pair(QSNetworkFamily.unknownFamily, 3.0),
                        Pair(QSNetworkFamily.notavailableFamily, 2.0)
                ))
        // Period 0 sums to 654 + 340 + 1 + 3 + 2 = 1000 and period 1 to 189 + 811 = 1000. Period 2
        // sums to 256 + 7441 = 7697 and period 3 to 512 + 4881 = 5393, so here too the totals
        // differ between periods.
        val networkdistr0 = QSNetworkDistribution(networkPeriod0, networkDistribution0)
        val networkPeriodStartDate1 = simpleDateFormat.parse("2018-05-14 00:00:00")
        val networkPeriodEndDate1 = simpleDateFormat.parse("2018-05-21 00:00:00")
        val networkPeriod1 = QSPeriod(networkPeriodStartDate1, networkPeriodEndDate1, 19)
        val networkDistribution1 = arrayListOf(
                *arrayOf<Pair<QSNetworkFamily, Double>>(
                        Pair(QSNetworkFamily.cellularFamily, 189.0),
                        Pair(QSNetworkFamily.wifiFamily, 811.0),
                        Pair(QSNetworkFamily.ethernetFamily, 0.0),
                        Pair(QSNetworkFamily.unknownFamily, 0.0),
                        Pair(QSNetworkFamily.notavailableFamily, 0.0)
                ))
        val networkdistr1 = QSNetworkDistribution(networkPeriod1, networkDistribution1)
        val networkPeriodStartDate2 = simpleDateFormat.parse("2018-05-21 00:00:00")
        val networkPeriodEndDate2 = simpleDateFormat.parse("2018-05-28 00:00:00")
        val networkPeriod2 = QSPeriod(networkPeriodStartDate2, networkPeriodEndDate2, 20)
        val networkDistribution2 = arrayListOf(
                *arrayOf<Pair<QSNetworkFamily, Double>>(
                        Pair(QSNetworkFamily.cellularFamily, 256.0),
                        Pair(QSNetworkFamily.wifiFamily, 7441.0),
                        Pair(QSNetworkFamily.ethernetFamily, 0.0),
                        Pair(QSNetworkFamily.unknownFamily, 0.0),
                        Pair(QSNetworkFamily.notavailableFamily, 0.0)
                ))
        val networkdistr2 = QSNetworkDistribution(networkPeriod2, networkDistribution2)
        val networkPeriodStartDate3 = simpleDateFormat.parse("2018-05-28 00:00:00")
        val networkPeriodEndDate3 = simpleDateFormat.parse("2018-06-04 00:00:00")
        val networkPeriod3 = QSPeriod(networkPeriodStartDate3, networkPeriodEndDate3, 21)
        val networkDistribution3 = arrayListOf(
                *arrayOf<Pair<QSNetworkFamily, Double>>(
                        Pair(QSNetworkFamily.cellularFamily, 512.0),
                        Pair(QSNetworkFamily.wifiFamily, 4881.0),
                        Pair(QSNetworkFamily.ethernetFamily, 0.0),
                        Pair(QSNetworkFamily.unknownFamily, 0.0),
                        Pair(QSNetworkFamily.notavailableFamily, 0.0)
                ))
        val networkdistr3 = QSNetworkDistribution(networkPeriod3, networkDistribution3)
        val networkPeriodStartDate4 = simpleDateFormat.parse("2018-06-04 00:00:00")
        val networkPeriodEndDate4 = simpleDateFormat.parse("2018-06-11 00:00:00")
        val networkPeriod4 = QSPeriod(networkPeriodStartDate4, networkPeriodEndDate4, 22)
        // Network figures cycle every four periods with no exception: 4 and 8 repeat 0, 5 and 9
        // repeat 1, 6 and 10 repeat 2, and 7 and 11 repeat 3.
        val networkDistribution4 = arrayListOf(
                *arrayOf<Pair<QSNetworkFamily, Double>>(
                        Pair(QSNetworkFamily.cellularFamily, 654.0),
                        Pair(QSNetworkFamily.wifiFamily, 340.0),
                        Pair(QSNetworkFamily.ethernetFamily, 1.0),
                        Pair(QSNetworkFamily.unknownFamily, 3.0),
                        Pair(QSNetworkFamily.notavailableFamily, 2.0)
                ))
        val networkdistr4 = QSNetworkDistribution(networkPeriod4, networkDistribution4)
        val networkPeriodStartDate5 = simpleDateFormat.parse("2018-06-11 00:00:00")
        val networkPeriodEndDate5 = simpleDateFormat.parse("2018-06-18 00:00:00")
        val networkPeriod5 = QSPeriod(networkPeriodStartDate5, networkPeriodEndDate5, 23)
        val networkDistribution5 = arrayListOf(
                *arrayOf<Pair<QSNetworkFamily, Double>>(
                        Pair(QSNetworkFamily.cellularFamily, 189.0),
                        Pair(QSNetworkFamily.wifiFamily, 811.0),
                        Pair(QSNetworkFamily.ethernetFamily, 0.0),
                        Pair(QSNetworkFamily.unknownFamily, 0.0),
                        Pair(QSNetworkFamily.notavailableFamily, 0.0)
                ))
        val networkdistr5 = QSNetworkDistribution(networkPeriod5, networkDistribution5)
        val networkPeriodStartDate6 = simpleDateFormat.parse("2018-06-18 00:00:00")
        val networkPeriodEndDate6 = simpleDateFormat.parse("2018-06-25 00:00:00")
        val networkPeriod6 = QSPeriod(networkPeriodStartDate6, networkPeriodEndDate6, 24)
        val networkDistribution6 = arrayListOf(
                *arrayOf<Pair<QSNetworkFamily, Double>>(
                        Pair(QSNetworkFamily.cellularFamily, 256.0),
                        Pair(QSNetworkFamily.wifiFamily, 7441.0),
                        Pair(QSNetworkFamily.ethernetFamily, 0.0),
                        Pair(QSNetworkFamily.unknownFamily, 0.0),
                        Pair(QSNetworkFamily.notavailableFamily, 0.0)
                ))
        val networkdistr6 = QSNetworkDistribution(networkPeriod6, networkDistribution6)
        val networkPeriodStartDate7 = simpleDateFormat.parse("2018-06-25 00:00:00")
        val networkPeriodEndDate7 = simpleDateFormat.parse("2018-07-02 00:00:00")
        val networkPeriod7 = QSPeriod(networkPeriodStartDate7, networkPeriodEndDate7, 25)
        val networkDistribution7 = arrayListOf(
                *arrayOf<Pair<QSNetworkFamily, Double>>(
                        Pair(QSNetworkFamily.cellularFamily, 512.0),
                        Pair(QSNetworkFamily.wifiFamily, 4881.0),
                        Pair(QSNetworkFamily.ethernetFamily, 0.0),
                        Pair(QSNetworkFamily.unknownFamily, 0.0),
                        Pair(QSNetworkFamily.notavailableFamily, 0.0)
                ))
        val networkdistr7 = QSNetworkDistribution(networkPeriod7, networkDistribution7)
        val networkPeriodStartDate8 = simpleDateFormat.parse("2018-07-02 00:00:00")
        val networkPeriodEndDate8 = simpleDateFormat.parse("2018-07-09 00:00:00")
        val networkPeriod8 = QSPeriod(networkPeriodStartDate8, networkPeriodEndDate8, 26)
        val networkDistribution8 = arrayListOf(
                *arrayOf<Pair<QSNetworkFamily, Double>>(
                        Pair(QSNetworkFamily.cellularFamily, 654.0),
                        Pair(QSNetworkFamily.wifiFamily, 340.0),
                        Pair(QSNetworkFamily.ethernetFamily, 1.0),
                        Pair(QSNetworkFamily.unknownFamily, 3.0),
                        Pair(QSNetworkFamily.notavailableFamily, 2.0)
                ))
        val networkdistr8 = QSNetworkDistribution(networkPeriod8, networkDistribution8)
        val networkPeriodStartDate9 = simpleDateFormat.parse("2018-07-09 00:00:00")
        val networkPeriodEndDate9 = simpleDateFormat.parse("2018-07-16 00:00:00")
        val networkPeriod9 = QSPeriod(networkPeriodStartDate9, networkPeriodEndDate9, 27)
        val networkDistribution9 = arrayListOf(
                *arrayOf<Pair<QSNetworkFamily, Double>>(
                        Pair(QSNetworkFamily.cellularFamily, 189.0),
                        Pair(QSNetworkFamily.wifiFamily, 811.0),
                        Pair(QSNetworkFamily.ethernetFamily, 0.0),
                        Pair(QSNetworkFamily.unknownFamily, 0.0),
                        Pair(QSNetworkFamily.notavailableFamily, 0.0)
                ))
        val networkdistr9 = QSNetworkDistribution(networkPeriod9, networkDistribution9)
        val networkPeriodStartDate10 = simpleDateFormat.parse("2018-07-16 00:00:00")
        val networkPeriodEndDate10 = simpleDateFormat.parse("2018-07-23 00:00:00")
        val networkPeriod10 = QSPeriod(networkPeriodStartDate10, networkPeriodEndDate10, 28)
        val networkDistribution10 = arrayListOf(
                *arrayOf<Pair<QSNetworkFamily, Double>>(
                        Pair(QSNetworkFamily.cellularFamily, 256.0),
                        Pair(QSNetworkFamily.wifiFamily, 7441.0),
                        Pair(QSNetworkFamily.ethernetFamily, 0.0),
                        Pair(QSNetworkFamily.unknownFamily, 0.0),
                        Pair(QSNetworkFamily.notavailableFamily, 0.0)
                ))
        val networkdistr10 = QSNetworkDistribution(networkPeriod10, networkDistribution10)
        val networkPeriodStartDate11 = simpleDateFormat.parse("2018-07-23 00:00:00")
        val networkPeriodEndDate11 = simpleDateFormat.parse("2018-07-30 00:00:00")
        val networkPeriod11 = QSPeriod(networkPeriodStartDate11, networkPeriodEndDate11, 29)
        val networkDistribution11 = arrayListOf(
                *arrayOf<Pair<QSNetworkFamily, Double>>(
                        Pair(QSNetworkFamily.cellularFamily, 512.0),
                        Pair(QSNetworkFamily.wifiFamily, 4881.0),
                        Pair(QSNetworkFamily.ethernetFamily, 0.0),
                        Pair(QSNetworkFamily.unknownFamily, 0.0),
                        Pair(QSNetworkFamily.notavailableFamily, 0.0)
                ))
        val networkdistr11 = QSNetworkDistribution(networkPeriod11, networkDistribution11)
        // Third parallel list of twelve, in the same order as cellularDistribution and dataUsages.
        val networkDistributions = arrayListOf(networkdistr0, networkdistr1, networkdistr2, networkdistr3, networkdistr4, networkdistr5, networkdistr6, networkdistr7, networkdistr8, networkdistr9, networkdistr10, networkdistr11)

        // Unlike the three series above, end causes carry no period: one list of three counts
        // covers everything. It is built directly with a typed arrayListOf instead of spreading an
        // array. The counts total 84 + 12 + 24 = 120, so normal is 84 / 120 = 70% of that total.
        val endCauseStats = QSEndCauseStat(
                arrayListOf<Pair<QSEndCause, Double>>(
                        Pair(QSEndCause.normal, 84.0),
                        Pair(QSEndCause.unknown, 12.0),
                        Pair(QSEndCause.error, 24.0)
                ))
        // MOS entries are single dated points rather than QSPeriod spans. Their dates lie after
        // all the periods above, so they do not line up with any period, either by index or by
        // date.
        val mosdate1 = simpleDateFormat.parse("2019-01-21 00:00:00")
        val mosscorestat1 = MosScoreStat(mosdate1, 2.4)
        val mosdate2 = simpleDateFormat.parse("2019-01-22 00:00:00")
        val mosscorestat2 = MosScoreStat(mosdate2, 1.0)
        val mosdate3 = simpleDateFormat.parse("2019-01-24 00:00:00")
        val mosscorestat3 = MosScoreStat(mosdate3, 2.5)
        val mosdate4 = simpleDateFormat.parse("2019-01-28 00:00:00")
        val mosscorestat4 = MosScoreStat(mosdate4, 3.0)
        // The gaps between consecutive MOS dates are uneven, from one day up to thirteen days, as
        // between this entry and the one before it.
        val mosdate5 = simpleDateFormat.parse("2019-02-10 00:00:00")
        val mosscorestat5 = MosScoreStat(mosdate5, 1.66)
        val mosdate6 = simpleDateFormat.parse("2019-02-18 00:00:00")
        val mosscorestat6 = MosScoreStat(mosdate6, 2.5)
        val mosdate7 = simpleDateFormat.parse("2019-02-21 00:00:00")
        val mosscorestat7 = MosScoreStat(mosdate7, 3.0)
        val mosdate8 = simpleDateFormat.parse("2019-02-27 00:00:00")
        val mosscorestat8 = MosScoreStat(mosdate8, 1.0)
        val mosdate9 = simpleDateFormat.parse("2019-02-28 00:00:00")
        // Scores across the thirteen entries range from 1.0 to 5.0. This entry's 5.0 is the
        // highest, and 1.0 appears twice, in entries 2 and 8.
        val mosscorestat9 = MosScoreStat(mosdate9, 5.0)
        val mosdate10 = simpleDateFormat.parse("2019-03-01 00:00:00")
        val mosscorestat10 = MosScoreStat(mosdate10, 1.8)
        val mosdate11 = simpleDateFormat.parse("2019-03-10 00:00:00")
        val mosscorestat11 = MosScoreStat(mosdate11, 2.7)
        val mosdate12 = simpleDateFormat.parse("2019-03-12 00:00:00")
        val mosscorestat12 = MosScoreStat(mosdate12, 2.5)
        val mosdate13 = simpleDateFormat.parse("2019-03-14 00:00:00")
        val mosscorestat13 = MosScoreStat(mosdate13, 4.2)

        // Thirteen entries already in ascending date order. These variables are numbered from 1
        // rather than 0, and the list follows that numbering.
        val mosScoreStats = arrayListOf(mosscorestat1, mosscorestat2, mosscorestat3, mosscorestat4, mosscorestat5, mosscorestat6, mosscorestat7, mosscorestat8, mosscorestat9, mosscorestat10, mosscorestat11, mosscorestat12, mosscorestat13)
        // Arguments are passed by position in the order network distributions, cellular
        // distributions, data usages, end causes, MOS scores. onSuccess runs on the calling thread
        // before this method returns, and it is the only handler callback this method makes.
        handler.onSuccess(QSMonitoringStatistics(networkDistributions, cellularDistribution, dataUsages, endCauseStats, mosScoreStats))
    }
}
