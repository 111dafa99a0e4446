/*
 * Turns one stored cycle into a list of test result items, with one item per test in the cycle's
 * test order, each carrying the test's action, status and final metrics.
 */
package qosi.fr.qosiui.History

import qosi.fr.qosiui.Test.QSTestResultItem

import melnenix.Database.room.Entities.QSCycle
import melnenix.Database.room.Entities.QSTest

class QSHistoryDetailsViewModel(val cycle: QSCycle) {

    /**
     * Filled once at construction, so later changes to cycle.tests are not reflected here.
     */
    var itemQS: ArrayList<QSTestResultItem> = buildResutlItemsFromCycle(cycle)



    private fun buildResutlItemsFromCycle(cycle: QSCycle): ArrayList<QSTestResultItem> {

        val result = ArrayList<QSTestResultItem>(0)

        (cycle.tests as ArrayList<QSTest>).forEach {

            val item = QSTestResultItem(it.action , it.status , it.finalMetrics)

            result.add(item)

        }


        return result
    }



}
