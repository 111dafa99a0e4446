/*
 * Builds map marker data from a history entry.
 */
package qosi.fr.qosiui.History

import android.location.Location

import melnenix.TestModule.Model.QSNetworkFamily

data class QSHistoryMapAnnotation( var family:QSNetworkFamily  , var location: Location , var title:String?)
{

    /**
     * Starts from placeholder values, then the body replaces all three with the entry's location,
     * its download bitrate text and its family.
     */
    constructor(entry : QSHistoryEntry):this(QSNetworkFamily.unknownFamily , Location("") , null)
    {
        this.location = entry.location
        this.title = entry.dl.toString()
        this.family = entry.techno
    }


}
