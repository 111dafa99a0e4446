/*
 * Copies the values of an Android CellIdentity into flat nullable properties, with one group of
 * properties per radio technology: CDMA, GSM, LTE, NR and WCDMA. The primary constructor runs
 * readIdentity from init. readIdentity checks the platform level, tests the runtime subtype of the
 * identity and fills only the group that matches, so the properties of other technologies stay
 * null. The four secondary constructors pass null to the primary one, which makes readIdentity
 * read nothing, and then assign the given values directly, so an instance can be built without a
 * CellIdentity object.
 */
package melnenix.SystemMetrics.Job

import android.os.Build
import android.telephony.CellIdentity
import android.telephony.CellIdentityCdma
import android.telephony.CellIdentityGsm
import android.telephony.CellIdentityLte
import android.telephony.CellIdentityNr
import android.telephony.CellIdentityWcdma

import java.util.Arrays

/**
 * Reads the values of a CellIdentity; values reported as MAX_VALUE are stored as null.
 */
class QSCellIdentity(var identity: CellIdentity?) {
    companion object {
        /**
         * Sentinel that the Int getters return when a value is unavailable; every Int field read
         * is compared with it before being stored.
         */
        private const val INVALID_: Int = Int.MAX_VALUE
        /**
         * Long counterpart of the sentinel, needed only for the NR nci, whose getter returns a
         * Long.
         */
        private const val INVALID_LONG_:Long = Long.MAX_VALUE
    }
    // from CDMA
    var baseStationId : Any? = null
    var latitude : Any? = null
    var longitude : Any? = null
    var networkId : Any? = null
    var systemId : Any?= null
    //from GSM
    var arfcn: Any?= null
    var bsic: Any?= null
    /**
     * cid and lac are shared by the GSM and WCDMA groups, and only one of those branches can match
     * a given identity.
     */
    var cid: Any? = null
    var lac: Any?= null
    /**
     * The mcc, mnc and operator strings are copied as returned, with no sentinel check, because
     * the platform reports them as nullable strings rather than MAX_VALUE.
     */
    var mccString: Any?= null
    var mncString: Any?= null
    var mobileNetworkOperator : Any? = null
    //from LTE
    var bands: String?= null
    var bandWidth: Any?= null
    var ci: Any?= null
    var earfcn: Any?= null
    /**
     * pci and tac are filled by both the LTE and NR branches.
     */
    var pci: Any?= null
    var tac: Any?= null
    //from NR
    var nci: Any?= null
    var nrarfcn: Any? = null
    // from WCDMA
    var psc: Any? = null
    var uarfcn: Any? = null

    /**
     * Init runs before the body of any secondary constructor, so their assignments overwrite
     * whatever readIdentity stored.
     */
    init {
        readIdentity()
    }

