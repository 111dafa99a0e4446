/*
 * Keeps the framework's process-wide state in companion fields and exposes its entry points as
 * static calls. init must run first, with an Application context. It sets applicationContext,
 * which many setters pass to MyUtils.savePreference, then restores each stored value from the
 * current preferences, falling back to the legacy ones. It builds the QSTestConfiguration and only
 * then sets isReady. The authentication, account, scenario, score and terms calls build a service
 * through ServiceGenerator, enqueue the request with a QOSICompanion closure that receives the
 * caller's handler, and return before any response arrives. Monitoring is started and stopped by
 * scheduling or cancelling one exact alarm aimed at AlarmReceiverForStandAloneMonitoring, and its
 * start and end are kept as epoch seconds. The incident-ticket helpers write to the Room DAO on
 * single-thread executors and keep the current ticket and cycle ids in both fields and
 * preferences.
 */
package melnenix

import android.app.Activity
import android.app.AlarmManager
import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.util.Log

import java.net.MalformedURLException
import java.net.URL
import java.util.Date
import java.util.Locale
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors

import kotlin.jvm.JvmStatic
import kotlin.text.Regex

import okhttp3.OkHttpClient

import melnenix.Collector.QSDataCollector
import melnenix.Database.room.Entities.QSIncidentTicket
import melnenix.Database.room.Entities.QSScenario
import melnenix.Database.room.QSDatabaseHelper
import melnenix.Monitoring.IQSMonitoringStatusListener
import melnenix.Monitoring.QSMonitoringAggregatedLog
import melnenix.Monitoring.QSMonitoringEngine
import melnenix.Monitoring.QSMonitoringLogType
import melnenix.Monitoring.QSMonitoringManager
import melnenix.Monitoring.QSMonitoringSessionDuration
import melnenix.Monitoring.QSMonitoringStatistics
import melnenix.Receivers.AlarmReceiverForStandAloneMonitoring
import melnenix.SystemMetrics.Job.QSDeviceData
import melnenix.SystemMetrics.QSSystemMetricsManager
import melnenix.TestModule.Interfaces.ICompletionHandler
import melnenix.TestModule.Interfaces.IIntentInterceptor
import melnenix.TestModule.Model.Exceptions.QSApiException
import melnenix.TestModule.Model.Exceptions.QSGenericError
import melnenix.TestModule.Model.Exceptions.QSGenericException
import melnenix.TestModule.Model.Exceptions.QSTestError
import melnenix.TestModule.Model.QSIPGeoloc
import melnenix.TestModule.Model.QSLaunchMode
import melnenix.TestModule.Model.QSServerChoicePolicy
import melnenix.Utils.MyUtils
import melnenix.Utils.QSEnvironment
import melnenix.Webservices.APIServices.IApiCompletionHandler
import melnenix.Webservices.APIServices.QSAppUserApiService
import melnenix.Webservices.APIServices.QSAuthenticationApiService
import melnenix.Webservices.APIServices.QSIPGeolocApiService
import melnenix.Webservices.APIServices.QSScoreApiService
import melnenix.Webservices.APIServices.QSTeamApiService
import melnenix.Webservices.APIServices.QSTermsApiService
import melnenix.Webservices.AccessToken
import melnenix.Webservices.ApiResponse.ApiResponseDeserialiser
import melnenix.Webservices.ApiResponse.IPGeolocApiResponseDeserialiser
import melnenix.Webservices.Managers.QSScenarioManager
import melnenix.Webservices.Managers.QSServerManager
import melnenix.Webservices.QSApiError
import melnenix.Webservices.QSBackendAPIAuth
import melnenix.Webservices.QSScoreApi
import melnenix.Webservices.QSTeam
import melnenix.Webservices.QSTestConfiguration
import melnenix.Webservices.QSTestServer
import melnenix.Webservices.ServiceGenerator

class QOSI {

