/*
 * Gson deserialiser for the meta/content envelope of a cycle call. On success it returns the
 * integer id_qscycle from the content object as an ApiResponse holding an Integer. Otherwise it
 * returns an ApiErrorResponse carrying the server's code and message. A missing body, meta, code
 * or message becomes a synthetic 500 with QSApiError.serverError.
 */
package melnenix.Webservices.ApiResponse;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import melnenix.Webservices.QSApiError;

public class CycleApiResponseDeserialiser extends GenericApiResponseDeserialiser {

    public static final String OBJECT_KEY      = "content";
    public static final String CREATED_ID_KEY  = "created";
    public static final String QSCYCLE_ID_KEY  = "id_qscycle";

    public CycleApiResponseDeserialiser(){
    }

    @Override
    public GenericApiResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        JsonObject bodyObject = json.getAsJsonObject();
        if (bodyObject == null) {
            return new ApiErrorResponse(500, "Response from server is not well formed : body is missing", QSApiError.serverError);
        }

        JsonElement headerObject = bodyObject.get(META_KEY);
        if (headerObject == null) {
            return new ApiErrorResponse(500, "Response from server is not well formed : `meta` key is missing", QSApiError.serverError);
        }
        int code;
        try {
            // meta must be a JSON object whose code converts to an int; an object or JsonNull code
            // raises UnsupportedOperationException and is reported as a 500.
            code = headerObject.getAsJsonObject().get(CODE_KEY).getAsInt();
        } catch (UnsupportedOperationException e) {
            return new ApiErrorResponse(500, "Response from server is not well formed : `code` key is missing", QSApiError.serverError);
        }

        if (code == GenericApiResponseDeserialiser.SUCCESS_CODE) {
            // Unlike the error branch, content is read only when the code is SUCCESS_CODE, and it
            // must be a JSON object holding id_qscycle.
            JsonElement jsonElement = bodyObject.get(CycleApiResponseDeserialiser.OBJECT_KEY);
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            JsonElement idElement = jsonObject.get(QSCYCLE_ID_KEY);

            // Gson's getAsInt also parses a numeric string. For example, content {"id_qscycle":17}
            // or {"id_qscycle":"17"} both give ApiResponse(200, 17).
            Integer id = idElement.getAsInt();

            return new ApiResponse(code, id);

        } else {
            JsonElement message = headerObject.getAsJsonObject().get(MESSAGE_KEY);
            if (message == null) {
                return new ApiErrorResponse(500, "Response from server is not well formed : `message` key is missing", QSApiError.serverError);
            }
            String msg = message.getAsString();

            // For example, meta {code:409, message:"m"} gives ApiErrorResponse(409, "m",
            // QSApiError.fromErrorCode(409)).
            return new ApiErrorResponse(code, msg, QSApiError.fromErrorCode(code));
        }
    }
}
