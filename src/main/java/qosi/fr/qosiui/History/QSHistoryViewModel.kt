/*
 * Loads test cycles through QSDataCollector and turns each cycle with a script date into a
 * QSHistoryEntry, which holds a cached score and the download and upload bitrates. It publishes
 * the list through LiveData. A caller first gets the LiveData from getEntries2, which creates it
 * and runs the first refresh. refresh keeps the last built list in mLatestEntries, and sort
 * reorders that list and publishes it again. update, from IQSUpdateData, runs refresh with
 * complete cycles only and then reapplies the stored sort settings.
 */
package qosi.fr.qosiui.History

import android.location.Location

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import java.util.Date

import qosi.fr.qosiui.Common.IQSUpdateData
import qosi.fr.qosiui.Results.QSScore

import melnenix.Collector.QSDataCollector
import melnenix.Database.room.Dao.QSCycleDao
import melnenix.Database.room.Entities.QSCycle
import melnenix.Database.room.Entities.QSTest
import melnenix.TestModule.Model.QSActionType
import melnenix.TestModule.Model.QSBitrate

class QSHistoryViewModel: ViewModel() , IQSUpdateData {

    private val TAG: String = "QSHistoryViewModel"

    var entries : MutableLiveData<List<QSHistoryEntry>>? = null

    private var mCyclesLiveDatas : LiveData<List<QSCycle>>? = null

    private var mLatestEntries : List<QSHistoryEntry>? = null

    /**
     * Scores are cached by script date so later refreshes reuse them. Two cycles with the same
     * date share one score.
     */
    var scores = mutableMapOf<Date, QSScore>()

    /**
     * sort falls back to sortedBy and orderBy only when its arguments are null. update always
     * passes them.
     */
    var sortedBy = QSHistorySort.date

    var orderBy = QSDataCollector.QSCycleOrder.ascending



    var cycles: ArrayList<QSCycle> = ArrayList<QSCycle>() ;


    /**
     * Only the first call creates the LiveData and refreshes. Later calls return the same object
     * and ignore onlyComplete.
     */
    fun getEntries2(onlyComplete:Boolean) : MutableLiveData<List<QSHistoryEntry>> {
        if(entries == null)
        {
            entries = MutableLiveData()
            this.refresh(onlyComplete)
        }
        return entries!!
    }

    fun getEntries2() : MutableLiveData<List<QSHistoryEntry>> {
        if(entries == null)
        {
            entries = MutableLiveData()
            this.refresh(true)
        }
        return entries!!
    }



    /**
     * Cached on the first call. Later calls return the same LiveData whatever dao is passed.
     */
    fun getAllLiveDatasCycles(cyclesDao:QSCycleDao) : LiveData<List<QSCycle>>{
        if(mCyclesLiveDatas == null)
        {
            mCyclesLiveDatas = cyclesDao.getAllCompleteCyclesSortedByDateAscending()

        }
        return  mCyclesLiveDatas!!
    }


    fun refresh(onlyComplete: Boolean)
    {
        // Cycles are always fetched by date in ascending order, whatever sortedBy and orderBy
        // hold.
        cycles = QSDataCollector.getCycles(
            QSDataCollector.QSCycleSort.date ,
            QSDataCollector.QSCycleOrder.ascending ,
            onlyComplete)
        // Entries are only built (and scores cached) while someone observes them
        this.entries?.postValue(cycles.mapNotNull {

            // mapNotNull drops cycles without a script date, because the date is both the score
            // cache key and the entry date.
            val scriptDate = it.scriptDate
            if( scriptDate != null)
            {
                var score = scores[scriptDate]?.value

                if( score == null)
                {
                    // On a cache miss, the score is computed from the cycle and stored under its
                    // date.
                    score = QSScore(it).also { scores[scriptDate] = it }.value
                }

                // Only the first matching test counts. Upload accepts either upload action. A
                // missing test or metrics gives a bitrate of 0.0, and a missing location gives an
                // empty Location.
                val dlTest = test(it , arrayOf(QSActionType.download))
                var dlBitrate = dlTest?.finalMetrics?.averageBitrate ?: null
                var ulTest  = test(it , arrayOf(QSActionType.uploadEmbedded , QSActionType.uploadGenerated))
                var ulBitrate = ulTest?.finalMetrics?.averageBitrate ?: null

                QSHistoryEntry(it , scriptDate, score ?: 0 , dlBitrate ?: QSBitrate(0.0) , ulBitrate ?: QSBitrate(0.0) , it.family , it.location ?: Location(""))
            }
            else
            {
                null
            }
        }.also { mLatestEntries = it })


    }

