/*
 * Lets Room store each kind of action extra configuration in one text column as a flat JSON
 * object. The writer picks the branch for the object's runtime class, puts a "type" entry from
 * QSActionType plus that kind's fields into a map, and serializes the map with Gson. The reader
 * parses the JSON back into a map, branches on "type" and calls the matching constructor. Key
 * names and value kinds must agree between the two methods for a value to survive the round trip.
 */
package melnenix.Database.room.Converters;

import androidx.room.TypeConverter;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.HashMap;

import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfiguration;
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
import melnenix.TestModule.Model.QSActionType;
import melnenix.TestModule.Model.QSCallTestMode;
import melnenix.TestModule.Model.QSSmsMode;

/**
 * This class is used to convert the different inheritable objects of {@link QSExtraConfiguration} to String and vice versa
 */
public class ActionExtraConfigurationConverter {



    /**
     * Returns null both for a null argument, since instanceof is false for null, and for any class
     * with no branch here, so such a configuration is stored as a null column.
     */
    @TypeConverter
    public static String actionExtraConfigToString(QSExtraConfiguration actionExtraConfiguration) {


        // HashMap keeps no insertion order, so the JSON fields come out in no fixed order; the
        // reader looks them up by key, so order does not matter.
        HashMap<String, Object> map = new HashMap<>(0);
        Gson gson = new Gson();

        // The first matching instanceof wins, so if one of these classes extends another listed
        // earlier, it is written with the earlier class's type and fields.
        if (actionExtraConfiguration instanceof QSExtraConfigurationDownload) {
            map.put("type", QSActionType.download.getStringValue());
            map.put("filename", ((QSExtraConfigurationDownload) actionExtraConfiguration).getFilename());
            map.put("file_extension", ((QSExtraConfigurationDownload) actionExtraConfiguration).getFileExtension());
            // threads is written as a number; the reader falls back to 1 when it is missing.
            map.put("threads", ((QSExtraConfigurationDownload) actionExtraConfiguration).getThreadNumber());
        } else if (actionExtraConfiguration instanceof QSExtraConfigurationRequest) {
            map.put("type", QSActionType.request.getStringValue());
            map.put("filename", ((QSExtraConfigurationRequest) actionExtraConfiguration).getFilename());
            map.put("file_extension", ((QSExtraConfigurationRequest) actionExtraConfiguration).getFileExtension());
        } else if (actionExtraConfiguration instanceof QSExtraConfigurationZoom) {
            map.put("type", QSActionType.zoom.getStringValue());
            map.put("zoom_participant_email", ((QSExtraConfigurationZoom) actionExtraConfiguration).getZoomParticipantEmail());
            map.put("zoom_host_email", ((QSExtraConfigurationZoom) actionExtraConfiguration).getZoomHostEmail());

        } else if (actionExtraConfiguration instanceof QSExtraConfigurationLatency) {
            map.put("type", QSActionType.latency.getStringValue());
            map.put("count", ((QSExtraConfigurationLatency) actionExtraConfiguration).getCount());
        } else if (actionExtraConfiguration instanceof QSExtraConfigurationPing) {
            map.put("type", QSActionType.ping.getStringValue());
            map.put("count", ((QSExtraConfigurationPing) actionExtraConfiguration).getCount());
            map.put("pocket_size", ((QSExtraConfigurationPing) actionExtraConfiguration).getPocketSize());
        } else if (actionExtraConfiguration instanceof QSExtraConfigurationPingTCP) {
            map.put("type", QSActionType.pingTCP.getStringValue());
            map.put("count", ((QSExtraConfigurationPingTCP) actionExtraConfiguration).getCount());
        } else if (actionExtraConfiguration instanceof QSExtraConfigurationUploadEmbedded) {
            map.put("type", QSActionType.uploadEmbedded.getStringValue());
            map.put("filename", ((QSExtraConfigurationUploadEmbedded) actionExtraConfiguration).getFilename());
            map.put("file_extension", ((QSExtraConfigurationUploadEmbedded) actionExtraConfiguration).getFileExtension());
            map.put("url", ((QSExtraConfigurationUploadEmbedded) actionExtraConfiguration).getUrl());
            // Keys mix camelCase and snake_case (sendingMode beside file_extension); the reader
            // uses the same spellings, so a key renamed here must be renamed there too.
            map.put("sendingMode", ((QSExtraConfigurationUploadEmbedded) actionExtraConfiguration).getSendingMode());
        } else if (actionExtraConfiguration instanceof QSExtraConfigurationUploadGenerated) {
            map.put("type", QSActionType.uploadGenerated.getStringValue());
            map.put("fileSize", ((QSExtraConfigurationUploadGenerated) actionExtraConfiguration).getFileSize());
            map.put("file_extension", ((QSExtraConfigurationUploadGenerated) actionExtraConfiguration).getFileExtension());
            map.put("sendingMode", ((QSExtraConfigurationUploadGenerated) actionExtraConfiguration).getSendingMode());
        } else if (actionExtraConfiguration instanceof QSExtraConfigurationWeb) {
            map.put("type", QSActionType.web.getStringValue());
            map.put("screenshot", ((QSExtraConfigurationWeb) actionExtraConfiguration).getScreenshot());
            map.put("fullscreen", ((QSExtraConfigurationWeb) actionExtraConfiguration).isFullscreen());
        } else if (actionExtraConfiguration instanceof QSExtraConfigurationYoutube) {
            map.put("type", QSActionType.youtube.getStringValue());
            // quality is left out of the JSON when null, and the reader then passes null back to
            // the constructor because the key is absent.
            if (((QSExtraConfigurationYoutube) actionExtraConfiguration).getQuality() != null) {
                map.put("quality", ((QSExtraConfigurationYoutube) actionExtraConfiguration).getQuality());
            }


            map.put("isHttps", ((QSExtraConfigurationYoutube) actionExtraConfiguration).isHttps());
            map.put("landscape", ((QSExtraConfigurationYoutube) actionExtraConfiguration).isLandscape());
            map.put("fullscreen", ((QSExtraConfigurationYoutube) actionExtraConfiguration).isFullscreen());

            map.put("videoId", ((QSExtraConfigurationYoutube) actionExtraConfiguration).getVideoId());

            map.put("finishOnBuffered", ((QSExtraConfigurationYoutube) actionExtraConfiguration).isFinishOnBuffered());
            map.put("launchTimeout", ((QSExtraConfigurationYoutube) actionExtraConfiguration).getLaunchTimeout());

        } else if (actionExtraConfiguration instanceof QSExtraConfigurationStreaming) {
            map.put("type", QSActionType.streaming.getStringValue());
            map.put("isHttps", ((QSExtraConfigurationStreaming) actionExtraConfiguration).isHttps());
            map.put("landscape", ((QSExtraConfigurationStreaming) actionExtraConfiguration).isLandscape());
            map.put("fullscreen", ((QSExtraConfigurationStreaming) actionExtraConfiguration).isFullscreen());
            map.put("finishOnBuffered", ((QSExtraConfigurationStreaming) actionExtraConfiguration).isFinishOnBuffered());
            // Streaming writes the same flags and timeout as youtube minus quality and videoId,
            // and the reader's streaming branch reads just those five.
            map.put("launchTimeout", ((QSExtraConfigurationStreaming) actionExtraConfiguration).getLaunchTimeout());

        } else if (actionExtraConfiguration instanceof QSExtraConfigurationSms) {
            map.put("type", QSActionType.sms.getStringValue());
            // The mode enum is stored by its string value, not its constant name, and turned back
            // with QSSmsMode.enumFromString; the call branch below does the same with
            // QSCallTestMode.
            map.put("mode", ((QSExtraConfigurationSms) actionExtraConfiguration).getMode().getStringValue());
        } else if (actionExtraConfiguration instanceof QSExtraConfigurationCall) {
            map.put("type", QSActionType.call.getStringValue());
            map.put("mode", ((QSExtraConfigurationCall) actionExtraConfiguration).getMode().getStringValue());
        } else if (actionExtraConfiguration instanceof QSExtraConfigurationAudioLive) {
            map.put("type", QSActionType.audioLive.getStringValue());
            map.put("fullscreen", ((QSExtraConfigurationAudioLive) actionExtraConfiguration).isFullscreen());
        } else if (actionExtraConfiguration instanceof QSExtraConfigurationTvLive) {
            map.put("type", QSActionType.tvLive.getStringValue());
            map.put("fullscreen", ((QSExtraConfigurationTvLive) actionExtraConfiguration).isFullscreen());
            map.put("landscape", ((QSExtraConfigurationTvLive) actionExtraConfiguration).isLandscape());
        } else if (actionExtraConfiguration instanceof QSExtraConfigurationTwitterPost) {
            map.put("type", QSActionType.twitterPost.getStringValue());
            map.put("authToken", ((QSExtraConfigurationTwitterPost) actionExtraConfiguration).getAuthToken());
            map.put("authSecret", ((QSExtraConfigurationTwitterPost) actionExtraConfiguration).getAuthSecret());
            map.put("userId", ((QSExtraConfigurationTwitterPost) actionExtraConfiguration).getUserId());
            map.put("userName", ((QSExtraConfigurationTwitterPost) actionExtraConfiguration).getUserName());
            // The stored key is sharingMsg although the getter is getSharingMessage; the reader
            // looks up sharingMsg too.
            map.put("sharingMsg", ((QSExtraConfigurationTwitterPost) actionExtraConfiguration).getSharingMessage());
            map.put("consumerKey", ((QSExtraConfigurationTwitterPost) actionExtraConfiguration).getConsumerKey());
            map.put("consumerSecret", ((QSExtraConfigurationTwitterPost) actionExtraConfiguration).getConsumerSecret());

        } else {
            return null;
        }


        // Each value is serialized by its runtime type, so an int 4 becomes the JSON number 4 and
        // a boolean stays true or false.
        String json = gson.toJson(map);
        return json;
    }