    /**
     * On API Q and above all five subtypes are handled; on API P only, the NR subtype is skipped;
     * below P nothing is read and every property stays null.
     */
    private fun readIdentity() {
        // The mutable property is copied to a local val so the is-checks below can smart cast it;
        // a null identity fails every check and leaves all properties null.
        val identity_ = identity
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //cdma --------------------------------------------------------------------------------------------------
            if (identity_ is CellIdentityCdma) {
                // Example: a basestationId of Int.MAX_VALUE is stored as null, while 1234 is
                // stored as a boxed 1234.
                this.baseStationId = if (identity_.basestationId != INVALID_) identity_.basestationId else null   //[Optional]
                this.latitude = if (identity_.latitude != INVALID_) identity_.latitude else null  //[Optional]
                this.longitude = if (identity_.longitude != INVALID_) identity_.longitude else null  //[Optional]
                this.networkId = if (identity_.networkId != INVALID_) identity_.networkId else null  //[Optional]
                this.systemId = if (identity_.systemId != INVALID_) identity_.systemId else null  //[Optional]
            }
            //gsm --------------------------------------------------------------------------------------------------
            if (identity_ is CellIdentityGsm) {
                this.arfcn = if (identity_.arfcn != INVALID_) identity_.arfcn else null  //[Optional]
                this.bsic = if (identity_.bsic != INVALID_) identity_.bsic else null //[Optional]
                this.cid = if (identity_.cid != INVALID_) identity_.cid else null //[Optional]
                this.lac = if (identity_.lac != INVALID_) identity_.lac else null  //[Optional]
                this.mccString = identity_.mccString //[Optional]
                this.mncString = identity_.mncString //[Optional]
                this.mobileNetworkOperator = identity_.mobileNetworkOperator //[Optional]
            }
            //lte --------------------------------------------------------------------------------------------------
            if (identity_ is CellIdentityLte) {
                // The bands getter exists only from API R, so older Q devices skip it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    this.bands = Arrays.toString(identity_.bands)
                }
                this.bandWidth = if (identity_.bandwidth != INVALID_) identity_.bandwidth else null  //[Optional]
                this.ci = if (identity_.ci != INVALID_) identity_.ci else null   //[Optional]
                this.earfcn = if (identity_.earfcn != INVALID_) identity_.earfcn else null  //[Optional]
                this.mccString = identity_.mccString //[Optional]
                this.mncString = identity_.mncString //[Optional]
                this.pci = if (identity_.pci != INVALID_) identity_.pci else null  //[Optional]
                this.tac = if (identity_.tac != INVALID_) identity_.tac else null  //[Optional]
            }
            //nr --------------------------------------------------------------------------------------------------
            if (identity_ is CellIdentityNr) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    this.bands = Arrays.toString(identity_.bands)
                }
                this.mccString = identity_.mccString  //[Optional]
                this.mncString = identity_.mncString  //[Optional]
                // nci is a Long, so it is compared with the Long sentinel rather than the Int one.
                this.nci = if (identity_.nci != INVALID_LONG_) identity_.nci else null  //[Optional]
                this.nrarfcn = if (identity_.nrarfcn != INVALID_) identity_.nrarfcn else null  //[Optional]
                this.pci = if (identity_.pci != INVALID_) identity_.pci else null  //[Optional]
                this.tac = if (identity_.tac != INVALID_) identity_.tac else null  //[Optional]
            }
            if (identity_ is CellIdentityWcdma) {
                this.cid = if(identity_.cid != INVALID_) identity_.cid else null //[Optional]
                this.lac = if(identity_.lac != INVALID_) identity_.lac else null //[Optional]
                this.psc = if(identity_.psc != INVALID_) identity_.psc else null //[Optional]
                this.uarfcn = if(identity_.uarfcn != INVALID_) identity_.uarfcn else null //[Optional]
            }
        } else if (Build.VERSION_CODES.P == Build.VERSION.SDK_INT){
            //cdma --------------------------------------------------------------------------------------------------
            if (identity_ is CellIdentityCdma) {
                this.baseStationId = if (identity_.basestationId != INVALID_) identity_.basestationId else null   //[Optional]
                this.latitude = if (identity_.latitude != INVALID_) identity_.latitude else null  //[Optional]
                this.longitude = if (identity_.longitude != INVALID_) identity_.longitude else null  //[Optional]
                this.networkId = if (identity_.networkId != INVALID_) identity_.networkId else null  //[Optional]
                this.systemId = if (identity_.systemId != INVALID_) identity_.systemId else null  //[Optional]
            }
            //gsm --------------------------------------------------------------------------------------------------
            if (identity_ is CellIdentityGsm) {
                this.arfcn = if (identity_.arfcn != INVALID_) identity_.arfcn else null  //[Optional]
                this.bsic = if (identity_.bsic != INVALID_) identity_.bsic else null //[Optional]
                this.cid = if (identity_.cid != INVALID_) identity_.cid else null //[Optional]
                this.lac = if (identity_.lac != INVALID_) identity_.lac else null  //[Optional]
                this.mccString = identity_.mccString //[Optional]
                this.mncString = identity_.mncString //[Optional]
                this.mobileNetworkOperator = identity_.mobileNetworkOperator //[Optional]
            }
            //lte --------------------------------------------------------------------------------------------------
            if (identity_ is CellIdentityLte) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    this.bands = Arrays.toString(identity_.bands)
                }
                this.bandWidth = if (identity_.bandwidth != INVALID_) identity_.bandwidth else null  //[Optional]
                this.ci = if (identity_.ci != INVALID_) identity_.ci else null   //[Optional]
                this.earfcn = if (identity_.earfcn != INVALID_) identity_.earfcn else null  //[Optional]
                this.mccString = identity_.mccString //[Optional]
                this.mncString = identity_.mncString //[Optional]
                this.pci = if (identity_.pci != INVALID_) identity_.pci else null  //[Optional]
                this.tac = if (identity_.tac != INVALID_) identity_.tac else null  //[Optional]
            }
            if (identity_ is CellIdentityWcdma) {
                this.cid = if(identity_.cid != INVALID_) identity_.cid else null //[Optional]
                this.lac = if(identity_.lac != INVALID_) identity_.lac else null //[Optional]
                this.psc = if(identity_.psc != INVALID_) identity_.psc else null //[Optional]
                this.uarfcn = if(identity_.uarfcn != INVALID_) identity_.uarfcn else null //[Optional]
            }
        }
    }
    /**
     * Builds an LTE-shaped instance from values already read elsewhere; the values are stored as
     * given, without sentinel filtering.
     */
    constructor(bands: String?, bandWidth: Any?, ci: Any?, earfcn: Any?, mccString: String?, mncString: String?, pci: Any?, tac: Any?) : this(null) {
        this.tac = tac
        this.bands = bands
        this.bandWidth = bandWidth
        this.ci = ci
        this.earfcn = earfcn
        this.mccString = mccString
        this.mncString = mncString
        this.pci = pci
    }
    /**
     * Builds a GSM-shaped instance from ready values. Its seven parameters keep it apart from the
     * eight-parameter LTE constructor during overload resolution.
     */
    constructor(arfcn:Any?, bsic:Any?, cid: Any?, lac:Any?, mccString: String?, mncString:String?, mobileNetworkOperator: Any?) : this(null) {
        this.arfcn = arfcn
        this.bsic = bsic
        this.cid = cid
        this.lac = lac
        this.mccString = mccString
        this.mncString = mncString
        this.mobileNetworkOperator = mobileNetworkOperator
    }
    /**
     * Builds a CDMA-shaped instance; latitude and longitude are typed Int? here, and the parameter
     * order differs from the order of the fields.
     */
    constructor(latitude: Int?, longitude: Int?, networkId: Any?, systemId: Any?, baseStationId: Any?) : this(null) {
        this.latitude = latitude
        this.longitude = longitude
        this.networkId = networkId
        this.systemId = systemId
        this.baseStationId = baseStationId
    }
    /**
     * Builds a WCDMA-shaped instance from four ready values, filling the same cid and lac
     * properties that the GSM group uses.
     */
    constructor(cid: Any?, lac: Any?, psc: Any?, uarfcn: Any?) : this(null) {
        this.cid = cid
        this.lac = lac
        this.psc = psc
        this.uarfcn = uarfcn
    }
}
