/*
 * Turns one scenario JSON object from the server into a QSScenario entity with its actions,
 * per-action configurations, timeout groups and scenario-level configuration. deserialize is the
 * Gson entry point and hands the whole object to generateQSScenarioFromRawScenario, which reads
 * the top-level members and passes the nested arrays and objects to three builders. The action
 * builder calls the configuration builder once per action with the parsed action type, and that
 * type decides which extra configuration object is attached. A missing attribute found by an
 * explicit check raises QSApiException, which deserialize turns into a null result; no state is
 * kept between calls.
 */
package melnenix.Webservices.ApiResponse;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;

import melnenix.Database.room.Entities.QSActionConfiguration;
import melnenix.Database.room.Entities.QSActionFactory;
import melnenix.Database.room.Entities.QSScenario;
import melnenix.Database.room.Entities.QSScenarioConfiguration;
import melnenix.Database.room.Entities.QSTimeoutGroup;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationAudioLive;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationCall;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationDownload;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationLatency;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationPing;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationPingTCP;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationRequest;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationSms;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationStreaming;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationTvLive;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationTwitterPost;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationUploadEmbedded;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationUploadGenerated;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationWeb;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationYoutube;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationZoom;
import melnenix.TestModule.Model.Exceptions.QSApiException;
import melnenix.TestModule.Model.QSActionType;
import melnenix.TestModule.Model.QSCallTestMode;
import melnenix.TestModule.Model.QSLaunchMode;
import melnenix.TestModule.Model.QSNetworkFamily;
import melnenix.TestModule.Model.QSScenarioDeviceType;
import melnenix.TestModule.Model.QSScenarioType;
import melnenix.TestModule.Model.QSSmsMode;
import melnenix.Webservices.QSApiError;

/**
 * Each deserialize call parses independently and builds a new QSScenario graph from the element it
 * is given.
 */
public class ScenarioApiResponseDeserialiser extends GenericApiResponseDeserialiser {

    /**
     * Member name under which a response wraps the scenario; deserialize does not unwrap it and
     * reads scenario members directly from the element it receives.
     */
    public static final String OBJECT_KEY = "content";

    /**
     * JSON member names for the top-level scenario object. Gson object lookups match them exactly,
     * case included, and these fields are package-visible and not final, so code in the same
     * package can change which member is read.
     */
    static String SCENARIO_ID_KEY = "id";
    static String SCENARIO_TAG_KEY = "tag";
    static String SCENARIO_NAME_KEY = "name";
    static String SCENARIO_TYPE_KEY = "type";
    static String SCENARIO_DEVICE_TYPE_KEY = "device_type";
    static String SCENARIO_DETAILS_KEY = "description";
    static String SCENARIO_ACTIONS_KEY = "actions";
    static String SCENARIO_TIMEOUT_GROUP_KEY = "timeout_group";
    static String SCENARIO_CONFIGURATION_KEY = "configuration";

