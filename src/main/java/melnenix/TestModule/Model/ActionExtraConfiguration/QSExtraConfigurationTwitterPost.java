package melnenix.TestModule.Model.ActionExtraConfiguration;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;

public class QSExtraConfigurationTwitterPost extends QSExtraConfiguration
{
  String authToken;
  String authSecret;
  String userId;
  String userName;
  String sharingMessage;
  String consumerKey;
  String consumerSecret;

  @Override
  public LinkedHashMap<String, Object> getKeyValues()
  {
    // Only the user id, the user name and the message (as "sharingMsg") are exported. Tokens and
    // secrets never appear in the key values.
    LinkedHashMap<String, Object> lm = new LinkedHashMap<String, Object>(0);
    lm.put("userId", userId);
    lm.put("userName", userName);
    lm.put("sharingMsg", sharingMessage);
    return lm;
  }

  /**
   * Reads the scenario's `twitter_credentials` object
   */
  public void setProperties(JsonObject credentials)
  {
    // All seven fields are overwritten, so a key missing from the object clears any earlier value.
    authToken = string(credentials, "auth_token");
    authSecret = string(credentials, "auth_secret");
    userId = string(credentials, "user_id");
    userName = string(credentials, "user_name");
    sharingMessage = string(credentials, "sharing_message");
    consumerKey = string(credentials, "consumer_key");
    consumerSecret = string(credentials, "consumer_secret");
  }

  private static String string(JsonObject credentials, String key)
  {
    // An absent key or a JSON null gives null. A number or boolean comes back in its string form.
    return credentials.get(key) == null || credentials.get(key).isJsonNull() ? null : credentials.get(key).getAsString();
  }

  public String getAuthToken()
  {
    return authToken;
  }

  public String getAuthSecret()
  {
    return authSecret;
  }

  public String getUserId()
  {
    return userId;
  }

  public String getUserName()
  {
    return userName;
  }

  public String getSharingMessage()
  {
    return sharingMessage;
  }

  public String getConsumerKey()
  {
    return consumerKey;
  }

  public String getConsumerSecret()
  {
    return consumerSecret;
  }

  public QSExtraConfigurationTwitterPost()
  {
  }

  public QSExtraConfigurationTwitterPost(String authToken, String authSecret, String userId, String userName, String sharingMessage, String consumerKey, String consumerSecret)
  {
    this.authToken = authToken;
    this.authSecret = authSecret;
    this.userId = userId;
    this.userName = userName;
    this.sharingMessage = sharingMessage;
    this.consumerKey = consumerKey;
    this.consumerSecret = consumerSecret;
  }
}