    /**
     * Returns null when the input is null or parses to no map, when the map has no "type" key, or
     * when the type string matches none of the branches.
     */
    @TypeConverter
    public static QSExtraConfiguration stringToQSExtraConfiguration(String todecode) {

        HashMap<String, Object> mapfrom = null;
        Gson gson = new Gson();
        // This is the raw HashMap class, so Gson gets no value type and picks it from the JSON:
        // strings as String, true or false as Boolean and every number as Double. That is why
        // numeric fields below are cast to Double and narrowed with intValue, longValue,
        // shortValue or floatValue.
        Type t = new HashMap().getClass();
        mapfrom = gson.fromJson(todecode, t);


        if (mapfrom != null && mapfrom.containsKey("type")) {

            // type is cast to String, so the writer's "type" entry must be a JSON string.
            String type = (String) mapfrom.get("type");

            if (type.equals(QSActionType.download.getStringValue())) {
                // Default used when threads is absent or JSON null; a stored 4 arrives as 4.0 and
                // the double-to-int cast gives 4, while a stored 2.7 would become 2.
                int threads = 1;
                if (mapfrom.get("threads") != null) {
                    threads = (int) ((double) mapfrom.get("threads"));
                }

                // filename and file_extension are cast from whatever Gson parsed; a missing key
                // gives null for that argument.
                return new QSExtraConfigurationDownload((String) mapfrom.get("filename"), (String) mapfrom.get("file_extension"), threads);
            } else if (type.equals(QSActionType.request.getStringValue())) {
                return new QSExtraConfigurationRequest((String) mapfrom.get("filename"), (String) mapfrom.get("file_extension"));
            } else if (type.equals(QSActionType.zoom.getStringValue())) {
                return new QSExtraConfigurationZoom((String) mapfrom.get("zoom_participant_email"), (String) mapfrom.get("zoom_host_email"));
            } else if (type.equals(QSActionType.latency.getStringValue())) {
                // count must be present in the JSON, since intValue is called on it directly;
                // intValue drops any fraction, e.g. 3.0 gives 3.
                return new QSExtraConfigurationLatency(((Double) mapfrom.get("count")).intValue());
            } else if (type.equals(QSActionType.ping.getStringValue())) {
                // Chooses the constructor by whether pocket_size is in the JSON, so a string
                // without that key still decodes, using the one-argument constructor.
                if (mapfrom.containsKey("pocket_size")) {
                    return new QSExtraConfigurationPing(((Double) mapfrom.get("count")).intValue(), ((Double) mapfrom.get("pocket_size")).intValue());
                }
                return new QSExtraConfigurationPing(((Double) mapfrom.get("count")).intValue());
            } else if (type.equals(QSActionType.pingTCP.getStringValue())) {
                return new QSExtraConfigurationPingTCP(((Double) mapfrom.get("count")).intValue());
            } else if (type.equals(QSActionType.uploadEmbedded.getStringValue())) {
                return new QSExtraConfigurationUploadEmbedded((String) mapfrom.get("filename"), (String) mapfrom.get("file_extension"), (String) mapfrom.get("url"), (String) mapfrom.get("sendingMode"));
            } else if (type.equals(QSActionType.uploadGenerated.getStringValue())) {
                // fileSize is narrowed from Double with intValue, so a value beyond the int range
                // is clamped to the int limits.
                return new QSExtraConfigurationUploadGenerated(((Double) mapfrom.get("fileSize")).intValue(), (String) mapfrom.get("file_extension"), (String) mapfrom.get("sendingMode"));
            } else if (type.equals(QSActionType.web.getStringValue())) {
                // screenshot is narrowed from Double to float, and fullscreen is passed as the
                // Boolean Gson produced for a JSON true or false.
                return new QSExtraConfigurationWeb(((Double) mapfrom.get("screenshot")).floatValue(), (Boolean) mapfrom.get("fullscreen"));
            } else if (type.equals(QSActionType.youtube.getStringValue())) {

                // Stays null when quality is absent, matching the writer, which leaves the key out
                // for a null quality; a stored 720 comes back as 720.0 and shortValue gives 720.
                Short quality = null;
                if (mapfrom.containsKey("quality")) {
                    quality = ((Double) mapfrom.get("quality")).shortValue();
                }

                // launchTimeout is read as Double and narrowed to long, e.g. 30000 stored becomes
                // 30000.0 and then 30000L; the Boolean flags are passed as parsed.
                return new QSExtraConfigurationYoutube(quality, (Boolean) mapfrom.get("isHttps"), (Boolean) mapfrom.get("landscape"), (Boolean) mapfrom.get("fullscreen"), (String) mapfrom.get("videoId"), (Boolean) mapfrom.get("finishOnBuffered"), ((Double) mapfrom.get("launchTimeout")).longValue());
            } else if (type.equals(QSActionType.streaming.getStringValue())) {
                return new QSExtraConfigurationStreaming((Boolean) mapfrom.get("isHttps"), (Boolean) mapfrom.get("landscape"), (Boolean) mapfrom.get("fullscreen"), (Boolean) mapfrom.get("finishOnBuffered"), ((Double) mapfrom.get("launchTimeout")).longValue());
            } else if (type.equals(QSActionType.sms.getStringValue())) {
                // enumFromString gets the mode string the writer produced from getStringValue.
                return new QSExtraConfigurationSms(QSSmsMode.enumFromString((String) mapfrom.get("mode")));
            } else if (type.equals(QSActionType.call.getStringValue())) {
                return new QSExtraConfigurationCall(QSCallTestMode.enumFromString((String) mapfrom.get("mode")));
            } else if (type.equals(QSActionType.audioLive.getStringValue())) {
                return new QSExtraConfigurationAudioLive(((Boolean) mapfrom.get("fullscreen")));
            } else if (type.equals(QSActionType.tvLive.getStringValue())) {
                // Arguments are fullscreen then landscape, the order the writer lists them for
                // tvLive.
                return new QSExtraConfigurationTvLive(((Boolean) mapfrom.get("fullscreen")), (Boolean) mapfrom.get("landscape"));
            } else if (type.equals(QSActionType.twitterPost.getStringValue())) {
                // All seven fields are read as strings under the same keys the writer used; an
                // absent key yields null for that argument.
                return new QSExtraConfigurationTwitterPost((String) mapfrom.get("authToken"), (String) mapfrom.get("authSecret"), (String) mapfrom.get("userId"), (String) mapfrom.get("userName"), (String) mapfrom.get("sharingMsg"), (String) mapfrom.get("consumerKey"), (String) mapfrom.get("consumerSecret"));
            }

        }


        // A type string with no branch above also ends here, so an action type added to the writer
        // needs a matching branch in the reader or it reads back as null.
        return null;
    }
}