    companion object {
        private val pref: SharedPreferences? = null
        private val editor: SharedPreferences.Editor? = null

        /**
         * Intent action constants
         */
        const val ACTION_LAUNCH_ACTIVIY = "fr.qosi.framework.LAUNCH"
        /**
         * Intent action strings shared with the app's broadcasts and activities; the values are
         * matched exactly, so changing one breaks every sender or receiver using the old text.
         */
        const val ACTION_LAUNCH_ACTIVIY_FROM_SONDE = "fr.qosi.framework.LAUNCH_FROM_SONDE"
        const val ACTION_LISTEN_CALL_STATE = "fr.qosi.framework.listen_call_state"
        const val ACTION_LISTEN_END_OF_CALL = "fr.qosi.framework.listen_end_of_call"
        const val ACTION_LISTEN_SMS_STATE = "fr.qosi.framework.SMS_REQUEST_RESULT"

        /**
         * App user property keys
         */
        const val APP_USER_EMAIL_KEY = "email"
        const val APP_USER_FIRST_NAME_KEY = "first_name"
        const val APP_USER_LAST_NAME_KEY = "last_name"
        const val APP_USER_SOCIAL_ID = "social_id"

        /**
         * ------------------------------------------------------------------------------
         * PLEASE, DO NOT CHANGE THE NEXT VALUES
         * -------------------------------------------------------------------------------
         */
        const val BACKGROUND_MODE_KEY = "background_mode"
        const val BACKGROUND_TEST_ENDING_TIME_KEY = "background_test_ending_time"
        const val BACKGROUND_TEST_EXACT_TIME_FOR_TEST_KEY = "exactTimeForTest"
        /**
         * Unlike its neighbours this is a numeric notification id, not a preference key.
         */
        const val BACKGROUND_TEST_NOTIF_ID = 1339
        const val BACKGROUND_TEST_REPEATING_INTERVAL_KEY = "repeatingInterval"
        const val BACKGROUND_TEST_SESSION_DURATION_KEY = "background_test_session_duration"
        const val BACKGROUND_TEST_SHOULD_LAUNCHSERVICE_KEY = "background_test_should_launch_service"
        const val BACKGROUND_TEST_SHOULD_STOPSERVICE_KEY = "background_test_should_stop_service"

        /**
         * Identifiers for a notification channel; they are used as plain strings here and nothing
         * in this object builds the channel.
         */
        const val CHANNEL_DESCRIPTION = "auto_launch_notif_channel_description"
        const val CHANNEL_ID = "auto_launch_notif_channel_id"
        const val CHANNEL_NAME = "auto_launch_notif_channel_name"

        /**
         * Fallback country code used by authenticate when currentCountry is null while it
         * refreshes the server list.
         */
        private const val DEFAULT_COUNTRY = "FR"

        /**
         * Test rate & core update tests rate
         */
        const val DEFAULT_TEST_UPDATE_RATE = 100
        /**
         * Fallback for the "trace_rate" preference that init copies into configuration.traceRate.
         */
        const val DEFAULT_TRACE_RATE = 1000

        /**
         * Web screenshot quality parameter
         */
        const val DEFAULT_WEB_SCREENSHOT_QUALITY = 80

        /**
         * Youtube quality parameter
         */
        const val DEFAULT_YOUTUBE_QUALITY = 18

        /**
         * Folder path constants
         */
        const val DOWNLOADED_FILES_DIR = "/_QOSI_tmp_dl/"
        const val DOWNLOADED_FILES_DIRECTORY = "extra_ul_files/"
        const val EMBEDDED_FILES_DIRECTORY = "embedded_files/"

        /**
         * Constant for empty drawable
         */
        const val EMPTY_DRAWABLE_ID = -1

        const val EXTENSION_DEFAULT_NAME = ".file"
        const val FRAMEWORK_VERION_NAME = "0.13.104"
        const val NOT_AVAILABLE_STRING_VALUE = "NA"
        /**
         * Sentinel for "no stored int"; init compares the stored "currentIncidentTicketId" against
         * it to decide whether a ticket id exists to restore.
         */
        const val NO_VALUE_INT = -1000
        const val PIPE = "|"
        const val RECORDED_SCREENSHOTS_DIR = "/_QOSI_Screenshots/"

        /**
         * Phone screenshot quality parameter
         */
        const val SCREENSHOT_MAX_HEIGHT_PIXEL = 1080
        const val SCREENSHOT_QUALITY = 100

        const val VERSION = "1.0"
        const val WEB_SCREENSHOT_RANDOM_RATE = 10

        /**
         * Assigned only inside init(Context, Boolean). Until then, setters that save through
         * MyUtils.savePreference pass null here, and authenticate cannot reach
         * QSSystemMetricsManager for device data.
         */
        @JvmStatic
        var applicationContext: Context? = null

        /**
         * Restored from the "authToken" preference during init; setAuthToken updates both this
         * field and that preference.
         */
        @JvmStatic
        var authToken: String? = null
            private set

        @JvmStatic
        internal var autolaunchOptions: HashMap<*, *>? = null

        /**
         * Created fresh by init from the application context, then loaded with rates, YouTube
         * quality, server choice policy and the locally stored servers.
         */
        @JvmStatic
        var configuration: QSTestConfiguration? = null

        /**
         * Ticket and cycle ids for the incident ticket in progress; their setters mirror them into
         * preferences and the remove functions clear both the field and the preference.
         */
        private var currentIncidentTicketDistantId: Int? = null
        private var currentIncidentTicketId: Int? = null
        private var currentIncidentTicketToEmail: QSIncidentTicket? = null

        @JvmStatic
        var customApiBaseUrl: String? = null

        /**
         * Sent as part of the authenticate request; init restores it from the "deviceUserAgent"
         * preference with an empty-string default.
         */
        private var deviceUserAgent: String? = null
        private var idCyleLinkedWithIncidentTicket: Int? = null
        /**
         * Backing flags for isConnectedToApp() and isConnectedToPortal(); their internal setters
         * also save them so init can restore them on the next start.
         */
        internal var isConnectedToApp = false
        internal var isConnectedToPortal = false
        private var isCycleLinkedWithLastIncidentTicket = false

        /**
         * True if the last scenario was launched via autolaunch
         */
        @JvmStatic
        var isFromAutolaunch = false
            internal set

        private var isLastMonitoringSessionAvailable = false
        /**
         * Backing flag for isMonitoring(); setIsMonitoring also clears isMonitoringStarting and
         * notifies monitoringStatusListener.
         */
        internal var isMonitoring = false
        private var isMonitoringExpired = false

        @JvmStatic
        var isMonitoringPro = false

        private var isMonitoringStarting = false

        /**
         * The setter saves the new value under "isProApp" on every assignment, including both
         * assignments made during init.
         */
        @JvmStatic
        var isProApp = false
            set(value) {
                // Field first, then preference; the preference write uses applicationContext, so
                // init assigns that context before this setter first runs.
                field = value
                MyUtils.savePreference(applicationContext, "isProApp", value)
            }

        @JvmStatic
        var isReady = false

        private var isScenarioRunning = false

        @JvmStatic
        var monitoringStatusListener: IQSMonitoringStatusListener? = null

        private var osVersion: String? = null

        /**
         * A new OkHttpClient is created on each init that gets past the isReady guard.
         */
        @JvmStatic
        var sharedHttpClient: OkHttpClient? = null

        @JvmStatic
        var environment = QSEnvironment.production
            set(value) {
                MyUtils.savePreference(applicationContext, "environment", value)
                field = value
            }

        internal const val TAG = "qosi"
        const val TOKEN_KEY = "token"
        const val IS_APP_AUTHENTICATED_KEY = "is_app_authenticated"

        // key of the pref which defines how the server is chosen
        @JvmStatic
        internal var SERVER_CHOICE_POLICY = "server_choice_policy"

        @JvmStatic
        var qosiPreferenceName = "fr.qosi.framework.preferences"

        @JvmStatic
        val qosiPreferenceNameLegacy = "fr.qosi.framework.preferences"

        @JvmStatic
        val LOGIN_PREFERENCE = "login_preference"

        /**
         * Written into a ticket's idQSCycle by setCycleIsLinkedWithLastIncidentTicket to mark that
         * ticket as linked to a cycle.
         */
        private val INCIDENT_TICKET_LINKED_WITH_CYCLE_FLAG = -1

        /**
         * 3,600,000 ms is one hour. With a last check 30 minutes ago, 1,800,000 − 3,600,000 =
         * −1,800,000 ≤ 0, so the stored token is reused without refreshing the server list.
         */
        private var INTERVALL_BETWEEN_SERVERLIST_CHECK = 3600000L // = 1 hour in ms
        /**
         * Time of the last server-list request; starts at class load and is reset each time
         * authenticate or processServerRequest decides to refresh.
         */
        private var lastServerlistCheckMillis = System.currentTimeMillis()
        /**
         * True until the first refresh of the process, so the first token reuse always triggers a
         * server-list request whatever the clock says.
         */
        private var firstServerListCheck = true

        /**
         * Text form of the device id last sent by authenticate.
         */
        internal var savedUuid = ""
        /**
         * Initialised from the default locale at class load; passed to QSServerManager when the
         * server list is requested.
         */
        internal var currentCountry: String? = Locale.getDefault().country

        internal val DEFAULT_TEST_SERVER_URL = "https://probe-server.example"

        /**
         * Built once when the companion is loaded and rebuilt by init from
         * DEFAULT_TEST_SERVER_URL, with id 0.
         */
        @JvmStatic
        var defaultTestServer: QSTestServer? = null

        init {
            // Here a MalformedURLException is only printed and leaves defaultTestServer null; init
            // repeats the construction but throws a QSGenericException instead.
            try {
                defaultTestServer = QSTestServer(0L, URL("https://probe-server.example"))
            } catch (e: MalformedURLException) {
                e.printStackTrace()
            }
        }

        /**
         * Readable by anyone but writable only through setApplicationSecret, which also saves it
         * under "qosi_app_secret".
         */
        @JvmStatic
        var applicationSecret = ""
            private set

        @JvmStatic
        var applicationKey = ""
            private set

        /**
         * Both startMonitoring overloads and stopMonitoring build their PendingIntent with this
         * request code and the same receiver class, which is what lets cancel() find the alarm
         * that was scheduled.
         */
        internal val MONITORING_REQUEST_CODE = 101
        /**
         * Default refresh time; getMonitoringRefreshTime documents the value in seconds, so 900 is
         * 15 minutes. It is also the fallback for a null refresh time.
         */
        internal val MONITORING_FREQUENCY_DEFAULT = 900L
        internal val MONITORING_BATCH_SIZE_DEFAULT = 3L

        @JvmStatic
        var appVersionName = ""

        /**
         * Defaults to true, so authenticate performs a fresh authentication until this is saved as
         * false; the saved value is restored by init.
         */
        private var shouldForceAuthentication = true
        private var monitoringRefreshTime = MONITORING_FREQUENCY_DEFAULT

        @JvmStatic
        var monitoringBatchSize = MONITORING_BATCH_SIZE_DEFAULT

        /**
         * Pro monitoring session ids, -1 when none; clearMonitoringPro resets both in memory
         * without touching preferences.
         */
        @JvmStatic
        var monitoringProSessionId = -1L

        @JvmStatic
        var distantMonitoringProSessionId = -1L

        /**
         * Local id of the standalone monitoring session, passed to QSMonitoringEngine.collect for
         * every log added; -1 when none.
         */
        internal var monitoringSessionId = -1L
        private var standAloneDistantMonitoringSessionId = -1L

        /**
         * End of the monitoring session in epoch seconds; -1 means no end, which is the value the
         * "always" duration sets.
         */
        @JvmStatic
        var monitoringEndTimestamp = -1L
            private set

        private var monitoringStartTimeStamp = -1L

        /**
         * Reflects the in-memory flag; note that setIsMonitoring resets it to false without saving
         * that change.
         */
        @JvmStatic
        fun isMonitoringStarting(): Boolean {
            return isMonitoringStarting
        }

        @JvmStatic
        fun isMonitoringExpired(): Boolean {
            val endTimestamp = monitoringEndTimestamp
            // && binds tighter than ||, so this is (ended && end set) || not monitoring. With end
            // 1000 and now 1200, 1000 − 1200 = −200 ≤ 0 and 1000 > 0, so the result is true. With
            // end −1, the result depends only on isMonitoring().
            return endTimestamp - Date().time / 1000 <= 0L && endTimestamp > 0L || !isMonitoring()
        }

        @JvmStatic
        fun setMonitoringEndTimeStamp(monitoringEndTimestamp: Long) {
            QOSI.monitoringEndTimestamp = monitoringEndTimestamp
            // Saved under the same key init reads back as "QOSI_monitoringEndTimestamp".
            MyUtils.savePreference(applicationContext, "QOSI_monitoringEndTimestamp", monitoringEndTimestamp)
        }

        @JvmStatic
        fun getMonitoringStartTimeStamp(): Long {
            return monitoringStartTimeStamp
        }

        @JvmStatic
        fun setMonitoringStartTimeStamp(monitoringStartTimeStamp: Long) {
            QOSI.monitoringStartTimeStamp = monitoringStartTimeStamp
            MyUtils.savePreference(applicationContext, "QOSI_monitoringStartTimestamp", monitoringStartTimeStamp)
        }

        @JvmStatic
        internal fun setIsMonitoringExpired(isMonitoringExpired: Boolean) {
            QOSI.isMonitoringExpired = isMonitoringExpired
            MyUtils.savePreference(applicationContext, "QOSI_IsMonitoringExpired", isMonitoringExpired)
        }

        @JvmStatic
        fun isLastMonitoringSessionAvailable(): Boolean {
            return isLastMonitoringSessionAvailable
        }

        @JvmStatic
        fun setIsLastMonitoringSessionAvailable(isLastMonitoringSessionAvailable: Boolean) {
            // The listener's onLastSessionDestroyed fires on every call, whatever the new value.
            // That includes the restore step in init when a listener is already registered, and
            // reinitializeMonitoring.
            QOSI.isLastMonitoringSessionAvailable = isLastMonitoringSessionAvailable
            MyUtils.savePreference(applicationContext, "QOSI_LastMonitoringSessionIsAvailable",
                    isLastMonitoringSessionAvailable)
            if (monitoringStatusListener != null) {
                monitoringStatusListener!!.onLastSessionDestroyed()
            }
        }

        /**
         * Get the countdown time to restart the monitoring, in seconds
         */
        @JvmStatic
        fun getMonitoringRefreshTime(): Long {
            return monitoringRefreshTime
        }

        @JvmStatic
        fun setMonitoringRefreshTime(monitoringRefreshTime: Long?) {
            // A null argument falls back to the 900-second default in memory.
            QOSI.monitoringRefreshTime = monitoringRefreshTime ?: MONITORING_FREQUENCY_DEFAULT
            MyUtils.savePreference(applicationContext, "QOSI_monitoringRefreshTime", monitoringRefreshTime)
        }

        /**
         * Get if monitoring is running or not
         *
         * @return true if running, false otherwise
         */
        @JvmStatic
        fun isMonitoring(): Boolean {
            return isMonitoring
        }

        @JvmStatic
        fun setIsMonitoring(isMonitoring: Boolean) {
            // Any change to the running flag also drops the starting flag in memory. That is why
            // init restores isMonitoring before isMonitoringStarting; in the other order the
            // restored starting flag would be wiped.
            QOSI.isMonitoring = isMonitoring
            QOSI.isMonitoringStarting = false
            MyUtils.savePreference(applicationContext, "isMonitoring", isMonitoring)
            // Exactly one of onMonitoringStarted or onMonitoringStopped is called per set, even
            // when the value did not change.
            if (monitoringStatusListener != null) {
                if (isMonitoring) {
                    monitoringStatusListener?.onMonitoringStarted()
                } else {
                    monitoringStatusListener?.onMonitoringStopped()
                }
            }
        }

        @JvmStatic
        fun setIsMonitoringStarting(isMonitoringStarting: Boolean) {
            QOSI.isMonitoringStarting = isMonitoringStarting
            MyUtils.savePreference(applicationContext, "isMonitoringStarting", isMonitoringStarting)
        }

        @JvmStatic
        fun getMonitoringSessionId(): Long {
            return monitoringSessionId
        }

        @JvmStatic
        fun setMonitoringSessionId(monitoringSessionId: Long) {
            // Saved under "monitoringSessionId", which init reads back with -1 as the default.
            QOSI.monitoringSessionId = monitoringSessionId
            MyUtils.savePreference(applicationContext, "monitoringSessionId", monitoringSessionId)
        }

        @JvmStatic
        fun setMonitoringDuration(sessionDuration: QSMonitoringSessionDuration) {
            MyUtils.savePreference(applicationContext, "monitoringSessionId", monitoringSessionId)
        }

        @JvmStatic
        fun getStandAloneDistantMonitoringSessionId(): Long {
            return standAloneDistantMonitoringSessionId
        }

        @JvmStatic
        internal fun setStandAloneDistantMonitoringSessionId(standAloneDistantMonitoringSessionId: Long) {
            // Logs every store at verbose level with the id as the message.
            Log.v("standAloneDistantMonitoringSessionId Store ", standAloneDistantMonitoringSessionId.toString())
            // This id, not the local monitoringSessionId, is what getMonitoringLogs and
            // getMonitoringStats send to QSMonitoringManager.
            QOSI.standAloneDistantMonitoringSessionId = standAloneDistantMonitoringSessionId
            MyUtils.savePreference(applicationContext, "standAloneDistantMonitoringSessionId",
                    standAloneDistantMonitoringSessionId)
        }

        /**
         * Property wrapper around shouldForceAuthentication whose setter also saves the value
         * under "shouldForceAuthentication".
         */
        @JvmStatic
        internal var isShouldForceAuthentication: Boolean
            get() = shouldForceAuthentication
            set(shouldForceAuthentication) {
                QOSI.shouldForceAuthentication = shouldForceAuthentication
                MyUtils.savePreference(applicationContext, "shouldForceAuthentication", shouldForceAuthentication)
            }

        @JvmStatic
        fun isConnectedToPortal(): Boolean {
            return isConnectedToPortal
        }

        @JvmStatic
        internal fun setIsConnectedToPortal(isConnectedToPortal: Boolean) {
            QOSI.isConnectedToPortal = isConnectedToPortal
            MyUtils.savePreference(applicationContext, "isConnectedToPortal", isConnectedToPortal)
        }

        @JvmStatic
        fun isConnectedToApp(): Boolean {
            return isConnectedToApp
        }

        /**
         * Computed on each read by asking AccessToken whether a token exists for
         * applicationContext; it ignores the isConnectedTo* flags.
         */
        @JvmStatic
        val isServerConnected: Boolean
            get() = AccessToken.hasToken(applicationContext)

        @JvmStatic
        internal fun setIsConnectedToApp(isConnectedToApp: Boolean) {
            QOSI.isConnectedToApp = isConnectedToApp
            MyUtils.savePreference(applicationContext, "isConnectedToApp", isConnectedToApp)
        }

        @JvmStatic
        fun getOsVersion(): String? {
            return osVersion
        }

        @JvmStatic
        internal fun setOsVersion(osVersion: String?) {
            QOSI.osVersion = osVersion
            MyUtils.savePreference(applicationContext, "osVersion", osVersion)
        }

        @JvmStatic
        fun setDeviceUserAgent(deviceUserAgent: String) {
            // The new value is compiled as a regular expression and matched against the whole
            // stored agent. On a match the call returns early and nothing is saved; otherwise the
            // field and the preference are both replaced.
            if (QOSI.deviceUserAgent != null) {
                if (Regex(deviceUserAgent).matches(QOSI.deviceUserAgent!!)) {
                    return
                }
            }
            QOSI.deviceUserAgent = deviceUserAgent
            MyUtils.savePreference(applicationContext, "deviceUserAgent", deviceUserAgent)
        }

        @JvmStatic
        fun getDeviceUserAgent(): String? {
            return deviceUserAgent
        }

        @JvmStatic
        internal fun setApplicationSecret(_context: Context, applicationSecret: String) {
            // The explicit context is used for saving, so these setters work even before
            // applicationContext is assigned.
            QOSI.applicationSecret = applicationSecret
            MyUtils.savePreference(_context, "qosi_app_secret", applicationSecret)
        }

        @JvmStatic
        internal fun setApplicationKey(_context: Context, applicationKey: String) {
            QOSI.applicationKey = applicationKey
            MyUtils.savePreference(_context, "qosi_app_key", applicationKey)
        }

        @JvmStatic
        internal fun setAuthToken(context: Context?, _authToken: String?) {
            // Unlike most setters here, the caller supplies the context used for saving.
            authToken = _authToken
            MyUtils.savePreference(context, "authToken", _authToken)
        }

        @JvmStatic
        @Throws(QSGenericException::class)
        fun authenticate(_context: Context?, apiKey: String, secret: String,
                         iCompletionHandler: IApiCompletionHandler<String>): Boolean {
            if (!isReady) {
                iCompletionHandler.onError(QSApiError.initialisationFailed,
                        "QOSI framework has not been initialized. use QOSI.init() first", null)
            }
            // The context must be the Application itself, because it is kept by QSBackendAPIAuth
            // and the completion closures.
            if (_context == null) {
                throw QSGenericException(QSGenericError.unknownValue, "error while creating instance : Context is null ")
            }
            if (_context !is Application) {
                throw QSGenericException(QSGenericError.wrongContext,
                        "You must use an Application Context instead of $_context")
            }
            // Key and secret are stored before the authenticator is built from the same values, so
            // stored and in-use credentials match.
            setApplicationKey(_context, apiKey)
            setApplicationSecret(_context, secret)
            ServiceGenerator.authenticator = QSBackendAPIAuth(apiKey, secret, _context)
            // Device data comes through applicationContext, not the passed context, so it is null
            // if init has not assigned it yet.
            val instance = applicationContext?.let { QSSystemMetricsManager.getInstance(it) }
            val qsDeviceData: QSDeviceData? = instance?.qsDeviceData

            // an existing token is only reused while the OS version is unchanged
            val buildOSVERSION = qsDeviceData?.buildOSVERSION
            // A token is reused only if the build OS version is unknown or equals the stored
            // osVersion, matched as a whole-string regular expression. For example, stored "13"
            // and current "13" match, but "13" against "14" falls through to a new authentication.
            // init stores at least "UNKNOWN", which the !! relies on.
            if (buildOSVERSION == null || Regex(getOsVersion()!!).matches(buildOSVERSION)) {
                // Even with a matching OS version, a forced authentication or a missing token
                // skips reuse.
                if (AccessToken.getAccessToken(_context) != null && !isShouldForceAuthentication) {
                    Log.d("QOSI", "token already exists")
                    // Reuses the token only after the first check of this process and while less
                    // than an hour has passed since the last list refresh.
                    if (!firstServerListCheck && System.currentTimeMillis() - lastServerlistCheckMillis
                            - INTERVALL_BETWEEN_SERVERLIST_CHECK <= 0L) {
                        iCompletionHandler.onSuccess(AccessToken.getAccessToken(_context))
                        return true
                    }
                    Log.d("QOSI", "get server list for first connection or after one hour")
                    // The check state is updated before the asynchronous request, so calls made in
                    // the next hour reuse the token even if that request is still pending.
                    firstServerListCheck = false
                    lastServerlistCheckMillis = System.currentTimeMillis()
                    // Falls back to DEFAULT_COUNTRY when the locale gave no country; the closure
                    // receives the caller's handler and context.
                    refreshServerList(currentCountry ?: DEFAULT_COUNTRY,
                            QOSICompanionAuthenticateClosure2(iCompletionHandler, _context),
                            applicationContext)
                    return true
                }
            }

            // Fresh authentication path: reached when the OS version changed, no token is stored,
            // or authentication is forced.
            val service = ServiceGenerator.createService(QSAuthenticationApiService::class.java,
                    "authenticate", ServiceGenerator.authenticator, ApiResponseDeserialiser::class.java)
            // The device data can carry a QSGenericError in place of an id; that error is rethrown
            // as a QSGenericException before any request is made.
            if (qsDeviceData?.telephonyManagerDeviceId is QSGenericError) {
                val e = qsDeviceData!!.telephonyManagerDeviceId as QSGenericError
                throw QSGenericException(e, "unable to determine uuid")
            }
            Log.i("uuidFromAuth", qsDeviceData?.telephonyManagerDeviceId.toString())
            // Kept so later code can read the same device id string that is sent to the server.
            savedUuid = qsDeviceData?.telephonyManagerDeviceId.toString()
            // Sends the device id, the platform name "ANDROID", model, OS version, brand, device,
            // user agent and product; the closure receives the handler, context and device data
            // for the response.
            service.authenticate(qsDeviceData?.telephonyManagerDeviceId.toString(),
                    "ANDROID", qsDeviceData?.buildMODEL,
                    qsDeviceData?.buildOSVERSION,
                    qsDeviceData?.buildBRAND,
                    qsDeviceData?.buildDEVICE, deviceUserAgent,
                    qsDeviceData?.buildPRODUCT)
                    .enqueue(QOSICompanionAuthenticateClosure(iCompletionHandler, _context, qsDeviceData))
            return true
        }

        /**
         * Same one-hour rule as the token-reuse branch of authenticate. Within the hour it reports
         * the stored token at once; otherwise it records the check and requests the server list
         * with the raw, possibly null, currentCountry. The context must be non-null when the early
         * branch is taken.
         */
        internal fun processServerRequest(iCompletionHandler: IApiCompletionHandler<String>, _context: Context?) {
            if (!firstServerListCheck && System.currentTimeMillis() - lastServerlistCheckMillis
                    - INTERVALL_BETWEEN_SERVERLIST_CHECK <= 0L) {
                iCompletionHandler.onSuccess(AccessToken.getAccessToken(_context!!))
                return
            }
            firstServerListCheck = false
            lastServerlistCheckMillis = System.currentTimeMillis()
            val manager = QSServerManager.newInstance()
            manager!!.getAvailableServers(currentCountry,
                    QOSICompanionProcessServerRequestClosure(iCompletionHandler, _context))
        }

        /**
         * Requests the available servers for the given country; the outcome goes to the handler
         * through the closure, with no throttling applied here.
         */
        @JvmStatic
        fun refreshServerList(currentCountry: String, iCompletionHandler: IApiCompletionHandler<Any>,
                              _context: Context?) {
            val manager = QSServerManager.newInstance()
            manager!!.getAvailableServers(currentCountry,
                    QOSICompanionRefreshServerListClosure(iCompletionHandler, _context))
        }

        @JvmStatic
        @Throws(QSGenericException::class)
        fun portalAuthenticate(_context: Context?, teamName: String, teamSecret: String,
                               iCompletionHandler: IApiCompletionHandler<Any>): Boolean {
            if (!isReady) {
                iCompletionHandler.onError(QSApiError.initialisationFailed,
                        "QOSI framework has not been initialized. use QOSI.init() first", null)
            }
            if (_context == null) {
                throw QSGenericException(QSGenericError.unknownValue,
                        "error while creating instance : Context is null ")
            }
            if (_context !is Application) {
                throw QSGenericException(QSGenericError.wrongContext,
                        "You must use an Application Context instead of $_context")
            }
            ServiceGenerator.createService(QSAuthenticationApiService::class.java, "portal/authenticate",
                    ServiceGenerator.authenticator, ApiResponseDeserialiser::class.java)
                    .portalAuthenticate(teamName, teamSecret)
                    .enqueue(QOSICompanionPortalAuthenticateClosure(iCompletionHandler, _context, teamName))
            return true
        }

        @JvmStatic
        @Throws(QSGenericException::class)
        fun appAuthenticate(_context: Context?, email: String, password: String,
                            iCompletionHandler: IApiCompletionHandler<Any>): Boolean {
            if (!isReady) {
                iCompletionHandler.onError(QSApiError.initialisationFailed,
                        "QOSI framework has not been initialized. use QOSI.init() first", null)
            }
            if (_context == null) {
                throw QSGenericException(QSGenericError.unknownValue,
                        "error while creating instance : Context is null ")
            }
            if (_context !is Application) {
                throw QSGenericException(QSGenericError.wrongContext,
                        "You must use an Application Context instead of $_context")
            }
            ServiceGenerator.createService(QSAuthenticationApiService::class.java, "appuser/authenticate",
                    ServiceGenerator.authenticator, ApiResponseDeserialiser::class.java).appAuthenticate(email, password)
                    .enqueue(QOSICompanionAppAuthenticateClosure(_context, iCompletionHandler))
            return true
        }

        @JvmStatic
        @Throws(QSGenericException::class)
        fun appUserCreate(_context: Context, email: String, password: String, firstName: String,
                          lastName: String, iCompletionHandler: IApiCompletionHandler<Any>): Boolean {
            return appUserGenericCreate(_context, email, password, firstName, lastName, null, iCompletionHandler)
        }

        @JvmStatic
        @Throws(QSGenericException::class)
        fun appUserCreate(_context: Context, email: String, password: String, firstName: String,
                          lastName: String, socialId: String, iCompletionHandler: IApiCompletionHandler<Any>): Boolean {
            return appUserGenericCreate(_context, email, password, firstName, lastName, socialId, iCompletionHandler)
        }

        @JvmStatic
        @Throws(QSGenericException::class)
        private fun appUserGenericCreate(_context: Context?, email: String, password: String, firstName: String,
                                         lastName: String, socialId: String?,
                                         iCompletionHandler: IApiCompletionHandler<Any>): Boolean {
            if (!isReady) {
                iCompletionHandler.onError(QSApiError.initialisationFailed,
                        "QOSI framework has not been initialized. use QOSI.init() first", null)
            }
            if (_context == null) {
                throw QSGenericException(QSGenericError.unknownValue,
                        "error while creating instance : Context is null ")
            }
            if (_context !is Application) {
                throw QSGenericException(QSGenericError.wrongContext,
                        "You must use an Application Context instead of $_context")
            }
            ServiceGenerator.createService(QSAuthenticationApiService::class.java, "appuser", ServiceGenerator.authenticator,
                    ApiResponseDeserialiser::class.java)
                    .appUserCreate(email, password, firstName, firstName, lastName, socialId)
                    .enqueue(QOSICompanionAppUserGenericCreateClosure(iCompletionHandler, _context))
            return true
        }

        @JvmStatic
        fun getAuthenticatedAppUser(_context: Context, iCompletionHandler: IApiCompletionHandler<Any>): Boolean {
            ServiceGenerator.createService(QSAppUserApiService::class.java, "appuser", ServiceGenerator.authenticator)
                    .getAuthenticatedAppUser()
                    .enqueue(QOSICompanionGetAuthenticatedAppUserClosure(iCompletionHandler))
            return true
        }

        @JvmStatic
        fun disconnectFromPortal(_context: Context, iCompletionHandler: IApiCompletionHandler<Any>) {
            ServiceGenerator.createService(QSAuthenticationApiService::class.java, "portal/disconnect",
                    ServiceGenerator.authenticator, ApiResponseDeserialiser::class.java).disconnectFromPortal()
                    .enqueue(QOSICompanionDisconnectFromPortalClosure(iCompletionHandler, _context))
        }

        @JvmStatic
        @Throws(QSApiException::class)
        fun disconnectFromApp(_context: Context, iCompletionHandler: IApiCompletionHandler<*>) {
            ServiceGenerator.createService(QSAuthenticationApiService::class.java, "appuser/disconnect",
                    ServiceGenerator.authenticator, ApiResponseDeserialiser::class.java).disconnectFromApp()
                    .enqueue(QOSICompanionDisconnectFromAppClosure(iCompletionHandler, _context))
        }

        @JvmStatic
        @Throws(QSApiException::class)
        fun resetPassword(_context: Context, _email: String, _url: String?,
                          iCompletionHandler: IApiCompletionHandler<*>) {
            ServiceGenerator.createService(QSAuthenticationApiService::class.java, "appuser/reset",
                    ServiceGenerator.authenticator, ApiResponseDeserialiser::class.java).resetPassword(_email, _url)
                    .enqueue(QOSICompanionResetPasswordClosure(iCompletionHandler))
        }

        @JvmStatic
        @Throws(QSGenericException::class)
        fun init(_applicationContext: Context) {
            if (_applicationContext !is Application) {
                throw QSGenericException(QSGenericError.wrongContext,
                        " you must init framework with Application Context")
            }
            // Once the package name is appended, the whole-string match against the legacy name
            // fails. So the suffix is added once, and the same check in the other overload leaves
            // it alone.
            if (Regex(qosiPreferenceNameLegacy).matches(qosiPreferenceName)) {
                qosiPreferenceName = qosiPreferenceName + _applicationContext.packageName
            }
            val preference = MyUtils.getPreference(_applicationContext, "isProApp", false)
            init(_applicationContext, preference as Boolean)
        }

        @JvmStatic
        @Throws(QSGenericException::class)
        fun init(_applicationContext: Context, _isProApp: Boolean) {
            if (isReady) {
                Log.d("QOSI", "already initialised")
                return
            }
            if (_applicationContext !is Application) {
                throw QSGenericException(QSGenericError.wrongContext,
                        " you must init framework with Application Context")
            }
            if (Regex(qosiPreferenceNameLegacy).matches(qosiPreferenceName)) {
                qosiPreferenceName = qosiPreferenceName + _applicationContext.packageName
            }
            // Must precede every setter below, because they save through applicationContext.
            applicationContext = _applicationContext
            // The value assigned here is replaced further down by the stored "isProApp"
            // preference, which itself defaults to the legacy one.
            isProApp = _isProApp
            sharedHttpClient = OkHttpClient()

            // every value is read from the current preferences, falling back to the legacy ones
            val legacyConnectedToApp = MyUtils.getLegacyPreference(_applicationContext, "isConnectedToApp", false)
            val connectedToApp = MyUtils.getPreference(_applicationContext, "isConnectedToApp",
                    legacyConnectedToApp as Boolean)
            setIsConnectedToApp(connectedToApp as Boolean)
            val legacyConnectedToPortal = MyUtils.getLegacyPreference(_applicationContext, "isConnectedToPortal", false)
            val connectedToPortal = MyUtils.getPreference(_applicationContext, "isConnectedToPortal",
                    legacyConnectedToPortal as Boolean)
            setIsConnectedToPortal(connectedToPortal as Boolean)
            val storedOsVersion = MyUtils.getPreference(_applicationContext, "osVersion", "UNKNOWN")
            setOsVersion(storedOsVersion as String)
            // A ticket id is restored only when one was stored, meaning the stored value differs
            // from the sentinel.
            if (MyUtils.getPreference(_applicationContext, "currentIncidentTicketId", NO_VALUE_INT) != NO_VALUE_INT) {
                setCurrentIncidentTicketId(MyUtils.getPreference(_applicationContext,
                        "currentIncidentTicketId", NO_VALUE_INT) as Int?)
            }
            val storedUserAgent = MyUtils.getPreference(_applicationContext, "deviceUserAgent", "")
            // applicationContext is fresh and deviceUserAgent is still null on this path, so the
            // stored agent is simply taken over.
            setDeviceUserAgent(storedUserAgent as String)
            val legacyAuthToken = MyUtils.getLegacyPreference(_applicationContext, "authToken", "")
            val storedAuthToken = MyUtils.getPreference(_applicationContext, "authToken", legacyAuthToken as String)
            // Assigned directly rather than through setAuthToken, so it is not written back.
            authToken = storedAuthToken as String
            val legacyProApp = MyUtils.getLegacyPreference(_applicationContext, "isProApp", false)
            val proApp = MyUtils.getPreference(_applicationContext, "isProApp", legacyProApp as Boolean)
            isProApp = proApp as Boolean
            val legacyAppKey = MyUtils.getLegacyPreference(_applicationContext, "qosi_app_key", "")
            val appKey = MyUtils.getPreference(_applicationContext, "qosi_app_key", legacyAppKey as String)
            setApplicationKey(_applicationContext, appKey as String)
            val legacyAppSecret = MyUtils.getLegacyPreference(_applicationContext, "qosi_app_secret", "")
            val appSecret = MyUtils.getPreference(_applicationContext, "qosi_app_secret",
                    legacyAppSecret as String)
            setApplicationSecret(_applicationContext, appSecret as String)
            val forceAuthentication = MyUtils.getPreference(_applicationContext, "shouldForceAuthentication", true)
            // Defaults to true when nothing was stored, forcing the first authentication after a
            // fresh install.
            isShouldForceAuthentication = forceAuthentication as Boolean
            val legacyMonitoring = MyUtils.getLegacyPreference(_applicationContext, "isMonitoring", false)
            val monitoring = MyUtils.getPreference(_applicationContext, "isMonitoring", legacyMonitoring as Boolean)
            // The setter fires monitoringStatusListener callbacks if a listener was registered
            // before init, and it resets the starting flag, which is why that flag is restored
            // next.
            setIsMonitoring(monitoring as Boolean)
            val legacyMonitoringStarting = MyUtils.getLegacyPreference(_applicationContext, "isMonitoringStarting", false)
            val monitoringStarting = MyUtils.getPreference(_applicationContext, "isMonitoringStarting",
                    legacyMonitoringStarting as Boolean)
            setIsMonitoringStarting(monitoringStarting as Boolean)
            val legacySessionId = MyUtils.getLegacyPreference(_applicationContext, "monitoringSessionId", -1L)
            val sessionId = MyUtils.getPreference(_applicationContext, "monitoringSessionId",
                    legacySessionId as Long)
            setMonitoringSessionId(sessionId as Long)
            val legacyDistantSessionId = MyUtils.getLegacyPreference(_applicationContext,
                    "standAloneDistantMonitoringSessionId", -1L)
            val distantSessionId = MyUtils.getPreference(_applicationContext, "standAloneDistantMonitoringSessionId",
                    legacyDistantSessionId as Long)
            setStandAloneDistantMonitoringSessionId(distantSessionId as Long)
            val legacyMonitoringExpired = MyUtils.getLegacyPreference(_applicationContext, "QOSI_IsMonitoringExpired",
                    false)
            val monitoringExpired = MyUtils.getPreference(_applicationContext, "QOSI_IsMonitoringExpired",
                    legacyMonitoringExpired as Boolean)
            // Restores the stored flag; isMonitoringExpired() itself is computed from the
            // timestamps and isMonitoring(), not from this field.
            setIsMonitoringExpired(monitoringExpired as Boolean)
            val legacyLastSessionAvailable = MyUtils.getLegacyPreference(_applicationContext,
                    "QOSI_LastMonitoringSessionIsAvailable", false)
            val lastSessionAvailable = MyUtils.getPreference(_applicationContext, "QOSI_LastMonitoringSessionIsAvailable",
                    legacyLastSessionAvailable as Boolean)
            // The listener, if set, receives onLastSessionDestroyed here regardless of the
            // restored value.
            setIsLastMonitoringSessionAvailable(lastSessionAvailable as Boolean)
            val legacyStartTimestamp = MyUtils.getLegacyPreference(_applicationContext,
                    "QOSI_monitoringStartTimestamp", -1L)
            val startTimestamp = MyUtils.getPreference(_applicationContext, "QOSI_monitoringStartTimestamp",
                    legacyStartTimestamp as Long)
            setMonitoringStartTimeStamp(startTimestamp as Long)
            val legacyEndTimestamp = MyUtils.getLegacyPreference(_applicationContext, "QOSI_monitoringEndTimestamp",
                    -1L)
            val endTimestamp = MyUtils.getPreference(_applicationContext, "QOSI_monitoringEndTimestamp",
                    legacyEndTimestamp as Long)
            setMonitoringEndTimeStamp(endTimestamp as Long)
            val refreshTime = MyUtils.getPreference(_applicationContext, "QOSI_monitoringRefreshTime",
                    MONITORING_FREQUENCY_DEFAULT)
            // The stored refresh time defaults to 900 seconds.
            setMonitoringRefreshTime(refreshTime as Long)

            // A new configuration starts from the application context; the rates default to 100
            // and 1000 and the YouTube quality to 18 when nothing is stored.
            configuration = QSTestConfiguration(_applicationContext)
            configuration?.testUpdateRate =
                    MyUtils.getPreference(_applicationContext, "test_update_rate", DEFAULT_TEST_UPDATE_RATE) as Int
            configuration?.traceRate =
                    MyUtils.getPreference(_applicationContext, "trace_rate", DEFAULT_TRACE_RATE) as Int
            configuration?.youtubeDefaultQuality =
                    MyUtils.getPreference(_applicationContext, "youtube_quality", DEFAULT_YOUTUBE_QUALITY) as Int
            // The policy is stored as an int code and converted back; without a stored value it is
            // the code of QSServerChoicePolicy.none.
            configuration?.serverChoicePolicy = QSServerChoicePolicy.enumFromInt(
                    MyUtils.getPreference(_applicationContext, "server_choice_policy",
                            QSServerChoicePolicy.none.code) as Int)

            // Failing to build the default server URL aborts init with a QSGenericException;
            // isReady then stays false, although applicationContext and the restored values are
            // already set.
            val url: URL = try {
                URL(DEFAULT_TEST_SERVER_URL)
            } catch (e: MalformedURLException) {
                e.printStackTrace()
                Log.e("QOSI", "MalformedURLException :" + e.message)
                throw QSGenericException(QSGenericError.catchedError, " unable to create default server")
            }
            defaultTestServer = QSTestServer(0L, url)
            // The server list starts from whatever QSServerManager has in local storage;
            // configuration.servers is left as created when no manager can be made.
            val manager = QSServerManager.newInstance()
            if (manager != null) {
                configuration?.servers = manager.serversFromLocalStorage
            }
            Log.d("QOSI", "trying to get serverlist from local storage")
            // Set last so that any exception above leaves the framework not ready and a later init
            // runs the whole sequence again.
            isReady = true
        }

        @JvmStatic
        fun addIntentInterceptor(activity: Activity, interceptor: IIntentInterceptor): Boolean {
            if (activity.intent != null && activity.intent.extras != null) {
                val extras = activity.intent.extras
                val manager = QSScenarioManager.newInstance()
                // "scenario_id" may arrive as any numeric type and is widened to Long; a missing
                // or non-numeric value skips the local lookup and yields a null scenario.
                val scenarioId = (extras!!.get("scenario_id") as? Number)?.toLong()
                val scenarioFromLocalStorage =
                        if (scenarioId != null) manager.getScenarioFromLocalStorage(scenarioId) else null
                if (scenarioFromLocalStorage != null) {
                    scenarioFromLocalStorage.configuration.launchMode
                    QSLaunchMode.auto
                }
                if (activity.intent.getBooleanExtra("fromAutolaunch", false)) {
                    // The map grows as extras are copied; values keep their original types, and
                    // null values are kept.
                    val map = HashMap<String, Any?>(0)
                    val iterator = extras.keySet().iterator()
                    while (iterator.hasNext()) {
                        val key = iterator.next()
                        Log.d(TAG, "$iterator:$key => ${extras.get(key)}")
                        map[key] = extras.get(key)
                    }
                    // Set to true here; nothing in this object sets it back to false.
                    isFromAutolaunch = true
                    autolaunchOptions = map
                    interceptor.onAutolaunchIntercept(map, scenarioFromLocalStorage)
                    return true
                }
                interceptor.onOtherIntentIntercept(extras)
                return false
            }
            interceptor.onNothing()
            return false
        }

        @JvmStatic
        fun downloadScenarios(completionHandler: ICompletionHandler<ArrayList<QSScenario>>): ArrayList<QSScenario>? {
            QSScenarioManager.newInstance()
                    .getAvailableScenarios(QOSICompanionDownloadScenariosClosure(completionHandler))
            return null
        }

        @JvmStatic
        fun downloadScenarios(completionHandler: ICompletionHandler<ArrayList<QSScenario>>,
                              erase: Boolean): ArrayList<QSScenario>? {
            QSScenarioManager.newInstance()
                    .getAvailableScenarios(QOSICompanionDownloadScenariosClosure2(completionHandler), erase)
            return null
        }

        @JvmStatic
        fun getScenariosFromLocalDatabase(completionHandler: ICompletionHandler<ArrayList<QSScenario>>): ArrayList<QSScenario>? {
            val scenariosFromLocalStorage = QSScenarioManager.newInstance().scenariosFromLocalStorage
            if (scenariosFromLocalStorage == null) {
                completionHandler.onError(QSTestError.notFound, "No scenario available", null)
            } else {
                completionHandler.onSuccess(scenariosFromLocalStorage)
            }
            return null
        }

        @JvmStatic
        fun getActiveScenariosFromLocalDatabase(completionHandler: ICompletionHandler<ArrayList<QSScenario>>): ArrayList<QSScenario>? {
            val activeScenariosFromLocalStorage = QSScenarioManager.newInstance().activeScenariosFromLocalStorage
            if (activeScenariosFromLocalStorage == null) {
                completionHandler.onError(QSTestError.notFound, "No scenario available", null)
            } else {
                completionHandler.onSuccess(activeScenariosFromLocalStorage)
            }
            return null
        }

        @JvmStatic
        fun requestIpGeoloc(completionHandler: ICompletionHandler<QSIPGeoloc>) {
            ServiceGenerator.createService(QSIPGeolocApiService::class.java, "geoip", ServiceGenerator.authenticator,
                    IPGeolocApiResponseDeserialiser::class.java).getIPGeoloc()
                    .enqueue(QOSICompanionRequestIpGeolocClosure(completionHandler))
        }

        @JvmStatic
        fun startMonitoring(context: Context?) {
            if (context != null) {
                setMonitoringEndTimeStamp(-1L)
                setMonitoringStartTimeStamp(Date().time / 1000)
                val manager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                val intent = Intent(context.applicationContext, AlarmReceiverForStandAloneMonitoring::class.java)
                // Built with MONITORING_REQUEST_CODE so stopMonitoring can rebuild a matching
                // PendingIntent to cancel.
                val broadcast = PendingIntent.getBroadcast(context.applicationContext,
                        MONITORING_REQUEST_CODE, intent, MyUtils.PENDING_INTENT_CANCEL_FLAG)
                manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, 500 + System.currentTimeMillis(), broadcast)
                return
            }
            Log.e(TAG, "error : context is null, cannot launch BraodcastReceiver")
        }

