/*
 * Concrete start screen that tints the header icon gray and starts monitoring as soon as the start
 * button is pressed.
 */
package qosi.fr.usingqosiframework.monitoring.start

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import qosi.fr.usingqosiframework.R

/**
 * This Fragment is a concrete example of how to implement a monitoring start screen.
 */
class QoSiMonitoringStartFragment : BaseMonitoringStartFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Must come first because the base call assigns topDrawable; using that lateinit field
        // earlier would throw.
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // With no attached context or no drawable, the icon is left as the layout set it.
        context?.let {
            val drawable = ContextCompat.getDrawable(it, R.drawable.ic_monitoring)
            drawable?.let { icon ->
                icon.setColorFilter(ContextCompat.getColor(it, R.color.gray_dark), PorterDuff.Mode.SRC_IN)
                topDrawable.setImageDrawable(icon)
            }
        }

        return view
    }

    /**
     * startMonitoring shows the loader and starts monitoring with the duration chosen in the chip
     * group.
     */
    override fun onStartButtonClicked() {
        startMonitoring()
    }
}
