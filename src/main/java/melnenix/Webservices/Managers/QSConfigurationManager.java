/*
 * Holds the JSON key names used by the configuration and turns raw credential JSON into Facebook
 * and Twitter credential models. Both converters start from a model with every field null and copy
 * only the keys present in the object, so any absent key leaves its field null. The input must be
 * a JSON object, since getAsJsonObject throws on any other element.
 */
package melnenix.Webservices.Managers;

import android.content.Context;

import com.google.gson.JsonElement;

import java.util.ArrayList;

import melnenix.TestModule.Model.QSFbCredentials;
import melnenix.TestModule.Model.QSTwitterCredentials;
import melnenix.Webservices.QSTestConfiguration;

public class QSConfigurationManager {

    static String SERVER_CHOICE_POLICY = "server_choice_policy";
    static String TEST_UPDATE_KEY = "test_update_rate";
    static String SERVER_DEFAULT_URL = "default_server_url";
    static String TRACE_RATE_KEY = "trace_rate";
    static String YOUTUBE_QUALITY_KEY = "youtube_def_quality";
    /**
     * The only key here that is public, so code outside this package can read it.
     */
    public static String CONFIGURATIONS_KEY = "configuration";

    static String FB_CREDENTIALS = "fb_credentials";
    static String TWITTER_CREDENTIALS = "twitter_credentials";

    /**
     * Keys read inside a Facebook credentials object by generateFbCredentialsFromRawFbCredentials.
     */
    static String FB_TOKEN = "token";
    static String FB_USER_ID = "user_id";
    static String FB_APP_ID = "app_id";

    /**
     * Keys read inside a Twitter credentials object by
     * generateTwitterCredentialsFromRawTwitterCredentials.
     */
    static String TWITTER_CONSUMER_KEY = "consumer_key";
    static String TWITTER_CONSUMER_SECRET = "consumer_secret";
    static String TWITTER_AUTH_TOKEN = "auth_token";
    static String TWITTER_AUTH_SECRET = "auth_secret";
    ArrayList<QSTestConfiguration> configurations;
    Context context;
    QSTestConfiguration configuration;

    /**
     * Unlike the benchmark manager, this performs no context check and never returns null.
     */
    public static QSConfigurationManager newInstance() {

        return new QSConfigurationManager();
    }

    /**
     * For example, an object with only token and app_id yields credentials whose user id stays
     * null.
     */
    private QSFbCredentials generateFbCredentialsFromRawFbCredentials(JsonElement _credentials){

        QSFbCredentials fbCredentials = new QSFbCredentials(null, null, null);

        // get returns null only for a missing key; a key whose value is JSON null yields JsonNull,
        // and getAsString throws on it.
        if(_credentials.getAsJsonObject().get(FB_TOKEN) != null){
            fbCredentials.setToken(_credentials.getAsJsonObject().get(FB_TOKEN).getAsString());
        }

        if(_credentials.getAsJsonObject().get(FB_APP_ID) != null){
            fbCredentials.setAppId(_credentials.getAsJsonObject().get(FB_APP_ID).getAsString());
        }

        if(_credentials.getAsJsonObject().get(FB_USER_ID) != null){
            fbCredentials.setUserId(_credentials.getAsJsonObject().get(FB_USER_ID).getAsString());
        }

        return fbCredentials;
    }

    /**
     * Each of the four keys is copied independently, so a partial object gives a partly filled
     * model.
     */
    private QSTwitterCredentials generateTwitterCredentialsFromRawTwitterCredentials(JsonElement _credentials){
        QSTwitterCredentials twitterCredentials = new QSTwitterCredentials(null, null, null, null);


        if(_credentials.getAsJsonObject().get(TWITTER_CONSUMER_KEY) != null){
            twitterCredentials.setConsumerKey(_credentials.getAsJsonObject().get(TWITTER_CONSUMER_KEY).getAsString());
        }

        if(_credentials.getAsJsonObject().get(TWITTER_CONSUMER_SECRET) != null){
            twitterCredentials.setConsumerSecret(_credentials.getAsJsonObject().get(TWITTER_CONSUMER_SECRET).getAsString());
        }

        if(_credentials.getAsJsonObject().get(TWITTER_AUTH_TOKEN) != null){
            twitterCredentials.setAuthToken(_credentials.getAsJsonObject().get(TWITTER_AUTH_TOKEN).getAsString());
        }

        if(_credentials.getAsJsonObject().get(TWITTER_AUTH_SECRET) != null){
            twitterCredentials.setAuthSecret(_credentials.getAsJsonObject().get(TWITTER_AUTH_SECRET).getAsString());
        }

        return  twitterCredentials;
    }

    private final static String TAG = "QSConfigurationManager";
}