        @JvmStatic
        @Throws(QSGenericException::class)
        fun startMonitoring(context: Context?, duration: QSMonitoringSessionDuration) {
            setIsMonitoringStarting(true)
            setMonitoringStartTimeStamp(Date().time / 1000)
            if (duration == QSMonitoringSessionDuration.always) {
                setMonitoringEndTimeStamp(-1L)
                startMonitoring(context)
                return
            }
            setMonitoringEndTimeStamp(getMonitoringStartTimeStamp() + duration.duration)
            // By the time this throws, the starting flag and both timestamps have already been set
            // and saved.
            if (context == null) {
                Log.e(TAG, "error : context is null, cannot launch BraodcastReceiver")
                throw QSGenericException(QSGenericError.undefinedValue, "Context is null")
            }
            val manager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val intent = Intent(context.applicationContext, AlarmReceiverForStandAloneMonitoring::class.java)
            val broadcast = PendingIntent.getBroadcast(context.applicationContext,
                    MONITORING_REQUEST_CODE, intent, MyUtils.PENDING_INTENT_CANCEL_FLAG)
            manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, 500 + System.currentTimeMillis(), broadcast)
        }

        @JvmStatic
        @Throws(QSGenericException::class)
        fun stopMonitoring(context: Context?) {
            setIsMonitoring(false)
            setIsMonitoringStarting(false)
            if (context == null) {
                Log.e(TAG, "error : context is null, cannot stop Alarm Manager")
                throw QSGenericException(QSGenericError.undefinedValue, "Context is null")
            }
            Log.d(TAG, "cancelAlarmManager for standalone monitoring")
            val manager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val intent = Intent(context, AlarmReceiverForStandAloneMonitoring::class.java)
            // The PendingIntent is rebuilt with the same request code and receiver class as when
            // it was scheduled, so cancel() removes that alarm.
            manager.cancel(PendingIntent.getBroadcast(context, MONITORING_REQUEST_CODE,
                    intent, MyUtils.PENDING_INTENT_CANCEL_FLAG))
            QSDataCollector.sendMonitoringSessionsToServer()
        }

        @JvmStatic
        fun addMonitoringLogToCurrentSession(type: QSMonitoringLogType, extra: String?): Boolean {
            if (!isReady) {
                Log.w("QOSI", "QOSI framework has not been initialized. use QOSI.init() first")
                return false
            }
            if (!isMonitoring()) {
                Log.w("QOSI", "cannot add MonitoringLog because QOSI is not currently monitoring")
                return false
            }
            QSMonitoringEngine(applicationContext!!)
                    .collect(System.currentTimeMillis(), getMonitoringSessionId(), extra, type)
            return true
        }

        @JvmStatic
        fun clearMonitoringPro() {
            distantMonitoringProSessionId = -1L
            monitoringProSessionId = -1L
        }

        /**
         * Resets the distant and local session ids and both timestamps to −1 and saves each, so
         * the next init restores an empty session.
         */
        private fun clearMonitoring() {
            setStandAloneDistantMonitoringSessionId(-1L)
            setMonitoringSessionId(-1L)
            setMonitoringEndTimeStamp(-1L)
            setMonitoringStartTimeStamp(-1L)
        }

        @JvmStatic
        fun reinitializeMonitoring() {
            setIsLastMonitoringSessionAvailable(false)
            clearMonitoring()
        }

        @JvmStatic
        fun getMonitoringLogs(iApiCompletionHandler: IApiCompletionHandler<List<QSMonitoringAggregatedLog>>) {
            val manager = QSMonitoringManager.newInstance()
            if (manager == null) {
                iApiCompletionHandler.onError(QSApiError.unknownError, "Error while creating Monitoring manager", null)
                return
            }
            manager.getMonitoringLogs(getStandAloneDistantMonitoringSessionId(),
                    QOSICompanionGetMonitoringLogsClosure(iApiCompletionHandler))
        }

        @JvmStatic
        fun getMonitoringStats(iApiCompletionHandler: IApiCompletionHandler<QSMonitoringStatistics>) {
            val manager = QSMonitoringManager.newInstance()
            if (manager == null) {
                iApiCompletionHandler.onError(QSApiError.unknownError, "Error while creating Monitoring manager", null)
                return
            }
            manager.getMonitoringStats(getStandAloneDistantMonitoringSessionId(),
                    QOSICompanionGetMonitoringStatsClosure(iApiCompletionHandler))
        }

        @JvmStatic
        val historyDatabaseSize: Int
            get() = QSDataCollector.getHistoryDatabaseSize(applicationContext!!)

        @JvmStatic
        val sizeOfDataToSend: Int
            get() = QSDataCollector.getNumberOfDataToSend(applicationContext!!)

        @JvmStatic
        @Throws(InterruptedException::class, ExecutionException::class)
        fun sendIncidentTicket(ticket: QSIncidentTicket, apiCompletionHandler: IApiCompletionHandler<Int>) {
            val service = Executors.newFixedThreadPool(1)
            val instance = QSDatabaseHelper.getInstance(applicationContext)
            // The Long row id from the insert is narrowed with toInt() before use as the ticket
            // id.
            val ticketId = service.submit(Callable { instance.qsIncidentTicketDao().insert(ticket).toInt() }).get()
            setCurrentIncidentTicketId(ticketId)
            QSDataCollector.sendTicket(ticketId!!, QOSICompanionSendIncidentTicketClosure(apiCompletionHandler))
        }

        @JvmStatic
        fun getCurrentIncidentTicketToEmail(): QSIncidentTicket? {
            return currentIncidentTicketToEmail
        }

        @JvmStatic
        fun setCurrentIncidentTicketToEmail(currentIncidentTicketToEmail: QSIncidentTicket?) {
            QOSI.currentIncidentTicketToEmail = currentIncidentTicketToEmail
        }

        @JvmStatic
        internal fun getCurrentIncidentTicketId(): Int? {
            return currentIncidentTicketId
        }

        @JvmStatic
        internal fun setCurrentIncidentTicketId(currentIncidentTicketId: Int?) {
            QOSI.currentIncidentTicketId = currentIncidentTicketId
            MyUtils.savePreference(applicationContext, "currentIncidentTicketId", currentIncidentTicketId)
        }

        @JvmStatic
        internal fun removeCurrentIncidentTicketId() {
            currentIncidentTicketId = null
            MyUtils.removePreference(applicationContext, "currentIncidentTicketId")
        }

        @JvmStatic
        internal fun getIdCycleLinkedWithIncidentTicket(): Int? {
            return idCyleLinkedWithIncidentTicket
        }

        @JvmStatic
        internal fun setIdCycleLinkedWithIncidentTicket(idCyleLinkedWithIncidentTicket: Int?) {
            QOSI.idCyleLinkedWithIncidentTicket = idCyleLinkedWithIncidentTicket
            MyUtils.savePreference(applicationContext, "idCyleLinkedWithIncidentTicket",
                    idCyleLinkedWithIncidentTicket)
        }

        @JvmStatic
        internal fun removeIdCycleLinkedWithIncidentTicketId() {
            idCyleLinkedWithIncidentTicket = null
            MyUtils.removePreference(applicationContext, "idCyleLinkedWithIncidentTicket")
        }

        @JvmStatic
        internal fun getCurrentIncidentTicketDistantId(): Int? {
            return currentIncidentTicketDistantId
        }

        @JvmStatic
        internal fun setCurrentIncidentTicketDistantId(currentIncidentTicketDistantId: Int?) {
            QOSI.currentIncidentTicketDistantId = currentIncidentTicketDistantId
            MyUtils.savePreference(applicationContext, "currentIncidentTicketDistantId",
                    currentIncidentTicketDistantId)
        }

        @JvmStatic
        internal fun removeCurrentIncidentTicketDistantId() {
            currentIncidentTicketDistantId = null
            MyUtils.removePreference(applicationContext, "currentIncidentTicketDistantId")
        }

        @JvmStatic
        @Throws(InterruptedException::class, ExecutionException::class)
        fun setCycleIsLinkedWithLastIncidentTicket(isLinked: Boolean) {
            isCycleLinkedWithLastIncidentTicket = isLinked
            if (currentIncidentTicketId != null) {
                MyUtils.savePreference(applicationContext, "isCycleLinkedWithLastIncidentTicket",
                        isCycleLinkedWithLastIncidentTicket)
                if (getCurrentIncidentTicketDistantId() != null && getCurrentIncidentTicketId() != null) {
                    val service = Executors.newFixedThreadPool(1)
                    val instance = QSDatabaseHelper.getInstance(applicationContext)
                    // The DAO read runs on the executor thread, while get() makes the caller wait
                    // for the ticket or an ExecutionException.
                    val ticket = service.submit(Callable {
                        val dao = instance.qsIncidentTicketDao()
                        dao.getIncidentTicket(getCurrentIncidentTicketId()!!)
                    }).get()
                    if (ticket != null) {
                        // −1 in idQSCycle is the marker meaning linked to a cycle, not a real
                        // cycle id.
                        ticket.idQSCycle = INCIDENT_TICKET_LINKED_WITH_CYCLE_FLAG
                        QSDataCollector.updateTicket(ticket,
                                QOSICompanionSetCycleIsLinkedWithLastIncidentTicketClosure1x1x1())
                    }
                }
                return
            }
            // Without a current ticket there is nothing to link, so the flag and its preference
            // are cleared.
            isCycleLinkedWithLastIncidentTicket = false
            MyUtils.removePreference(applicationContext, "isCycleLinkedWithLastIncidentTicket")
        }

        @JvmStatic
        internal fun isCycleLinkedWithLastIncidentTicket(): Boolean {
            return isCycleLinkedWithLastIncidentTicket
        }

        @JvmStatic
        internal fun addIdCycleToCurrentIncidentTicket(insertedCycleId: Int): Boolean {
            val ticketId = currentIncidentTicketId
            if (ticketId != null) {
                setIdCycleLinkedWithIncidentTicket(insertedCycleId)
                val service = Executors.newFixedThreadPool(1)
                val instance = QSDatabaseHelper.getInstance(applicationContext)
                service.submit(Runnable {
                    instance.qsIncidentTicketDao().linkQSIncidentTicketWithQSCycle(ticketId, insertedCycleId)
                })
            }
            return false
        }

        /**
         * Get if scenario is running or not
         *
         * @return true if running, false otherwise
         */
        @JvmStatic
        fun isScenarioRunning(): Boolean {
            return isScenarioRunning
        }

        @JvmStatic
        internal fun setIsScenarioRunning(isScenarioRunning: Boolean) {
            QOSI.isScenarioRunning = isScenarioRunning
        }

        @JvmStatic
        fun getTeamList(apiCompletionHandler: IApiCompletionHandler<List<QSTeam>>) {
            ServiceGenerator.createService(QSTeamApiService::class.java, "account/teams",
                    ServiceGenerator.authenticator)
                    .getTeamList()
                    .enqueue(QOSICompanionGetTeamListClosure1x1(apiCompletionHandler))
        }

        @JvmStatic
        fun getScore(idCycle: String, apiCompletionHandler: IApiCompletionHandler<QSScoreApi>) {
            ServiceGenerator.createService(QSScoreApiService::class.java, "cycle/{" + idCycle + "}/score",
                    ServiceGenerator.authenticator)
                    .getScore(idCycle)
                    .enqueue(QOSICompanionGetScoreClosure1x1(apiCompletionHandler))
        }

        @JvmStatic
        fun isConsented(apiCompletionHandler: IApiCompletionHandler<Boolean>) {
            ServiceGenerator.createService(QSTermsApiService::class.java, "terms/consented",
                    ServiceGenerator.authenticator, ApiResponseDeserialiser::class.java)
                    .isConsented()
                    .enqueue(QOSICompanionIsConsentedClosure1x1(apiCompletionHandler))
        }

        @JvmStatic
        fun consent(apiCompletionHandler: IApiCompletionHandler<Boolean>) {
            ServiceGenerator.createService(QSTermsApiService::class.java, "terms/consent",
                    ServiceGenerator.authenticator, ApiResponseDeserialiser::class.java)
                    .consent()
                    .enqueue(QOSICompanionConsentClosure1x1(apiCompletionHandler))
        }

        fun stopMonitoringPro() {}
    }
}
