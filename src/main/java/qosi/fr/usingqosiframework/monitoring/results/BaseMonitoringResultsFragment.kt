/*
 * Shows monitoring results: a loader until data arrives, then three bar charts built from
 * monitoring statistics and map markers built from aggregated logs. onCreate obtains a
 * fragment-scoped view model, onCreateView binds the views, configures each chart once and starts
 * loading the map, and onViewCreated asks the view model for statistics and logs. The result
 * handlers store what arrives in the statistics and logs fields, then either hide the loader and
 * draw, or show a message. The map and the logs can arrive in either order, so displayDataOnMap
 * runs from both onMapReady and the logs handler and draws only once both exist. Every lifecycle
 * event is forwarded to the MapView.
 */
package qosi.fr.usingqosiframework.monitoring.results

import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.LegendEntry
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider
import com.github.mikephil.charting.renderer.BarChartRenderer
import com.github.mikephil.charting.utils.ViewPortHandler
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import qosi.fr.usingqosiframework.R
import qosi.fr.usingqosiframework.core.Result
import qosi.fr.usingqosiframework.core.utils.exhaustive
import qosi.fr.usingqosiframework.home.BottomHomeActivity
import qosi.fr.usingqosiframework.monitoring.MonitoringState
import qosi.fr.usingqosiframework.monitoring.mapper.ConsumptionEvolutionDistribToPercentageDistribMapper
import qosi.fr.usingqosiframework.monitoring.mapper.DataConsumptionDistribToPercentageDistribMapper
import qosi.fr.usingqosiframework.monitoring.mapper.NetworkEvolutionDistribToPercentageDistribMapper
import qosi.fr.usingqosiframework.util.getMonitoringViewModel
import melnenix.Monitoring.QSMonitoringAggregatedLog
import melnenix.Monitoring.QSMonitoringStatistics

/**
 * Open so subclasses can override onGetStatisticsResult and setCharts. It implements
 * OnMapReadyCallback so that getMapAsync(this) in onCreateView leads back to onMapReady.
 */
open class BaseMonitoringResultsFragment : Fragment(), OnMapReadyCallback {

    /**
     * Set in onCreate, so it already exists when getData runs from onViewCreated.
     */
    protected lateinit var monitoringResultsViewModel: BaseMonitoringResultsViewModel

    /**
     * The view fields below are bound in onCreateView. Any method that touches them, such as
     * hideLoader or displayErrorMessage, must run after that, or the lateinit access throws.
     */
    protected lateinit var loader: ProgressBar
    protected lateinit var loaderMessage: TextView
    protected lateinit var topButton: Button
    protected lateinit var content: Group

    protected lateinit var mapView: MapView
    /**
     * Stays null until onMapReady. Every use goes through ?., so logs that arrive earlier are kept
     * in the logs field and drawn when the map becomes ready.
     */
    protected var map: GoogleMap? = null

    protected lateinit var chartFirst: BarChart
    protected lateinit var chartSecond: BarChart
    protected lateinit var chartThird: BarChart
    /**
     * Null until a logs result arrives. A Success result stores its data here even when that data
     * is null or an empty list.
     */
    protected var logs: List<QSMonitoringAggregatedLog>? = null
    /**
     * Null until a successful statistics result. setCharts checks it before any chart is filled.
     */
    protected var statistics: QSMonitoringStatistics? = null

    /**
     * Used to build x-axis labels with SimpleDateFormat(pattern), which formats with the default
     * locale: an abbreviated month followed by a two-digit year.
     */
    protected val CHART_DATE_FORMAT = "MMM yy"

