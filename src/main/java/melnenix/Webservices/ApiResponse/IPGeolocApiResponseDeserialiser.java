/*
 * Gson deserialiser for a geolocation reply shaped {content:{data:{...}, ip:...}}. It returns the
 * data object as an ApiResponse of JsonObject with SUCCESS_CODE, copying content.ip into it when
 * present. No meta or code is read, so any reply that parses is reported as a success.
 */
package melnenix.Webservices.ApiResponse;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import melnenix.Webservices.QSApiError;

public class IPGeolocApiResponseDeserialiser extends GenericApiResponseDeserialiser {

    public static final String CONTENT_KEY = "content";
    public static final String OBJECT_KEY  = "data";
    public static final String IP_KEY      = "ip";
    public static final String BASE_URL    = "https://api.alpha-metrics.example/v1/";


    @Override
    public GenericApiResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject bodyObject = json.getAsJsonObject();
        if (bodyObject == null) {
            return new ApiErrorResponse(500, "Response from server is not well formed : body is missing", QSApiError.serverError);
        }

        // The casts require content and data to be JSON objects. ip is read from content, beside
        // data rather than inside it.
        JsonObject contentObject = (JsonObject)bodyObject.get(CONTENT_KEY);

        JsonObject objectJsonObject = (JsonObject)contentObject.get(OBJECT_KEY);

        JsonElement ipJsonObject = contentObject.get(IP_KEY);

        if (objectJsonObject == null) {
            return new ApiErrorResponse(500, "Response from server is not well formed : `object` key is missing", QSApiError.serverError);
        }

        if (ipJsonObject != null) {
            // Mutates the data object in place under the key "ip", replacing any ip it already
            // held. The returned object therefore carries both the location fields and the
            // caller's ip.
            objectJsonObject.add("ip", ipJsonObject);
        }

        return new ApiResponse<JsonObject>(SUCCESS_CODE, objectJsonObject);
    }

}