    /**
     * The value under "location" becomes the group's from index, paired with its length and
     * timeout; all three are read as ints.
     */
    static String TIMEOUT_GROUP_FROM_KEY = "location";
    static String TIMEOUT_GROUP_LENGTH_KEY = "length";
    static String TIMEOUT_GROUP_TIMEOUT_KEY = "timeout";
    /**
     * Action members; "cfg" holds the array of configuration objects, and the ACTION_CONFIG_* keys
     * that follow are looked up inside each of those objects, several only for particular action
     * types.
     */
    static String ACTION_ID_KEY = "id_action";
    static String ACTION_RESOURCE_KEY = "resource";
    static String ACTION_TYPE_KEY = "type";
    static String ACTION_CONFIG_KEY = "cfg";
    static String ACTION_CONFIG_COUNT_KEY = "count";
    static String ACTION_CONFIG_FCC_MODE = "fcc_mode";
    static String ACTION_CONFIG_ENDLESS_MODE_KEY = "endless_mode";
    static String ACTION_CONFIG_FULLSCREEN_MODE_KEY = "fullscreen";
    static String ACTION_CONFIG_LANSCAPE_MODE_KEY = "landscape";
    static String ACTION_CONFIG_TECHNO_KEY = "techno";
    static String ACTION_CONFIG_IS_HTTPS_KEY = "https";
    static String ACTION_CONFIG_VIDEO_ID_KEY = "video_id";
    static String ACTION_CONFIG_WAIT_DURATION_KEY = "wait_duration";
    static String ACTION_CONFIG_TWITTER_CREDENTIALS_KEY = "twitter_credentials";
    static String ACTION_CONFIG_ZOOM_HOST_EMAIL_KEY = "zoom_host_email";
    static String ACTION_CONFIG_ZOOM_PARTICIPANT_EMAIL_KEY = "zoom_participant_email";
    static String ACTION_CONFIG_FB_CREDENTIALS_KEY = "fb_credentials";
    static String ACTION_CONFIG_ID_KEY = "id_configuration";
    static String ACTION_CONFIG_IS_DEFAULT_KEY = "is_default";
    static String ACTION_CONFIG_EXTENSION_KEY = "extension";
    static String ACTION_CONFIG_FILENAME_KEY = "filename";
    static String ACTION_CONFIG_THREAD_NUMBER = "threads";
    static String ACTION_CONFIG_WEB_SCREENSHOT = "screenshot";
    static String ACTION_CONFIG_QUALITY_KEY = "quality";
    static String ACTION_CONFIG_URL_KEY = "uploaded_file_url";
    static String ACTION_CONFIG_FILESIZE_KEY = "file_size";
    static String ACTION_CONFIG_SENDING_MODE_KEY = "sending_mode";
    static String ACTION_CONFIG_SMS_MODE = "sms_mode";
    static String ACTION_CONFIG_TIMEOUT = "timeout";
    static String ACTION_CONFIG_CALL_MODE = "call_mode";
    static String ACTION_CONFIG_FINISH_ON_BUFFERED = "finish_on_buffered";
    static String ACTION_CONFIG_STREAM_LAUNCH_TIMEOUT = "launch_timeout";
    static String ACTION_CONFIG_POCKETSIZE_KEY = "pocket_size";
    /**
     * Scenario configuration members. The loop, autolaunch and monitoring keys are looked up
     * inside the nested launch_mode object, not in the configuration object itself.
     */
    static String SCENARIO_CONFIG_IDENTIFIER = "id";
    static String SCENARIO_CONFIG_NAME = "name";
    static String SCENARIO_CONFIG_ASK_USER_INPUT = "ask_user_input";
    static String SCENARIO_CONFIG_LAUNCH_MODE = "launch_mode";
    static String SCENARIO_CONFIG_LAUNCH_MODE_TYPE = "type";
    static String SCENARIO_CONFIG_LOOP_COUNT = "loop_count";
    static String SCENARIO_CONFIG_LOOP_DELAY = "loop_delay";
    static String SCENARIO_CONFIG_CLOCK_MODE = "clock_mode";
    static String SCENARIO_CONFIG_SEND_CYCLE_ON_FINISH = "send_cycle_on_finish";
    static String SCENARIO_CONFIG_KEEP_TRACES = "keep_traces";
    static String SCENARIO_CONFIG_REVERSE_GEOCODING = "reverse_geocoding";
    static String SCENARIO_CONFIG_IP_GEOCODING = "ip_geocoding";
    static String SCENARIO_CONFIG_AUTOLAUNCH_FIRST_DELAY = "autolaunch_first_delay";
    static String SCENARIO_CONFIG_AUTOLAUNCH_NEXT_DELAY = "autolaunch_next_delay";
    static String SCENARIO_CONFIG_MONITORING = "monitoring";
    static String SCENARIO_CONFIG_MONITORING_ENABLED = "enabled";
    static String SCENARIO_CONFIG_MONITORING_FREQUENCY = "monitoring_frequency";
    static String SCENARIO_CONFIG_MONITORING_BATCH_SIZE = "monitoring_batch_size";
    private static int ACTION_CONFIG_DISPLAY_TIME_DEFAULT_VALUE = 2;
    /**
     * generateQSScenarioFromRawScenario builds into a local variable of the same name, so that
     * method does not write this field.
     */
    QSScenario scenario;
    ArrayList<Object> rawScenarios;
    Object rawObject;