    /**
     * Returns null when tests is null or no test's action is in actionTypes.
     */
    private fun test(cycle: QSCycle, actionTypes:Array<QSActionType>):QSTest?{
        return cycle.tests?.filter { actionTypes.contains(it.action) }?.firstOrNull()
    }

    /**
     * For descending order, each key is negated. For example, dates 100 and 200 become -100 and
     * -200, so 200 comes first. The default direction is ascending, so a caller must pass null to
     * use orderBy. The method sorts mLatestEntries, or the LiveData value if there is none, and
     * returns an empty list when neither exists.
     */
    fun sort(by:QSHistorySort? , direction:QSDataCollector.QSCycleOrder? = QSDataCollector.QSCycleOrder.ascending): List<QSHistoryEntry> {

        var sortBy = by ?: sortedBy
        var sortDirection = direction ?: orderBy

        var res = (mLatestEntries ?: entries?.value)?.sortedWith(object:Comparator<QSHistoryEntry>{

            override fun compare(o1: QSHistoryEntry, o2: QSHistoryEntry): Int {
                var key1 = when(sortBy)
                {
                    QSHistorySort.date -> if( sortDirection == QSDataCollector.QSCycleOrder.ascending) o1.date.time else -o1.date.time
                    QSHistorySort.dlBitrate -> if(sortDirection == QSDataCollector.QSCycleOrder.ascending) o1.dl.value else -o1.dl.value
                    QSHistorySort.score -> (if(sortDirection == QSDataCollector.QSCycleOrder.ascending) o1.score else  -o1.score).toDouble()
                    QSHistorySort.techno -> if(sortDirection == QSDataCollector.QSCycleOrder.ascending) o1.techno.value.toDouble() else -o1.techno.value.toDouble()
                    QSHistorySort.ulBitrate -> if(sortDirection == QSDataCollector.QSCycleOrder.ascending) o1.ul.value else -o1.ul.value
                }
                var key2 = when(sortBy)
                {
                    QSHistorySort.date -> if( sortDirection == QSDataCollector.QSCycleOrder.ascending) o2.date.time else -o2.date.time
                    QSHistorySort.dlBitrate -> if(sortDirection == QSDataCollector.QSCycleOrder.ascending) o2.dl.value else -o2.dl.value
                    QSHistorySort.score -> (if(sortDirection == QSDataCollector.QSCycleOrder.ascending) o2.score else  -o2.score).toDouble()
                    QSHistorySort.techno -> if(sortDirection == QSDataCollector.QSCycleOrder.ascending) o2.techno.value.toDouble() else -o2.techno.value.toDouble()
                    QSHistorySort.ulBitrate -> if(sortDirection == QSDataCollector.QSCycleOrder.ascending) o2.ul.value else -o2.ul.value
                }

                return compareValues(key1, key2)
            }

        })






            // The sorted list is stored so that later sorts and map views start from it.
            if (res != null) mLatestEntries = res
            entries?.postValue(res)


        return res ?: listOf()
    }

    override fun update(){
        refresh(true)
        // Refresh posts the unsorted list first, and this call then posts the list in the stored
        // order.
        sort(sortedBy, orderBy)
    }

}
