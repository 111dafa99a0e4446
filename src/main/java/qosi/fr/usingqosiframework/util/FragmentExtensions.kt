/*
 * Gives a fragment the monitoring view model of its host activity, throwing
 * IllegalArgumentException when that host is absent or isn't a BaseBottomHomeActivity.
 */
package qosi.fr.usingqosiframework.util

import androidx.fragment.app.Fragment

import qosi.fr.usingqosiframework.home.BaseBottomHomeActivity
import qosi.fr.usingqosiframework.monitoring.BaseMonitoringViewModel

internal fun Fragment.getMonitoringViewModel(): BaseMonitoringViewModel =
    (activity as? BaseBottomHomeActivity)?.monitoringViewModel ?: throw IllegalArgumentException()