    /**
     * Declared to return Object because it has three outcomes: a QSScenario on success, null when
     * parsing raises QSApiException, or a QSApiException instance returned as a value. Runtime
     * exceptions from Gson or enum lookups are not caught here and reach the caller, so callers
     * must check the result's type before using it.
     */
    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        JsonObject body = json.getAsJsonObject();
        // The exception is returned in place of a scenario instead of being thrown, so callers see
        // it as an ordinary result.
        if (body == null)
            return new QSApiException(QSApiError.serverError,"Response from server is not well formed : body is missing");
        try {
            return generateQSScenarioFromRawScenario(body);
        } catch (QSApiException e) {
            e.printStackTrace();
            return null;
        }


    }

    /**
     * Builds one QSTimeoutGroup per array element, in array order. A null array yields null and an
     * empty array an empty list. The first element lacking location, length or timeout aborts the
     * whole scenario with missingAttribute; a value Gson cannot read as an int fails in getAsInt
     * instead.
     */
    private ArrayList<QSTimeoutGroup> getQSTimeoutGroupsFromRawTimeoutGroups(JsonArray rawTimeoutGroups) throws QSApiException {
        ArrayList<QSTimeoutGroup> list = new ArrayList<QSTimeoutGroup>();
        if (rawTimeoutGroups == null) return null;
        for (int i =0; i< rawTimeoutGroups.size(); i++){
            QSTimeoutGroup timeoutGroup = new QSTimeoutGroup();
            // getAsJsonObject throws IllegalStateException if an element is not an object, for
            // example a bare number inside the array.
            JsonObject map = rawTimeoutGroups.get(i).getAsJsonObject();
            // A test of get(...) == null only catches an absent member. An explicit JSON null is
            // stored as a JsonNull element, passes this test and then fails in getAsInt.
            if (map.get(TIMEOUT_GROUP_FROM_KEY) == null) throw new QSApiException(QSApiError.missingAttribute, "Attribute "+TIMEOUT_GROUP_FROM_KEY+" is missing");
            timeoutGroup.setFrom(map.get(TIMEOUT_GROUP_FROM_KEY).getAsInt());
            if (map.get(TIMEOUT_GROUP_LENGTH_KEY) == null) throw new QSApiException(QSApiError.missingAttribute, "Attribute "+TIMEOUT_GROUP_LENGTH_KEY+" is missing");
            timeoutGroup.setLength(map.get(TIMEOUT_GROUP_LENGTH_KEY).getAsInt());
            if (map.get(TIMEOUT_GROUP_TIMEOUT_KEY) == null) throw new QSApiException(QSApiError.missingAttribute, "Attribute "+TIMEOUT_GROUP_TIMEOUT_KEY+" is missing");
            timeoutGroup.setTimeout(map.get(TIMEOUT_GROUP_TIMEOUT_KEY).getAsInt());
            list.add(timeoutGroup);

        }
        return list;
    }

    /**
     * Converts each action element in array order. id_action and cfg have no explicit check, so an
     * absent one surfaces as a NullPointerException that deserialize does not catch; resource is
     * optional and left unset when absent.
     */
    private  ArrayList<QSActionFactory> getQSActionsFromRawActions(JsonArray rawActions) throws QSApiException {
        ArrayList<QSActionFactory> list = new ArrayList<QSActionFactory>();
        QSActionFactory scenarioAction;
        for (int i = 0; i<rawActions.size(); i++){
            scenarioAction = new QSActionFactory();
            // The cast requires every element to be a JSON object; any other element raises
            // ClassCastException.
            JsonObject action = (JsonObject) rawActions.get(i);
            scenarioAction.setObjectId(action.get(ACTION_ID_KEY).getAsInt());
            scenarioAction.setType(QSActionType.enumFromString(action.get(ACTION_TYPE_KEY).getAsString()));
            // When the type lookup yields null the action is rejected before its configurations
            // are read, because the type is needed there to pick the extra configuration.
            if (scenarioAction.getType() == null) throw new QSApiException(QSApiError.missingAttribute, "Attribute "+ACTION_TYPE_KEY+" is missing");
            if (action.get(ACTION_RESOURCE_KEY) != null) scenarioAction.setResource(action.get(ACTION_RESOURCE_KEY).getAsString());
            // cfg must be an array; its configurations are parsed with this action's type so each
            // one gets the matching extra object.
            scenarioAction.setConfigurations(getQSActionsConfigurationsFromRawActionConfigurations(action.get(ACTION_CONFIG_KEY).getAsJsonArray(), scenarioAction.getType()));
            list.add(scenarioAction);


        }


        return list;
    }

    /**
     * Reads the scenario members in a fixed order and stops at the first failure, so a single bad
     * action, timeout group or configuration rejects the whole scenario. The scenario id is read
     * as a long, while action and configuration ids are read as ints.
     */
    private QSScenario generateQSScenarioFromRawScenario(JsonObject rawScenario) throws QSApiException {
        QSScenario scenario = new QSScenario();
        scenario.setObjectId(rawScenario.get(SCENARIO_ID_KEY).getAsLong());
        scenario.setName(rawScenario.get(SCENARIO_NAME_KEY).getAsString());
        // Enum valueOf needs the exact constant name, case included; an unknown value throws
        // IllegalArgumentException, which is not a QSApiException and so is not caught by
        // deserialize.
        scenario.setType(QSScenarioType.valueOf(rawScenario.get(SCENARIO_TYPE_KEY).getAsString()));
        // Device type is optional: it stays unset when the member is absent, JSON null or an empty
        // string. The isJsonNull test must come before getAsString, which throws on a JsonNull;
        // only a non-empty string reaches valueOf.
        if (rawScenario.has(SCENARIO_DEVICE_TYPE_KEY) && !rawScenario.get(SCENARIO_DEVICE_TYPE_KEY).isJsonNull() && !rawScenario.get(SCENARIO_DEVICE_TYPE_KEY).getAsString().isEmpty()) {
            scenario.setDeviceType(QSScenarioDeviceType.valueOf(rawScenario.get(SCENARIO_DEVICE_TYPE_KEY).getAsString()));
        }
        scenario.setDetails(rawScenario.get(SCENARIO_DETAILS_KEY).getAsString());
        // actions, timeout_group and configuration must each be present and of the right JSON
        // kind; getAsJsonArray and getAsJsonObject throw IllegalStateException on the wrong kind.
        scenario.setActions(getQSActionsFromRawActions(rawScenario.get(SCENARIO_ACTIONS_KEY).getAsJsonArray()));
        scenario.setTimeoutGroups(getQSTimeoutGroupsFromRawTimeoutGroups(rawScenario.get(SCENARIO_TIMEOUT_GROUP_KEY).getAsJsonArray()));
        scenario.setConfiguration(getQSScenarioConfigurationFromRawConfiguration(rawScenario.get(SCENARIO_CONFIGURATION_KEY).getAsJsonObject()));
        // tag is read last, so its absence is only noticed after all nested parsing has succeeded.
        scenario.setTag(rawScenario.get(SCENARIO_TAG_KEY).getAsString());
        return scenario;
    }

    /**
     * Builds the configuration set for one action. A null or empty cfg array is rejected, with the
     * action type's name in the message. Each element gets the shared fields first, then the
     * switch attaches the extra matching actionType. Results go into a HashSet, so entries equal
     * under QSActionConfiguration's equals are kept once and iteration order does not follow the
     * array order.
     */
    private HashSet<QSActionConfiguration> getQSActionsConfigurationsFromRawActionConfigurations(JsonArray rawActionsConfigurations, QSActionType actionType) throws QSApiException {
        if (rawActionsConfigurations == null || rawActionsConfigurations.size() == 0)
            throw new QSApiException(QSApiError.missingAttribute,"no configuration was found for Action : "+actionType.name());
        HashSet<QSActionConfiguration> configurationList = new HashSet<QSActionConfiguration>();

        for (int i =0; i<rawActionsConfigurations.size();i++){
            QSActionConfiguration actionConfiguration = new QSActionConfiguration();
            JsonObject action = (JsonObject) rawActionsConfigurations.get(i);
                // Apart from fcc_mode, the shared fields have no explicit check and an absent one
                // ends in a NullPointerException. fcc_mode is tested with has(), so when it is
                // absent setFccMode is not called at all.
                actionConfiguration.setObjectId(action.get(ACTION_CONFIG_ID_KEY).getAsInt());
                if (action.has(ACTION_CONFIG_FCC_MODE))actionConfiguration.setFccMode(action.get(ACTION_CONFIG_FCC_MODE).getAsInt());
                actionConfiguration.setEndlessMode(action.get(ACTION_CONFIG_ENDLESS_MODE_KEY).getAsBoolean());
                actionConfiguration.setWaitDuration(action.get(ACTION_CONFIG_WAIT_DURATION_KEY).getAsInt());
                actionConfiguration.setTechno(QSNetworkFamily.getFamilyFromString(action.get(ACTION_CONFIG_TECHNO_KEY).getAsString()));
                // This timeout is stored before the switch runs because the stream, youtube and
                // streaming branches reuse it, scaled by 1000, as the fallback launch timeout.
                actionConfiguration.setTimeout(action.get(ACTION_CONFIG_TIMEOUT).getAsInt());
                actionConfiguration.setDefault(action.get(ACTION_CONFIG_IS_DEFAULT_KEY).getAsBoolean());


            // Each branch installs its extra with setExtra first and then casts getExtra() back to
            // the concrete type to fill it, so setExtra must stay ahead of the casts in every
            // case.
            switch (actionType){
                case download :
                    actionConfiguration.setExtra(new QSExtraConfigurationDownload());
                    // These checks use isJsonNull, so they reject only an explicit JSON null. An
                    // absent filename or extension gives a null element, and calling isJsonNull on
                    // it throws NullPointerException.
                    if (action.get(ACTION_CONFIG_FILENAME_KEY).isJsonNull())
                        throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '"+ACTION_CONFIG_FILENAME_KEY+"' is missing");
                    ((QSExtraConfigurationDownload) actionConfiguration.getExtra()).setFilename(action.get(ACTION_CONFIG_FILENAME_KEY).getAsString());
                    if (action.get(ACTION_CONFIG_EXTENSION_KEY).isJsonNull())
                        throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '"+ACTION_CONFIG_EXTENSION_KEY+"' is missing");
                    ((QSExtraConfigurationDownload) actionConfiguration.getExtra()).setFileExtension(action.get(ACTION_CONFIG_EXTENSION_KEY).getAsString());
                    // threads defaults to 1 when absent; an explicit JSON null would instead reach
                    // getAsInt and throw.
                    if (action.get(ACTION_CONFIG_THREAD_NUMBER) == null)((QSExtraConfigurationDownload) actionConfiguration.getExtra()).setThreadNumber(1);
                    else ((QSExtraConfigurationDownload) actionConfiguration.getExtra()).setThreadNumber(action.get(ACTION_CONFIG_THREAD_NUMBER).getAsInt());
                    break;
                case zoom :
                    actionConfiguration.setExtra(new QSExtraConfigurationZoom());
                    // Both emails are required; if either is absent the action is rejected before
                    // either value is read.
                    if (action.get(ACTION_CONFIG_ZOOM_HOST_EMAIL_KEY) == null || action.get(ACTION_CONFIG_ZOOM_PARTICIPANT_EMAIL_KEY) ==null)
                        throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '"+ACTION_CONFIG_TWITTER_CREDENTIALS_KEY+"' is missing");
                    String hostEmail = action.get(ACTION_CONFIG_ZOOM_HOST_EMAIL_KEY).getAsString();
                    String participantEmail = action.get(ACTION_CONFIG_ZOOM_PARTICIPANT_EMAIL_KEY).getAsString();
                    ((QSExtraConfigurationZoom) actionConfiguration.getExtra()).setZoomHostEmail(hostEmail);
                    ((QSExtraConfigurationZoom) actionConfiguration.getExtra()).setZoomParticipantEmail(participantEmail);
                    break;
                case request :
                    actionConfiguration.setExtra(new QSExtraConfigurationRequest());
                    // A request configuration needs only the file extension, with the same
                    // explicit-null check as the download branch.
                    if (action.get(ACTION_CONFIG_EXTENSION_KEY).isJsonNull())
                        throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '"+ACTION_CONFIG_EXTENSION_KEY+"' is missing");
                    ((QSExtraConfigurationRequest) actionConfiguration.getExtra()).setFileExtension(action.get(ACTION_CONFIG_EXTENSION_KEY).getAsString());
                    break;
                // stream falls through to youtube: both build a QSExtraConfigurationYoutube and
                // share every setting below, and only stream also requires quality.
                case stream:
                case youtube:
                    actionConfiguration.setExtra(new QSExtraConfigurationYoutube());
                    if (action.get(ACTION_CONFIG_IS_HTTPS_KEY).isJsonNull())
                        throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '"+ACTION_CONFIG_IS_HTTPS_KEY+"' is missing");
                    ((QSExtraConfigurationYoutube)actionConfiguration.getExtra()).setHttps(action.get(ACTION_CONFIG_IS_HTTPS_KEY).getAsBoolean());
                    if (actionType == QSActionType.stream){
                        if (action.get(ACTION_CONFIG_QUALITY_KEY).isJsonNull())
                            throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '"+ACTION_CONFIG_QUALITY_KEY+"' is missing");
                        ((QSExtraConfigurationYoutube)actionConfiguration.getExtra()).setQuality(action.get(ACTION_CONFIG_QUALITY_KEY).getAsShort());
                    }
                    // Two conventions for optional flags: landscape, finish_on_buffered and
                    // launch_timeout default when absent, while fullscreen defaults only on an
                    // explicit JSON null and must otherwise be present, since an absent key makes
                    // the isJsonNull call throw NullPointerException.
                    if (action.get(ACTION_CONFIG_LANSCAPE_MODE_KEY) == null) ((QSExtraConfigurationYoutube)actionConfiguration.getExtra()).setLandscape(false);
                    else  ((QSExtraConfigurationYoutube)actionConfiguration.getExtra()).setLandscape(action.get(ACTION_CONFIG_LANSCAPE_MODE_KEY).getAsBoolean());
                    if (action.get(ACTION_CONFIG_FULLSCREEN_MODE_KEY).isJsonNull())((QSExtraConfigurationYoutube)actionConfiguration.getExtra()).setFullscreen(false);
                    else ((QSExtraConfigurationYoutube)actionConfiguration.getExtra()).setFullscreen(action.get(ACTION_CONFIG_FULLSCREEN_MODE_KEY).getAsBoolean());
                    // video_id is required for both stream and youtube and is stored as a string.
                    if (action.get(ACTION_CONFIG_VIDEO_ID_KEY) == null)throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '"+ACTION_CONFIG_VIDEO_ID_KEY+"' is missing");
                    ((QSExtraConfigurationYoutube) actionConfiguration.getExtra()).setVideoId(action.get(ACTION_CONFIG_VIDEO_ID_KEY).getAsString());
                    if (action.get(ACTION_CONFIG_FINISH_ON_BUFFERED) == null)((QSExtraConfigurationYoutube) actionConfiguration.getExtra()).setFinishOnBuffered(false);
                    else ((QSExtraConfigurationYoutube) actionConfiguration.getExtra()).setFinishOnBuffered(action.get(ACTION_CONFIG_FINISH_ON_BUFFERED).getAsBoolean());
                    // The launch timeout is scaled by 1000 in long arithmetic: a launch_timeout of
                    // 45 gives 45000, and with the member absent a configuration timeout of 30
                    // gives 30000. The L suffix keeps the product from overflowing int, for
                    // example 3000000 * 1000L = 3000000000.
                    if (action.get(ACTION_CONFIG_STREAM_LAUNCH_TIMEOUT) == null)((QSExtraConfigurationYoutube) actionConfiguration.getExtra()).setLaunchTimeout(actionConfiguration.getTimeout()*1000L);
                    else ((QSExtraConfigurationYoutube) actionConfiguration.getExtra()).setLaunchTimeout(action.get(ACTION_CONFIG_STREAM_LAUNCH_TIMEOUT).getAsInt()*1000L);
                    break;
                case streaming:
                    // Same https, landscape, fullscreen, finish_on_buffered and launch_timeout
                    // handling as the youtube branch, but written into a
                    // QSExtraConfigurationStreaming and with no video_id or quality.
                    actionConfiguration.setExtra(new QSExtraConfigurationStreaming());
                    if (action.get(ACTION_CONFIG_IS_HTTPS_KEY).isJsonNull())
                        throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '"+ACTION_CONFIG_IS_HTTPS_KEY+"' is missing");
                    ((QSExtraConfigurationStreaming)actionConfiguration.getExtra()).setHttps(action.get(ACTION_CONFIG_IS_HTTPS_KEY).getAsBoolean());
                    if (action.get(ACTION_CONFIG_LANSCAPE_MODE_KEY) == null) ((QSExtraConfigurationStreaming)actionConfiguration.getExtra()).setLandscape(false);
                    else  ((QSExtraConfigurationStreaming)actionConfiguration.getExtra()).setLandscape(action.get(ACTION_CONFIG_LANSCAPE_MODE_KEY).getAsBoolean());
                    // As in the youtube branch, fullscreen must be present here; only an explicit
                    // JSON null falls back to false.
                    if (action.get(ACTION_CONFIG_FULLSCREEN_MODE_KEY).isJsonNull())((QSExtraConfigurationStreaming)actionConfiguration.getExtra()).setFullscreen(false);
                    else ((QSExtraConfigurationStreaming)actionConfiguration.getExtra()).setFullscreen(action.get(ACTION_CONFIG_FULLSCREEN_MODE_KEY).getAsBoolean());

                    if (action.get(ACTION_CONFIG_FINISH_ON_BUFFERED) == null)((QSExtraConfigurationStreaming) actionConfiguration.getExtra()).setFinishOnBuffered(false);
                    else ((QSExtraConfigurationStreaming) actionConfiguration.getExtra()).setFinishOnBuffered(action.get(ACTION_CONFIG_FINISH_ON_BUFFERED).getAsBoolean());
                    if (action.get(ACTION_CONFIG_STREAM_LAUNCH_TIMEOUT) == null)((QSExtraConfigurationStreaming) actionConfiguration.getExtra()).setLaunchTimeout(actionConfiguration.getTimeout()*1000L);
                    else ((QSExtraConfigurationStreaming) actionConfiguration.getExtra()).setLaunchTimeout(action.get(ACTION_CONFIG_STREAM_LAUNCH_TIMEOUT).getAsInt()*1000L);
                    break;
                case web:
                    actionConfiguration.setExtra(new QSExtraConfigurationWeb());

                    // screenshot is read as a float and set to 0.0f when absent.
                    if (action.get(ACTION_CONFIG_WEB_SCREENSHOT) == null) ((QSExtraConfigurationWeb) actionConfiguration.getExtra()).setScreenshot(0.0f);
                    else ((QSExtraConfigurationWeb) actionConfiguration.getExtra()).setScreenshot(action.get(ACTION_CONFIG_WEB_SCREENSHOT).getAsFloat());
                    // Unlike the video branches, web, audioLive and tvLive default fullscreen when
                    // the member is absent, so for these types the key may be left out.
                    if (action.get(ACTION_CONFIG_FULLSCREEN_MODE_KEY) == null)((QSExtraConfigurationWeb)actionConfiguration.getExtra()).setFullscreen(false);
                    else ((QSExtraConfigurationWeb)actionConfiguration.getExtra()).setFullscreen(action.get(ACTION_CONFIG_FULLSCREEN_MODE_KEY).getAsBoolean());
                    break;
                case audioLive:
                    actionConfiguration.setExtra(new QSExtraConfigurationAudioLive());
                    if (action.get(ACTION_CONFIG_FULLSCREEN_MODE_KEY) == null)((QSExtraConfigurationAudioLive)actionConfiguration.getExtra()).setFullscreen(false);
                    else ((QSExtraConfigurationAudioLive)actionConfiguration.getExtra()).setFullscreen(action.get(ACTION_CONFIG_FULLSCREEN_MODE_KEY).getAsBoolean());
                    break;
                case tvLive:
                    actionConfiguration.setExtra(new QSExtraConfigurationTvLive());
                    if (action.get(ACTION_CONFIG_FULLSCREEN_MODE_KEY) == null) ((QSExtraConfigurationTvLive)actionConfiguration.getExtra()).setFullscreen(false);
                    else ((QSExtraConfigurationTvLive)actionConfiguration.getExtra()).setFullscreen(action.get(ACTION_CONFIG_FULLSCREEN_MODE_KEY).getAsBoolean());
                    // tvLive reads landscape the same way as fullscreen: false when absent,
                    // otherwise the boolean sent.
                    if (action.get(ACTION_CONFIG_LANSCAPE_MODE_KEY) == null) ((QSExtraConfigurationTvLive)actionConfiguration.getExtra()).setLandscape(false);
                    else ((QSExtraConfigurationTvLive)actionConfiguration.getExtra()).setLandscape(action.get(ACTION_CONFIG_LANSCAPE_MODE_KEY).getAsBoolean());
                    break;
                case uploadEmbedded:
                    actionConfiguration.setExtra(new QSExtraConfigurationUploadEmbedded());
                    // filename, extension and sending_mode are required, and an absent one aborts
                    // with missingAttribute; the uploaded file URL is copied only when present.
                    if (action.get(ACTION_CONFIG_FILENAME_KEY) == null) throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '"+ACTION_CONFIG_FILENAME_KEY+"' is missing");
                    ((QSExtraConfigurationUploadEmbedded) actionConfiguration.getExtra()).setFilename(action.get(ACTION_CONFIG_FILENAME_KEY).getAsString());
                    if (action.get(ACTION_CONFIG_EXTENSION_KEY) == null) throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '"+ACTION_CONFIG_EXTENSION_KEY+"' is missing");
                    ((QSExtraConfigurationUploadEmbedded) actionConfiguration.getExtra()).setFileExtension(action.get(ACTION_CONFIG_EXTENSION_KEY).getAsString());
                    if (action.get(ACTION_CONFIG_SENDING_MODE_KEY) == null) throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '"+ACTION_CONFIG_SENDING_MODE_KEY+"' is missing");
                    ((QSExtraConfigurationUploadEmbedded) actionConfiguration.getExtra()).setSendingMode(action.get(ACTION_CONFIG_SENDING_MODE_KEY).getAsString());
                    if (action.get(ACTION_CONFIG_URL_KEY) != null)((QSExtraConfigurationUploadEmbedded) actionConfiguration.getExtra()).setUrl(action.get(ACTION_CONFIG_URL_KEY).getAsString());
                    break;
                case uploadGenerated:
                    actionConfiguration.setExtra(new QSExtraConfigurationUploadGenerated());
                    // A generated upload needs a file_size read as an int in place of a filename,
                    // plus an extension and a sending_mode.
                    if (action.get(ACTION_CONFIG_FILESIZE_KEY) == null) throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '"+ACTION_CONFIG_FILESIZE_KEY+"' is missing");
                    ((QSExtraConfigurationUploadGenerated) actionConfiguration.getExtra()).setFileSize(action.get(ACTION_CONFIG_FILESIZE_KEY).getAsInt());
                    if (action.get(ACTION_CONFIG_EXTENSION_KEY) == null) throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '"+ACTION_CONFIG_EXTENSION_KEY+"' is missing");
                    ((QSExtraConfigurationUploadGenerated) actionConfiguration.getExtra()).setFileExtension(action.get(ACTION_CONFIG_EXTENSION_KEY).getAsString());
                    if (action.get(ACTION_CONFIG_SENDING_MODE_KEY) == null) throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '"+ACTION_CONFIG_SENDING_MODE_KEY+"' is missing");
                    ((QSExtraConfigurationUploadGenerated) actionConfiguration.getExtra()).setSendingMode(action.get(ACTION_CONFIG_SENDING_MODE_KEY).getAsString());
                    break;
                case latency:
                    actionConfiguration.setExtra(new QSExtraConfigurationLatency());
                    // count is required for latency, ping and pingTCP alike and is read as an int.
                    if (action.get(ACTION_CONFIG_COUNT_KEY) == null) throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '"+ACTION_CONFIG_COUNT_KEY+"' is missing");
                    ((QSExtraConfigurationLatency) actionConfiguration.getExtra()).setCount(action.get(ACTION_CONFIG_COUNT_KEY).getAsInt());
                    break;
                case twitterPost:
                    actionConfiguration.setExtra(new QSExtraConfigurationTwitterPost());
                    if (action.get(ACTION_CONFIG_TWITTER_CREDENTIALS_KEY) == null) throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '"+ACTION_CONFIG_TWITTER_CREDENTIALS_KEY+"' is missing");
                    // The credentials object is passed on whole rather than field by field; the
                    // cast throws ClassCastException if the member is not a JSON object, explicit
                    // JSON null included.
                    JsonObject twitterCredentials = (JsonObject) action.get(ACTION_CONFIG_TWITTER_CREDENTIALS_KEY);
                    ((QSExtraConfigurationTwitterPost) actionConfiguration.getExtra()).setProperties(twitterCredentials);
                    break;
                case ping:
                    actionConfiguration.setExtra(new QSExtraConfigurationPing());
                    if (action.get(ACTION_CONFIG_COUNT_KEY) == null) throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '"+ACTION_CONFIG_COUNT_KEY+"' is missing");
                    ((QSExtraConfigurationPing) actionConfiguration.getExtra()).setCount(action.get(ACTION_CONFIG_COUNT_KEY).getAsInt());
                    // pocket_size is tested with has(), so when absent setPocketSize is not called
                    // and the extra keeps whatever value it was constructed with.
                    if (action.has(ACTION_CONFIG_POCKETSIZE_KEY))((QSExtraConfigurationPing) actionConfiguration.getExtra()).setPocketSize(action.get(ACTION_CONFIG_POCKETSIZE_KEY).getAsInt());
                    break;
                case pingTCP:
                    actionConfiguration.setExtra(new QSExtraConfigurationPingTCP());
                    if (action.get(ACTION_CONFIG_COUNT_KEY) == null) throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '"+ACTION_CONFIG_COUNT_KEY+"' is missing");
                    ((QSExtraConfigurationPingTCP) actionConfiguration.getExtra()).setCount(action.get(ACTION_CONFIG_COUNT_KEY).getAsInt());
                    break;
                case sms:
                    actionConfiguration.setExtra(new QSExtraConfigurationSms());
                    // With no sms_mode member the mode is QSSmsMode.sent; otherwise the string is
                    // mapped through enumFromString.
                    if (action.get(ACTION_CONFIG_SMS_MODE) == null) ((QSExtraConfigurationSms) actionConfiguration.getExtra()).setMode(QSSmsMode.sent);
                    else ((QSExtraConfigurationSms) actionConfiguration.getExtra()).setMode(QSSmsMode.enumFromString(action.get(ACTION_CONFIG_SMS_MODE).getAsString()));
                    break;
                case call:
                    actionConfiguration.setExtra(new QSExtraConfigurationCall());
                    // With no call_mode member the mode is QSCallTestMode.standard; otherwise the
                    // string is mapped through enumFromString.
                    if (action.get(ACTION_CONFIG_CALL_MODE) == null) ((QSExtraConfigurationCall) actionConfiguration.getExtra()).setMode(QSCallTestMode.standard);
                    else {
                        ((QSExtraConfigurationCall) actionConfiguration.getExtra()).setMode(QSCallTestMode.enumFromString(action.get(ACTION_CONFIG_CALL_MODE).getAsString()));
                    }

                    break;
                default:
                    // Types with no case here get a null extra, so code reading getExtra() must
                    // handle null.
                    actionConfiguration.setExtra(null);
                    break;
            }

            configurationList.add(actionConfiguration);

        }
        return configurationList;
    }

    /**
     * Reads the scenario-level settings, each presence-checked before use. Flags are sent as
     * integers and become booleans through > 0, so 1 gives true and 0 or a negative value gives
     * false. Each check is an absence test, so an explicit JSON null passes it and then fails in
     * getAsInt.
     */
    private QSScenarioConfiguration getQSScenarioConfigurationFromRawConfiguration(JsonObject raw) throws QSApiException {
        QSScenarioConfiguration configuration = new QSScenarioConfiguration();
        if (raw.get(SCENARIO_CONFIG_IDENTIFIER) == null) throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '"+ SCENARIO_CONFIG_IDENTIFIER+"' is missing");
        configuration.setObjectId(raw.get(SCENARIO_CONFIG_IDENTIFIER).getAsInt());
        if (raw.get(SCENARIO_CONFIG_NAME) == null) throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '"+SCENARIO_CONFIG_NAME+"' is missing");
        configuration.setName(raw.get(SCENARIO_CONFIG_NAME).getAsString());
        if (raw.get(SCENARIO_CONFIG_ASK_USER_INPUT) == null) throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '"+SCENARIO_CONFIG_ASK_USER_INPUT+"' is missing");
        configuration.setAskUserInput(raw.get(SCENARIO_CONFIG_ASK_USER_INPUT).getAsInt() > 0);
        if (raw.get(SCENARIO_CONFIG_LAUNCH_MODE) == null) throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '"+SCENARIO_CONFIG_LAUNCH_MODE+"' is missing");
        // launch_mode must be a JSON object; its type picks the mode, and it also carries the
        // mode-specific settings read in the switch below.
        JsonObject launchMode = raw.get(SCENARIO_CONFIG_LAUNCH_MODE).getAsJsonObject();
        QSLaunchMode mode = QSLaunchMode.enumFromString(launchMode.get(SCENARIO_CONFIG_LAUNCH_MODE_TYPE).getAsString());
        // Rejecting a null mode here is what keeps the switch below safe, since switching on a
        // null enum throws NullPointerException.
        if (mode == null) throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '"+SCENARIO_CONFIG_LAUNCH_MODE_TYPE+"' is missing");
            configuration.setLaunchMode(mode);
        if (raw.get(SCENARIO_CONFIG_CLOCK_MODE) == null) throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '"+SCENARIO_CONFIG_CLOCK_MODE+"' is missing");
            configuration.setClockMode(raw.get(SCENARIO_CONFIG_CLOCK_MODE).getAsInt() > 0);
        if (raw.get(SCENARIO_CONFIG_SEND_CYCLE_ON_FINISH) == null) throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '"+SCENARIO_CONFIG_SEND_CYCLE_ON_FINISH+"' is missing");
            configuration.setSendCycleOnFinish(raw.get(SCENARIO_CONFIG_SEND_CYCLE_ON_FINISH).getAsInt() > 0);
        if (raw.get(SCENARIO_CONFIG_KEEP_TRACES) == null) throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '"+SCENARIO_CONFIG_KEEP_TRACES+"' is missing");
            configuration.setKeepTraces(raw.get(SCENARIO_CONFIG_KEEP_TRACES).getAsInt() > 0);
        if (raw.get(SCENARIO_CONFIG_REVERSE_GEOCODING) == null) throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '"+SCENARIO_CONFIG_REVERSE_GEOCODING+"' is missing");
            configuration.setReverseGeocoding(raw.get(SCENARIO_CONFIG_REVERSE_GEOCODING).getAsInt() > 0);
        if (raw.get(SCENARIO_CONFIG_IP_GEOCODING) == null) throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '"+SCENARIO_CONFIG_IP_GEOCODING+"' is missing");
            configuration.setIpGeocoding(raw.get(SCENARIO_CONFIG_IP_GEOCODING).getAsInt() > 0);

        // Only the chosen mode's settings are filled: auto sets the autolaunch delays and
        // monitoring, normal sets loop count and delay, and any other mode leaves both groups
        // unset.
        switch (mode) {
            case auto:
                if (launchMode.get(SCENARIO_CONFIG_AUTOLAUNCH_FIRST_DELAY) == null) throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '"+SCENARIO_CONFIG_AUTOLAUNCH_FIRST_DELAY+"' is missing");
                configuration.setAutoLaunchFirstDelay(launchMode.get(SCENARIO_CONFIG_AUTOLAUNCH_FIRST_DELAY).getAsInt());
                if (launchMode.get(SCENARIO_CONFIG_AUTOLAUNCH_NEXT_DELAY) == null) throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '"+SCENARIO_CONFIG_AUTOLAUNCH_NEXT_DELAY+"' is missing");
                configuration.setAutoLaunchNextDelay(launchMode.get(SCENARIO_CONFIG_AUTOLAUNCH_NEXT_DELAY).getAsInt());
                // monitoring must be a JSON object nested inside launch_mode, next to the two
                // autolaunch delays.
                JsonObject monitoring = launchMode.get(SCENARIO_CONFIG_MONITORING).getAsJsonObject();
                if (monitoring == null) throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '"+SCENARIO_CONFIG_MONITORING+"' is missing");
                if (monitoring.get(SCENARIO_CONFIG_MONITORING_ENABLED) == null) throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '"+SCENARIO_CONFIG_MONITORING_ENABLED+"' is missing");
                // enabled is an int flag: with 1, frequency and batch size become required and are
                // read as ints; with 0, setMonitoringEnabled is not called and neither of the
                // other monitoring values is read.
                if (monitoring.get(SCENARIO_CONFIG_MONITORING_ENABLED).getAsInt() > 0){
                    configuration.setMonitoringEnabled(true);
                    if (monitoring.get(SCENARIO_CONFIG_MONITORING_FREQUENCY) == null) throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '"+SCENARIO_CONFIG_MONITORING_FREQUENCY+"' is missing");
                    configuration.setMonitoringFrequency(monitoring.get(SCENARIO_CONFIG_MONITORING_FREQUENCY).getAsInt());
                    if (monitoring.get(SCENARIO_CONFIG_MONITORING_BATCH_SIZE) == null) throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '"+SCENARIO_CONFIG_MONITORING_BATCH_SIZE+"' is missing");
                    configuration.setMonitoringBatchSize(monitoring.get(SCENARIO_CONFIG_MONITORING_BATCH_SIZE).getAsInt());
                } break;
            case normal:
            // Both loop settings are required in normal mode and read as ints; for example,
            // loop_count 3 and loop_delay 10 set 3 and 10.
            if (launchMode.get(SCENARIO_CONFIG_LOOP_COUNT) == null) throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '"+SCENARIO_CONFIG_LOOP_COUNT+"' is missing");
                configuration.setLoopCount(launchMode.get(SCENARIO_CONFIG_LOOP_COUNT).getAsInt());
                if (launchMode.get(SCENARIO_CONFIG_LOOP_DELAY) == null) throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '"+SCENARIO_CONFIG_LOOP_DELAY+"' is missing");
                configuration.setLoopDelay(launchMode.get(SCENARIO_CONFIG_LOOP_DELAY).getAsInt());
                break;
            // Other launch modes read no extra settings from launch_mode.
            default:

                break;
        }
        return configuration;
    }
}
