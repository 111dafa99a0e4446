/*
 * Holds one history row for a cycle: its date, score, download and upload bitrates, network family
 * and location, as built by QSHistoryViewModel.refresh.
 */
package qosi.fr.qosiui.History

import android.location.Location

import java.util.Date

import melnenix.Database.room.Entities.QSCycle
import melnenix.TestModule.Model.QSBitrate
import melnenix.TestModule.Model.QSNetworkFamily

data class QSHistoryEntry( var cycle:QSCycle , var date:Date , var score:Int = 0 , var dl:QSBitrate , var ul:QSBitrate , var techno:QSNetworkFamily , var location:Location)
{
    /**
     * Leaves the score at 0, the same as the primary constructor's default.
     */
    constructor(cycle: QSCycle, date:Date , dl:QSBitrate , ul:QSBitrate , techno:QSNetworkFamily , location: Location):this(cycle , date , 0 , dl ,ul , techno , location)
    {

    }
}