    companion object {
        /**
         * Tilts x labels so that the long "date (S<week>)" labels of adjacent bars do not overlap.
         */
        private const val CHART_LABEL_ROTATION_ANGLE: Float = -45F
        /**
         * The camera moves to the center of the markers' bounds at this fixed zoom. It does not
         * fit the bounds, so distant markers can fall off screen.
         */
        private const val MAP_BOUNDING_BOX_ZOOM_VALUE: Float = 5F
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoped to this fragment, so it survives configuration changes. It is a different object
        // from the one returned by getMonitoringViewModel().
        monitoringResultsViewModel =
            ViewModelProviders.of(this).get(BaseMonitoringResultsViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val view = inflater.inflate(R.layout.fragment_monitoring_results, container, false)

        topButton = view.findViewById(R.id.fragment_monitoring_results_button_stop)
        // The click handler is the same in every state. The observer below only relabels the
        // button between stop and reset, and the monitoring view model decides what the click
        // does.
        topButton.setOnClickListener {
            getMonitoringViewModel().handleStopButtonClick()
        }

        // Observed with viewLifecycleOwner, so the observer is removed when the view is destroyed
        // and never writes to a topButton from an earlier view.
        getMonitoringViewModel().getMonitoringState()
            .observe(viewLifecycleOwner, Observer {
                when (it) {
                    // In this state the button keeps the text it was inflated with.
                    MonitoringState.MONITORING_STATE_ONE -> {/* Nothing to do */
                    }
                    MonitoringState.MONITORING_STATE_TWO -> {
                        topButton.text = getString(R.string.fragment_monitoring_results_button_stop)
                    }
                    MonitoringState.MONITORING_STATE_THREE -> {
                        topButton.text =
                            getString(R.string.fragment_monitoring_results_button_reset)
                    }
                }
            })

        loader = view.findViewById(R.id.fragment_monitoring_results_loader)
        loaderMessage = view.findViewById(R.id.fragment_monitoring_results_loader_message)

        content = view.findViewById(R.id.fragment_monitoring_results_content_group)

        chartFirst = view.findViewById(R.id.fragment_monitoring_results_chart_first)
        // Each configure call reads its chart field, so it must follow the findViewById just above
        // it. Data is added later, in setCharts.
        configureChartFirst()

        chartSecond = view.findViewById(R.id.fragment_monitoring_results_chart_second)
        configureChartSecond()

        chartThird = view.findViewById(R.id.fragment_monitoring_results_chart_third)
        configureChartThird()

        mapView = view.findViewById(R.id.fragment_monitoring_results_map)
        // MapView needs onCreate before getMapAsync, and it is given the saved bundle so that it
        // can restore its own state.
        mapView.onCreate(savedInstanceState) // NecessarY to display map
        // The callback comes asynchronously, on onMapReady, possibly after the data results have
        // already been handled.
        mapView.getMapAsync(this)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Requested only after the view exists, because the result handlers write to the loader,
        // the message and the charts.
        getData()
    }

    /**
     * If logs arrived before the map, this call draws them now. If they have not arrived yet,
     * displayDataOnMap does nothing and the logs handler draws them later.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        this.map = googleMap
        displayDataOnMap()
    }

    /**
     * This and the overrides below forward each lifecycle event to mapView, which the MapView
     * needs in order to render and release its resources.
     */
    override fun onStart() {
        super.onStart()
        mapView.onStart()
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onStop() {
        super.onStop()
        mapView.onStop()
    }

    override fun onDestroy() {
        // mapView is assigned only in onCreateView, so a fragment destroyed before it ever created
        // a view would otherwise throw here.
        if (this::mapView.isInitialized) {
            mapView.onDestroy()
        }
        super.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView.onLowMemory()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }

    protected fun displayTryLaterLoaderMessage() {
        // INVISIBLE keeps the space taken by the spinner, and loaderMessage stays visible. The
        // handlers' "loaderMessage.visibility != GONE" check therefore still treats the content as
        // not shown.
        loader.visibility = View.INVISIBLE
        loaderMessage.text = loaderMessage.context.getString(R.string.fragment_monitoring_results_loader_later_message)
    }

    protected fun displayErrorMessage() {
        loader.visibility = View.INVISIBLE
        loaderMessage.text = loaderMessage.context.getString(R.string.fragment_monitoring_results_loader_error_message)
    }

    private fun getData() {
        // The two requests are independent, and nothing here fixes which reply is handled first.
        // The handlers cope with either order through the loaderMessage visibility.
        monitoringResultsViewModel.getStatistics(BaseMonitoringResultsFragmentGetDataClosure(this))
        monitoringResultsViewModel.getLogs(BaseMonitoringResultsFragmentGetDataClosure2(this))
    }

    /**
     * Setting loaderMessage to GONE doubles as the marker that content has been displayed. The
     * result handlers test that marker before showing an error or a try-later message.
     */
    protected fun hideLoader() {
        loader.visibility = View.GONE
        loaderMessage.visibility = View.GONE
        content.visibility = View.VISIBLE
    }

    /**
     * Only a non-empty list hides the loader and draws markers. A null or empty list is stored but
     * leaves the loader as it is, so the statistics result alone decides what the user sees.
     */
    internal fun onGetLogsResult(logsResult: Result<List<QSMonitoringAggregatedLog>?>) {
        when (logsResult) {
            is Result.Success -> {
                logs = logsResult.data
                logsResult.data?.let { receivedLogs ->
                    if (receivedLogs.isNotEmpty()) {
                        // Stop loader
                        hideLoader()

                        // Add posts on map
                        displayDataOnMap()
                    }
                }
            }
            is Result.Error -> {
                // The message is still visible, so nothing has been shown yet and the error text
                // replaces the spinner. If the message is GONE, the other result already showed
                // the content, and hideLoader keeps it shown rather than covering it with an
                // error.
                if (loaderMessage.visibility != View.GONE) {
                    displayErrorMessage()
                } else {
                    hideLoader()
                }
            }
        }.exhaustive
    }

    /**
     * Open so that subclasses can change how statistics are shown. A successful result always ends
     * by flagging data as available, even when it is empty.
     */
    open fun onGetStatisticsResult(statsResult: Result<QSMonitoringStatistics>) {
        when (statsResult) {
            is Result.Success -> {
                val receivedStatistics = statsResult.data
                statistics = receivedStatistics

                // Empty statistics show the try-later text, unless the logs handler already
                // revealed the content. Empty statistics never draw the charts.
                if (receivedStatistics.isEmpty()) {
                    if (loaderMessage.visibility != View.GONE) {
                        displayTryLaterLoaderMessage()
                    } else {
                        hideLoader()
                    }
                } else {
                    // Stop loader
                    hideLoader()
                    setCharts()
                }

                // Posted on both empty and non-empty success, but not on error. postValue hands
                // the value to the main thread, so this also works when the handler runs off it.
                monitoringResultsViewModel.isDataAvailable.postValue(true)
            }
            is Result.Error -> {
                if (loaderMessage.visibility != View.GONE) {
                    displayErrorMessage()
                } else {
                    hideLoader()
                }
            }
        }.exhaustive
    }

    /**
     * Builds one marker per log, adds each position to a bounds builder, then animates to the
     * center of those bounds. takeIf guarantees at least one point, which
     * LatLngBounds.Builder.build() requires. For example, logs at (48, 2) and (50, 4) give the
     * center (49, 3) at zoom 5. If the map is still null, no marker is added and the camera does
     * not move.
     */
    private fun displayDataOnMap() {
        logs?.takeIf { it.isNotEmpty() }?.let { receivedLogs ->
            val builder = LatLngBounds.Builder()
            receivedLogs.map { log ->
                MarkerOptions().position(
                    LatLng(
                        log.latitude,
                        log.longitude
                    )
                )
            }.forEach { markerOptions ->
                builder.include(markerOptions.position)
                map?.addMarker(markerOptions)
            }
            map?.animateCamera(
                CameraUpdateFactory.newLatLngZoom(
                    builder.build().center, MAP_BOUNDING_BOX_ZOOM_VALUE
                )
            )
        }
    }

    /**
     * Fills all three charts from the statistics field, in a fixed order. With no statistics it
     * only logs a warning, so the charts keep their no-data text.
     */
    protected open fun setCharts() {
        statistics?.also {
            setCharFirstData()
            setChartSecondData()
            setChartThirdData()
        } ?: run {
            Log.w("BaseMonitoringResults", "Statistics not yet available")
            return
        }
    }

    /**
     * Prepares a stacked percentage chart with two segments. The custom legend uses red for
     * cellular and blue for wifi, in that order. The colors set in setCharFirstData must stay in
     * the same order, or the legend will not match the bars.
     */
    protected fun configureChartFirst() {

        // Initial configuration

        chartFirst.setNoDataText(getString(R.string.fragment_monitoring_results_no_data_message))

        chartFirst.setTouchEnabled(true)
        chartFirst.isDragEnabled = true
        // Taps are not consumed as clicks; dragging still pans the chart.
        chartFirst.isClickable = false

        chartFirst.description.isEnabled = false

        // Legend
        chartFirst.legend.isEnabled = true

        // Configure axis
        chartFirst.setDrawValueAboveBar(false)

        chartFirst.axisRight.isEnabled = false
        chartFirst.axisRight.setDrawAxisLine(false)

        chartFirst.axisLeft.setDrawGridLines(false)

        chartFirst.xAxis.labelRotationAngle = CHART_LABEL_ROTATION_ANGLE
        // A granularity of 1 shows at most one label per whole x value. That matches the
        // index-based x positions of the entries and of PeriodStartDateValueFormatter.
        chartFirst.xAxis.granularity = 1f
        chartFirst.xAxis.position = XAxis.XAxisPosition.BOTTOM
        chartFirst.xAxis.setDrawGridLines(false)

        // Pads each end of the x axis by half a bar so that the first and last bars are not
        // clipped.
        chartFirst.setFitBars(true)

        // No need to scale
        chartFirst.setScaleYEnabled(false)

        // Legend styling needs a context
        context?.also {
            chartFirst.legend.form = Legend.LegendForm.CIRCLE
            chartFirst.legend.orientation = Legend.LegendOrientation.HORIZONTAL
            chartFirst.legend.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
            chartFirst.legend.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
            chartFirst.legend.setDrawInside(false)

            // Float.NaN for the form size and the line width means the legend's defaults apply.
            // The null dash effect draws a plain form.
            val legendDefinition = listOf(
                LegendEntry(
                    it.getString(R.string.common_cellular),
                    Legend.LegendForm.CIRCLE,
                    Float.NaN,
                    Float.NaN,
                    null,
                    ContextCompat.getColor(
                        it,
                        R.color.fragment_monitoring_chart_color_red
                    )
                ),
                LegendEntry(
                    it.getString(R.string.common_wifi),
                    Legend.LegendForm.CIRCLE,
                    Float.NaN,
                    Float.NaN,
                    null,
                    ContextCompat.getColor(
                        it,
                        R.color.fragment_monitoring_chart_color_blue
                    )
                )
            )
            chartFirst.legend.setCustom(legendDefinition)
        }
    }

    /**
     * Every period gets a label at its own index, even when it has no data, while only periods
     * with data get a bar at that index. Labels and bars therefore stay aligned, and periods
     * without data leave a gap.
     */
    private fun setCharFirstData() {
        var existsOneValidDistribution = false

        statistics?.networkEvolutionDistribution?.also {


            val yValues: ArrayList<BarEntry> = ArrayList()
            val periodStartDates = ArrayList<String>()

            // For each network distribution
            it.forEachIndexed { index, networkDistribution ->

                // Get period to display it (start date)
                val periodStart = networkDistribution.period.from
                // Each label is the start date in CHART_DATE_FORMAT followed by " (S" + week +
                // ")". For example, week 12 gives "<month> <yy> (S12)".
                periodStartDates.add(
                    SimpleDateFormat(CHART_DATE_FORMAT).format(periodStart) + " (S" + networkDistribution.period.week + ")"
                )

                // Create mapper
                val mapper = NetworkEvolutionDistribToPercentageDistribMapper(networkDistribution)

                // Format network distribution to percentage
                if (mapper.hasData()) {

                    // Once true, it stays true. A single period with data is enough for the chart
                    // to receive a data set.
                    existsOneValidDistribution = true

                    // Get formatted data
                    var cellularFamilyPercentage = mapper.getCellularFamilyPercentage()
                    var wifiFamilyPercentage = mapper.getWifiFamilyPercentage()

                    // Avoid hole: make the percentages sum to 100
                    if (cellularFamilyPercentage + wifiFamilyPercentage != 100F) {
                        if (cellularFamilyPercentage > wifiFamilyPercentage) {
                            cellularFamilyPercentage = 100F - wifiFamilyPercentage
                        } else {
                            wifiFamilyPercentage = 100F - cellularFamilyPercentage
                        }
                    }

                    // Add stacked bar entry
                    yValues.add(
                        BarEntry(
                            index.toFloat(),
                            floatArrayOf(
                                cellularFamilyPercentage,
                                wifiFamilyPercentage
                            )
                        )
                    )
                }
            }

            // If no period had data, chartFirst.data is never set. The chart then keeps the
            // no-data text from configureChartFirst, and invalidate still redraws it.
            if (existsOneValidDistribution) {

                // Percentage Y formatter
                chartFirst.axisLeft.valueFormatter = PercentageYAxisValueFormatter()

                // X Value formatters. Use period start date. Init to ensure right index
                chartFirst.xAxis.valueFormatter = PeriodStartDateValueFormatter(
                    periodStartDates
                )

                // One dataSet = one series
                val firstSet = BarDataSet(yValues, "networkEvolution")
                // One color per stacked value
                context?.also {
                    // Colors apply to the stack segments in floatArrayOf order: red for cellular,
                    // then blue for wifi. This matches the legend built in configureChartFirst.
                    firstSet.setColors(
                        ContextCompat.getColor(
                            it,
                            R.color.fragment_monitoring_chart_color_red
                        ), ContextCompat.getColor(
                            it,
                            R.color.fragment_monitoring_chart_color_blue
                        )
                    )
                }

                // Format barData well
                val data = BarData(firstSet)
                // Entries sit 1 apart on x, so a width of 0.9 leaves a 0.1 gap between
                // neighbouring bars.
                val BAR_WIDTH = 0.9f
                data.barWidth = BAR_WIDTH
                val TEXT_SIZE_VALUES = 9f
                data.setValueTextSize(TEXT_SIZE_VALUES)
                data.setValueTextColor(Color.BLACK)
                // With highlighting off, taps never select or mark a bar.
                data.isHighlightEnabled = false

                chartFirst.data = data
            }

            // Redraw chart
            chartFirst.invalidate()
        }
    }

    /**
     * Same setup as configureChartFirst, but for a stack with three segments. The legend order is
     * 2G orange, 3G red, 4G pink, and setChartSecondData must use the same color order.
     */
    protected fun configureChartSecond() {

        // Initial configuration

        chartSecond.setNoDataText(getString(R.string.fragment_monitoring_results_no_data_message))

        // Enable touch gestures
        chartSecond.setTouchEnabled(true)
        chartSecond.isDragEnabled = true
        chartSecond.isClickable = false

        chartSecond.description.isEnabled = false

        // Legend
        chartSecond.legend.isEnabled = true

        // Configure axis
        chartSecond.setDrawValueAboveBar(false)

        chartSecond.axisLeft.setDrawGridLines(false)

        chartSecond.axisRight.isEnabled = false
        chartSecond.axisRight.setDrawAxisLine(false)

        chartSecond.xAxis.labelRotationAngle = CHART_LABEL_ROTATION_ANGLE
        chartSecond.xAxis.setDrawGridLines(false)

        chartSecond.xAxis.granularity = 1f
        chartSecond.xAxis.position = XAxis.XAxisPosition.BOTTOM

        chartSecond.setFitBars(true)

        // Y axis scaling prohibited
        chartSecond.setScaleYEnabled(false)

        // Legend styling needs a context
        context?.also {
            chartSecond.legend.form = Legend.LegendForm.CIRCLE
            chartSecond.legend.orientation = Legend.LegendOrientation.HORIZONTAL
            chartSecond.legend.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
            chartSecond.legend.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
            chartSecond.legend.setDrawInside(false)

            val legendDefinition = listOf(
                LegendEntry(
                    it.getString(R.string.common_2g),
                    Legend.LegendForm.CIRCLE,
                    Float.NaN,
                    Float.NaN,
                    null,
                    ContextCompat.getColor(it, R.color.fragment_monitoring_chart_color_orange)
                ),
                LegendEntry(
                    it.getString(R.string.common_3g),
                    Legend.LegendForm.CIRCLE,
                    Float.NaN,
                    Float.NaN,
                    null,
                    ContextCompat.getColor(it, R.color.fragment_monitoring_chart_color_red)
                ),
                LegendEntry(
                    it.getString(R.string.common_4g),
                    Legend.LegendForm.CIRCLE,
                    Float.NaN,
                    Float.NaN,
                    null,
                    ContextCompat.getColor(it, R.color.fragment_monitoring_chart_color_pink)
                )
            )
            chartSecond.legend.setCustom(legendDefinition)
        }
    }

    /**
     * Same flow as setCharFirstData, with a label for every period and a bar only for periods with
     * data. Each bar stacks the 2G, 3G and 4G percentages at the period's index.
     */
    private fun setChartSecondData() {
        var existsOneValidDistribution = false
        statistics?.cellularEvolutionDistribution?.also {

            // Mobile Monitoring Data

            val yValues: ArrayList<BarEntry> = ArrayList()
            val periodStartDates = ArrayList<String>()

            // For each cellular distribution
            it.forEachIndexed { index, cellularDistribution ->

                // Get period to display it (start date)
                val periodStart = cellularDistribution.period.from
                periodStartDates.add(
                    SimpleDateFormat(CHART_DATE_FORMAT).format(
                        periodStart
                    ) + " (S" + cellularDistribution.period.week + ")"
                )

                // Create mapper
                val mapper =
                    ConsumptionEvolutionDistribToPercentageDistribMapper(cellularDistribution)

                // Format network distribution to percentage
                if (mapper.hasData()) {

                    existsOneValidDistribution = true

                    // The list order fixes both the stack order and the color order: 2G, 3G, 4G.
                    val percentages = mutableListOf<Float>(
                        mapper.get2GFamilyPercentage(),
                        mapper.get3GFamilyPercentage(),
                        mapper.get4GFamilyPercentage()
                    )

                    // Avoid hole: make the percentages sum to 100
                    val sumOfPercentages = percentages.sum()
                    // The gap to 100 goes to the largest share. For example, 50, 30, 19 sum to 99,
                    // so diff is 1 and the result is 51, 30, 19. With 50, 30, 21 the diff is −1
                    // and 50 becomes 49.
                    if (sumOfPercentages != 100F) {

                        val diff = 100F - sumOfPercentages

                        // Get max value
                        percentages.maxOrNull()?.also { maxCellularPercentage ->
                            // If same values, take first occurrence
                            val indexOfMaxValue =
                                percentages.indexOfFirst { it == maxCellularPercentage }
                            // The list always holds three values, so maxOrNull is never null here
                            // and indexOfFirst always finds a match.
                            percentages[indexOfMaxValue] =
                                maxCellularPercentage + diff // Could be negative
                        }
                    }

                    // Add stacked bar entry
                    yValues.add(
                        BarEntry(
                            index.toFloat(),
                            floatArrayOf(
                                percentages[0],
                                percentages[1],
                                percentages[2]
                            )
                        )
                    )
                }
            }

            // If no period had data, chartSecond keeps its no-data text and only the invalidate
            // below runs.
            if (existsOneValidDistribution) {

                // Percentage Y formatter
                chartSecond.axisLeft.valueFormatter = PercentageYAxisValueFormatter()

                // X Value formatter. Use index date. Init to ensure right index
                chartSecond.xAxis.valueFormatter = PeriodStartDateValueFormatter(
                    periodStartDates
                )

                // One dataSet = one series
                val mobileMonitoringDataSet = BarDataSet(yValues, "CellularEvolution")
                // One color per stacked value
                context?.also {
                    // Orange, red and pink follow the stack order 2G, 3G, 4G, matching the custom
                    // legend.
                    mobileMonitoringDataSet.setColors(
                        ContextCompat.getColor(
                            it,
                            R.color.fragment_monitoring_chart_color_orange
                        ), ContextCompat.getColor(
                            it,
                            R.color.fragment_monitoring_chart_color_red
                        ), ContextCompat.getColor(it, R.color.fragment_monitoring_chart_color_pink)
                    )
                }

                // Format barData well
                val data = BarData(mobileMonitoringDataSet)
                val BAR_WIDTH = 0.9f
                data.barWidth = BAR_WIDTH
                val TEXT_SIZE_VALUES = 9f
                data.setValueTextSize(TEXT_SIZE_VALUES)
                data.setValueTextColor(Color.BLACK)
                data.isHighlightEnabled = false

                chartSecond.data = data
            }

            // Redraw chart
            chartSecond.invalidate()

        }
    }

    /**
     * Used as the left-axis formatter of the first two charts.
     */
    inner class PercentageYAxisValueFormatter : IAxisValueFormatter {

        /**
         * Thousands grouping and no decimals. For example, 75.6 is shown as "76 %". The grouping
         * separator follows the default locale.
         */
        private var format: DecimalFormat = DecimalFormat("###,###,##0")

        override fun getFormattedValue(value: Float, axis: AxisBase): String {
            return format.format(value) + " %"
        }
    }

    /**
     * Turns an x-axis position into the label of the period at that index.
     */
    inner class PeriodStartDateValueFormatter(private val periodStartDates: List<String>) :
        IAxisValueFormatter {
        override fun getFormattedValue(value: Float, axis: AxisBase): String {
            // The float is truncated to an index, so 1.5 reads label 1. Negative or past-the-end
            // positions give an empty label; with three labels, 3.0 returns "".
            if (value >= 0 && periodStartDates.size > value)
                return periodStartDates[value.toInt()]
            return ""
        }
    }

    /**
     * Prepares a grouped bar chart with four bars per period, values drawn above the bars, a y
     * axis starting at 0 and a custom renderer that tilts the value text. The legend order must
     * match the data set order in setChartThirdData.
     */
    protected fun configureChartThird() {

        chartThird.setNoDataText(getString(R.string.fragment_monitoring_results_no_data_message))

        // Enable touch gestures
        chartThird.setTouchEnabled(true)
        chartThird.isDragEnabled = true
        chartThird.isClickable = false

        chartThird.description.isEnabled = false

        // Legend
        chartThird.legend.isEnabled = true

        chartThird.setDrawValueAboveBar(true)

        // Configure axis
        chartThird.axisLeft.setDrawGridLines(true)
        // A floor of 0 keeps the axis starting at zero even when every value is large.
        chartThird.axisLeft.axisMinimum = 0f
        chartThird.axisLeft.setDrawAxisLine(true)
        chartThird.axisLeft.setDrawZeroLine(true)
        chartThird.axisRight.isEnabled = false
        chartThird.axisRight.setDrawAxisLine(false)

        // Y axis scaling prohibited
        chartThird.setScaleYEnabled(false)

        // Configure Xaxis
        chartThird.xAxis.labelRotationAngle = CHART_LABEL_ROTATION_ANGLE
        chartThird.xAxis.setDrawGridLines(true)
        chartThird.xAxis.granularity = 1f
        chartThird.xAxis.position = XAxis.XAxisPosition.BOTTOM
        // Places labels between grid lines, in the middle of each group. Together with groupBars,
        // label positions fall at i + 0.5, which PeriodStartDateValueFormatter truncates to period
        // i.
        chartThird.xAxis.setCenterAxisLabels(true)
        chartThird.xAxis.textSize = 8F
        chartThird.xAxis.gridLineWidth = 0.4F
        chartThird.axisLeft.gridLineWidth = 0.4F

        // Left off because groupBars sets the bar positions and the x range itself.
        chartThird.setFitBars(false)

        chartThird.setDrawBarShadow(false)
        chartThird.setDrawGridBackground(false)

        // Replaces the default renderer. It reuses the chart's own animator and viewport so that
        // drawing follows the chart's zoom and scroll.
        chartThird.renderer =
            CustomBarChartRenderer(chartThird, chartThird.animator, chartThird.viewPortHandler)

        // Colors and legend need a context
        context?.also {
            chartThird.xAxis.gridColor =
                ContextCompat.getColor(it, R.color.fragment_monitoring_chart_grid_color)
            chartThird.axisLeft.gridColor =
                ContextCompat.getColor(it, R.color.fragment_monitoring_chart_grid_color)

            chartThird.legend.form = Legend.LegendForm.CIRCLE
            chartThird.legend.orientation = Legend.LegendOrientation.HORIZONTAL
            chartThird.legend.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
            chartThird.legend.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
            chartThird.legend.setDrawInside(false)

            // The order is wifi download, wifi upload, cellular download, cellular upload. The
            // BarData order and the colors in setChartThirdData follow the same order.
            val legendDefinition = listOf<LegendEntry>(
                LegendEntry(
                    it.getString(R.string.fragment_monitoring_results_chart3_legend_wifi_download),
                    Legend.LegendForm.CIRCLE,
                    Float.NaN,
                    Float.NaN,
                    null,
                    ContextCompat.getColor(it, R.color.fragment_monitoring_chart_color_blue)
                ),
                LegendEntry(
                    it.getString(R.string.fragment_monitoring_results_chart3_legend_wifi_upload),
                    Legend.LegendForm.CIRCLE,
                    Float.NaN,
                    Float.NaN,
                    null,
                    ContextCompat.getColor(it, R.color.fragment_monitoring_chart_color_blue_dark)
                ),
                LegendEntry(
                    it.getString(R.string.fragment_monitoring_results_chart3_legend_xg_download),
                    Legend.LegendForm.CIRCLE,
                    Float.NaN,
                    Float.NaN,
                    null,
                    ContextCompat.getColor(it, R.color.fragment_monitoring_chart_color_red)
                ),
                LegendEntry(
                    it.getString(R.string.fragment_monitoring_results_chart3_legend_xg_upload),
                    Legend.LegendForm.CIRCLE,
                    Float.NaN,
                    Float.NaN,
                    null,
                    ContextCompat.getColor(it, R.color.fragment_monitoring_chart_color_pink)
                )
            )
            chartThird.legend.setCustom(legendDefinition)
        }
    }

    /**
     * Builds four data sets, and each period with data adds one entry at its index to every set,
     * so the sets stay the same length. groupBars then places the i-th entry of each set side by
     * side.
     */
    private fun setChartThirdData() {
        statistics?.dataConsumptionEvolutionDistribution?.also {

            // There may be no computable data

            if (it.isNotEmpty()) {
                // For each period:

                // y values for network Types (cellular + wifi)
                val cellularDownloadYvalues: ArrayList<BarEntry> = ArrayList()
                val cellularUploadYvalues: ArrayList<BarEntry> = ArrayList()
                val wifiUploadYvalues: ArrayList<BarEntry> = ArrayList()
                val wifiDownloadYvalues: ArrayList<BarEntry> = ArrayList()

                val periodStartDates = ArrayList<String>()

                var existsOneValidDistribution = false

                it.forEachIndexed { index, dataUsageDistribution ->

                    val periodStart = dataUsageDistribution.period.from
                    periodStartDates.add(
                        SimpleDateFormat(CHART_DATE_FORMAT).format(
                            periodStart
                        ) + " (S" + dataUsageDistribution.period.week + ")"
                    )

                    // Format to % distribution
                    val mapper = DataConsumptionDistribToPercentageDistribMapper(
                        dataUsageDistribution
                    )
                    // A period without data still has a label, but it adds no entry to any of the
                    // four sets.
                    if (mapper.hasData()) {
                        existsOneValidDistribution = true

                        val x = index.toFloat()
                        cellularUploadYvalues.add(
                            BarEntry(
                                x,
                                mapper.getxGUploadInMo()
                            )
                        )
                        cellularDownloadYvalues.add(
                            BarEntry(
                                x,
                                mapper.getxGDownloadInMo()
                            )
                        )

                        wifiDownloadYvalues.add(
                            BarEntry(
                                x,
                                mapper.getWifiDownloadInMo()
                            )
                        )
                        wifiUploadYvalues.add(
                            BarEntry(
                                x,
                                mapper.getWifiUploadInMo()
                            )
                        )
                    }
                }


                // Add data
                if (existsOneValidDistribution) {
                    // X Value formatter
                    chartThird.xAxis.valueFormatter = PeriodStartDateValueFormatter(
                        periodStartDates
                    )

                    // Y Value formatter
                    chartThird.axisLeft.valueFormatter = MegaOctetsYAxisValueFormatter()

                    // Values are plain amounts rather than percentages, so the chart uses
                    // MegaOctetsYAxisValueFormatter instead of the percentage formatter.
                    val cellularDownloadDataSet =
                        BarDataSet(cellularDownloadYvalues, "DataConsumptionCellularDown")
                    val cellularUploadDataSet =
                        BarDataSet(cellularUploadYvalues, "DataConsumptionCellularUp")
                    val wifiDownloadDataSet = BarDataSet(wifiDownloadYvalues, "DataConsumptionWifiDown")
                    val wifiUploadDataSet = BarDataSet(wifiUploadYvalues, "DataConsumptionWifiUp")

                    context?.also {
                        wifiDownloadDataSet.setColors(ContextCompat.getColor(it, R.color.fragment_monitoring_chart_color_blue)) // used in legend
                        wifiUploadDataSet.setColors(ContextCompat.getColor(it, R.color.fragment_monitoring_chart_color_blue_dark)) // used in legend
                        cellularDownloadDataSet.setColors(ContextCompat.getColor(it, R.color.fragment_monitoring_chart_color_red)) // used in legend
                        cellularUploadDataSet.setColors(ContextCompat.getColor(it, R.color.fragment_monitoring_chart_color_pink)) // used in legend
                    }

                    // The data set order is the order of the bars within each group, and it
                    // matches the custom legend.
                    val data = BarData(
                        wifiDownloadDataSet,
                        wifiUploadDataSet,
                        cellularDownloadDataSet,
                        cellularUploadDataSet
                    )
                    // Four bars of 0.2 take 0.8 of each unit of x. groupBars below spends the
                    // remaining 0.2 as space between groups.
                    val BAR_WIDTH = 0.2f
                    data.barWidth = BAR_WIDTH
                    val TEXT_SIZE_VALUES = 9f
                    data.setValueTextSize(TEXT_SIZE_VALUES)
                    data.setValueTextColor(Color.BLACK)
                    data.isHighlightEnabled = false

                    chartThird.data = data

                    val groupSpace = 0f
                    val barWidth = BAR_WIDTH

                    // getGroupWidth returns sets × (bar width + bar space) + group space. With the
                    // arguments passed here that is 4 × (0.2 + 0) + 0.2 = 1.0, so at most four
                    // periods are visible and the rest are reached by dragging. The call needs the
                    // chart data, which is set just above.
                    chartThird.setVisibleXRangeMaximum(
                        chartThird.barData.getGroupWidth(
                            barWidth,
                            groupSpace
                        ) * 4
                    )
                    // Scrolls to the right end, where the latest periods are.
                    chartThird.moveViewToX(chartThird.xChartMax)
                    // Groups start at x = 0 and each is 1.0 wide, so group i spans [i, i + 1] and
                    // lines up with label i.
                    chartThird.groupBars(0f, barWidth, 0f)
                }
            }

            // Redraw chart
            chartThird.invalidate()
        }
    }

    /**
     * Left-axis formatter of the third chart. It has the same digit pattern as the percentage
     * formatter but adds the " Mo" suffix. For example, 1234.5 becomes "1,234 Mo" in an English
     * locale.
     */
    inner class MegaOctetsYAxisValueFormatter : IAxisValueFormatter {
        private var format: DecimalFormat = DecimalFormat("###,###,##0")

        override fun getFormattedValue(value: Float, axis: AxisBase): String {
            return format.format(value) + " Mo"
        }
    }

    /**
     * Overrides drawValue only, to draw each value label tilted. Everything else is drawn as in
     * BarChartRenderer.
     */
    inner class CustomBarChartRenderer(
        chart: BarDataProvider?,
        animator: ChartAnimator?,
        viewPortHandler: ViewPortHandler?
    ) : BarChartRenderer(
        chart,
        animator,
        viewPortHandler
    ) {

        /**
         * Negative degrees rotate the canvas counter-clockwise, so the text rises to the right.
         */
        val ROTATE_DEGREES = -60F

        override fun drawValue(
            canvas: Canvas,
            formatter: IValueFormatter,
            value: Float,
            entry: Entry?,
            dataSetIndex: Int,
            x: Float,
            y: Float,
            color: Int
        ) {
            // Each data set's value color is applied before the text is measured and drawn.
            mValuePaint.color = color

            // Get formatted value
            val formattedValue = formatter.getFormattedValue(
                value,
                entry,
                dataSetIndex,
                mViewPortHandler
            )

            // save and restore must stay paired, so that the rotation for one value never carries
            // over to the next.
            canvas.save()

            // Draw the value rotated around its anchor point
            val textWidth = mValuePaint.measureText(formattedValue)
            canvas.rotate(ROTATE_DEGREES, x, y)

            // The value paint is centered by the base renderer, so shifting by half the text width
            // makes the tilted text begin at the anchor instead of being centered on it.
            canvas.drawText(
                formattedValue,
                x + textWidth / 2,
                y,
                mValuePaint
            )

            canvas.restore()
        }

    }

    /**
     * Maps 0 to an empty label and each whole value from 1 to 5 to a fixed symbol string. Any
     * other value is printed as is, so 2.5 becomes "2.5".
     */
    inner class MosYAxisValueFormatter : IAxisValueFormatter {
        override fun getFormattedValue(value: Float, axis: AxisBase): String {

            return if (value == 0F) ""
            else if (value == 1F) return "\uD83D\uDD07" // muted speaker
            else if (value == 2F) return "\u2605" // 1 star
            else if (value == 3F) return "\u2605\u2605" // 2 stars
            else if (value == 4F) return "\u2605\u2605\u2605" // 3 stars
            else if (value == 5F) return "\u2605\u2605\u2605\u2605" // 4 stars
            else value.toString()
        }
    }
}
