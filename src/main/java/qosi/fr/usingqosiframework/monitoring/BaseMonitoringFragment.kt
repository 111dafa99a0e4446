package qosi.fr.usingqosiframework.monitoring

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import qosi.fr.usingqosiframework.R
import qosi.fr.usingqosiframework.monitoring.results.BaseMonitoringResultsFragment
import qosi.fr.usingqosiframework.monitoring.start.QoSiMonitoringStartFragment
import qosi.fr.usingqosiframework.util.getMonitoringViewModel

/**
 * The Monitoring tab: shows the start page while there is no session, the results once one is started,
 * as [BaseMonitoringViewModel.getMonitoringState] says.
 */
class BaseMonitoringFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_monitoring, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The observer is tied to the view's lifecycle, so it stops when the view is destroyed.
        getMonitoringViewModel().getMonitoringState().observe(viewLifecycleOwner, Observer {
            // MONITORING_STATE_ONE is the one state with no session. Both other states show the
            // results page.
            val hasSession = it != MonitoringState.MONITORING_STATE_ONE
            // This is null on first creation. After a configuration change it is the child the
            // manager restored.
            val shown = childFragmentManager.findFragmentById(R.id.fragment_monitoring_content)
            // Stopping a session keeps its results: only swap pages when a session appears or is reset
            if (shown == null || (shown is BaseMonitoringResultsFragment) != hasSession) {
                // Replacing on every update would throw away the shown page and its state, even
                // when the page stays the same.
                childFragmentManager.beginTransaction()
                    .replace(
                        R.id.fragment_monitoring_content,
                        if (hasSession) BaseMonitoringResultsFragment() else QoSiMonitoringStartFragment()
                    )
                    .commit()
            }
        })
    }
}
