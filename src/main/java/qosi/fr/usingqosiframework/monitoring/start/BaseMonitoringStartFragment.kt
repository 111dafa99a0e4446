package qosi.fr.usingqosiframework.monitoring.start

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import com.google.android.material.chip.ChipGroup
import qosi.fr.usingqosiframework.R
import qosi.fr.usingqosiframework.util.getMonitoringViewModel
import melnenix.Monitoring.QSMonitoringSessionDuration

/**
 * This Fragment is a base implementation of the Monitoring start page.
 *
 * See [QoSiMonitoringStartFragment] for an implementation.
 *
 * This Fragment allows to define a monitoring [QSMonitoringSessionDuration] (see [monitoringDuration]) with a simple [ChipGroup] UI component.
 *
 * Upon tapping on the start monitoring [Button], this Fragment displays a loader while the monitoring is starting.
 *
 */
abstract class BaseMonitoringStartFragment : Fragment() {

    /* Layout references */
    private lateinit var chipGroup: ChipGroup
    private lateinit var durationDescription: TextView
    private lateinit var loaderGroup: Group
    private lateinit var startButton: Button
    /**
     * Assigned only in onCreateView, so subclasses must call super.onCreateView before touching
     * it.
     */
    protected lateinit var topDrawable: ImageView

    /* Monitoring configuration */
    protected var monitoringDuration: QSMonitoringSessionDuration = QSMonitoringSessionDuration.always

    /* Lifecycle */

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View? =
            inflater.inflate(R.layout.fragment_monitoring_start, container, false)

        /*
         * First set the icon.
         */
        topDrawable = view!!.findViewById(R.id.fragment_monitoring_start_icon)

        /*
         * Second, retrieve TextView that will display String from [QSMonitoringSessionDuration] enum.
         */
        durationDescription =
            view.findViewById(R.id.fragment_monitoring_start_duration_description)

        /*
         * Then configure the ChipGroup [View] that will allows the administrator to choose a [QSMonitoringSessionDuration].
         */
        chipGroup = view.findViewById(R.id.fragment_monitoring_start_chipgroup)
        // Select the default value
        if (chipGroup.checkedChipId == -1) {
            // The listener is not attached yet, so it does not run for this default.
            // monitoringDuration already starts as always, and durationDescription keeps its
            // layout text.
            chipGroup.check(R.id.fragment_monitoring_start_chip_always)
        }
        // Interaction
        chipGroup.setOnCheckedChangeListener { group, checkedId ->
            // Disable the checked Chip from being clicked while it is selected.
            for (i in 0 until group.childCount) {
                val chip = group.getChildAt(i)
                chip.isClickable = chip.id != group.checkedChipId
            }

            // Any other id, such as the one sent when nothing is checked, leaves
            // monitoringDuration and the text unchanged.
            when (checkedId) {
                R.id.fragment_monitoring_start_chip_always -> {
                    this.monitoringDuration = QSMonitoringSessionDuration.always
                    durationDescription.text = getString(R.string.fragment_monitoring_start_duration_01_description)
                }
                R.id.fragment_monitoring_start_chip_month -> {
                    this.monitoringDuration = QSMonitoringSessionDuration.month
                    durationDescription.text = getString(R.string.fragment_monitoring_start_duration_03_description)
                }
                R.id.fragment_monitoring_start_chip_week -> {
                    this.monitoringDuration = QSMonitoringSessionDuration.week
                    durationDescription.text = getString(R.string.fragment_monitoring_start_duration_04_description)
                }
                R.id.fragment_monitoring_start_chip_year -> {
                    this.monitoringDuration = QSMonitoringSessionDuration.year
                    durationDescription.text = getString(R.string.fragment_monitoring_start_duration_02_description)
                }
            }
        }

        /*
         * Retrieve group containing loader components.
         */
        loaderGroup = view.findViewById(R.id.fragment_monitoring_loader_group)

        /*
         * Retrieve the monitoring start [Button] and configure it.
         */
        startButton = view.findViewById(R.id.fragment_monitoring_start_button_launch)
        startButton.setOnClickListener {
            onStartButtonClicked()
        }

        /*
         * Return the View .
         */
        return view
    }

    /**
     * The view may be rebuilt while monitoring is starting, so the loader and chip state are
     * restored from the view model each time the fragment resumes.
     */
    override fun onResume() {
        super.onResume()

        // You can check [MonitoringViewModel] to retrieve information about the Monitoring such as [MonitoringViewModel.isMonitoringStarting].
        if (getMonitoringViewModel().isMonitoringStarting) {
            displayLoader()
            disableSegmentedGroupInteractionsWhenMonitoringIsStarting()
        } else {
            hideLoader()
            enableSegmentedGroupInteractionsWhenMonitoringIsStarting()
        }
    }

    /* Helpers */

    private fun displayLoader() {
        /*
         * Monitoring is starting; hide the start [Button] and show the loader.
         */
        startButton.visibility = View.GONE
        loaderGroup.visibility = View.VISIBLE
    }

    private fun disableSegmentedGroupInteractionsWhenMonitoringIsStarting() {
        chipGroup.isEnabled = false
    }

    private fun enableSegmentedGroupInteractionsWhenMonitoringIsStarting() {
        chipGroup.isEnabled = true
    }

    private fun hideLoader() {
        /*
         * Monitoring is not starting; hide the loader and show the start [Button].
         */
        startButton.visibility = View.VISIBLE
        loaderGroup.visibility = View.GONE
    }

    /*
    Overridable and abstract members
     */

    open fun disableInteractionsWhenMonitoringIsStarting() {
        disableSegmentedGroupInteractionsWhenMonitoringIsStarting()
    }

    /**
     * Subclasses decide what a tap does; for example, they can call startMonitoring directly.
     */
    abstract fun onStartButtonClicked()

    /**
     * The loader is shown before the request, so the button is hidden at once. The duration used
     * is whatever was selected at the moment of the tap.
     */
    open fun startMonitoring() {
        displayLoader()
        getMonitoringViewModel().startMonitoring(monitoringDuration)
    }
}
