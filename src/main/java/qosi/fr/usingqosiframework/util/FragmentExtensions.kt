package qosi.fr.usingqosiframework.util

import androidx.fragment.app.Fragment

import qosi.fr.usingqosiframework.home.BaseBottomHomeActivity
import qosi.fr.usingqosiframework.monitoring.BaseMonitoringViewModel

internal val Fragment.monitoringViewModel: BaseMonitoringViewModel
    get() = (activity as? BaseBottomHomeActivity)?.monitoringViewModel ?: throw IllegalArgumentException()
