/*
 * Builds a QSServer from a JSON object with id, name, video and url members. deserialize hands off
 * to generateQSServerFromRawServer, and when that throws a QSApiException it prints the stack
 * trace and returns null.
 */
package melnenix.Webservices.ApiResponse;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import melnenix.Database.room.Entities.QSServer;
import melnenix.TestModule.Model.Exceptions.QSApiException;
import melnenix.Webservices.QSApiError;

public class ServerApiResponseDeserialiser extends GenericApiResponseDeserialiser {

    public static final String OBJECT_KEY = "content";

    //raw Key API Response data keys
    static String SERVER_ID_KEY = "id";
    static String SERVER_URL_KEY = "url";
    static String SERVER_NAME_KEY = "name";
    static String SERVER_VIDEO_KEY = "video";



    Object rawObject;

    ArrayList<Object> rawServers;

    QSServer server;



    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        JsonObject jsonObject = json.getAsJsonObject();

        // This branch returns a QSApiException instance rather than throwing it, so the result may
        // be a QSServer, null or an exception object.
        if(jsonObject == null)
            return new QSApiException(QSApiError.serverError, "Response from server is not well formed : body is missing");


        try {
            return generateQSServerFromRawServer(jsonObject);

        } catch (QSApiException e) {
            e.printStackTrace();
            return null;
        }
    }
    private QSServer generateQSServerFromRawServer(JsonObject jsonObject) throws QSApiException {
        QSServer qsServer = new QSServer();
        // Id, name and video are read without a presence check, so a missing one throws
        // NullPointerException rather than QSApiException.
        qsServer.setObjectId(jsonObject.get(SERVER_ID_KEY).getAsInt());
        qsServer.setName(jsonObject.get(SERVER_NAME_KEY).getAsString());

        // Only the integer 1 means video; 0, 2 or any other value gives false.
        boolean video = jsonObject.get(SERVER_VIDEO_KEY).getAsInt() == 1;

        qsServer.setVideo(video);

        // A missing url raises missingAttribute and a malformed one raises cannotCreateURL;
        // deserialize turns both into null.
        if(jsonObject.get(SERVER_URL_KEY) == null)
            throw new QSApiException(QSApiError.missingAttribute, "Server Attribute missing :" + SERVER_URL_KEY);

        try {
            qsServer.setUrl(new URL(jsonObject.get(SERVER_URL_KEY).getAsString()));
        } catch (MalformedURLException e) {
            e.printStackTrace();
            throw new QSApiException(QSApiError.cannotCreateURL, "malformed url :" + jsonObject.get(SERVER_URL_KEY).toString());
        }
        return qsServer;
    }
}
