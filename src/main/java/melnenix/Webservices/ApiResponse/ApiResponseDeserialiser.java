/*
 * Gson deserialiser that turns an envelope shaped {meta:{code,message}, content} into either an
 * ApiResponse or an ApiErrorResponse. It reads meta, then meta.code. A code equal to SUCCESS_CODE
 * returns the content element unparsed, and any other code returns the server's meta.message with
 * a QSApiError derived from that code. Each malformed-envelope case it checks for yields a
 * synthetic 500 with QSApiError.serverError instead of an exception.
 */
package melnenix.Webservices.ApiResponse;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import melnenix.Webservices.QSApiError;

public class ApiResponseDeserialiser extends GenericApiResponseDeserialiser {

    public static final String OBJECT_KEY = "content";

    public ApiResponseDeserialiser(){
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
            // An UnsupportedOperationException from getAsInt, as a JsonObject or JsonNull code
            // value raises, is reported as a 500. A numeric string such as "200" parses as a
            // number.
            code = headerObject.getAsJsonObject().get(CODE_KEY).getAsInt();
        } catch (UnsupportedOperationException e) {
            return new ApiErrorResponse(500, "Response from server is not well formed : `code` key is missing", QSApiError.serverError);
        }

        // content is looked up before the branch but only used on success; on an error code it may
        // be absent without effect.
        JsonElement jsonElement = bodyObject.get(ApiResponseDeserialiser.OBJECT_KEY);

        if (code == GenericApiResponseDeserialiser.SUCCESS_CODE) {

            if (jsonElement == null) {
                return new ApiErrorResponse(500, "Response from server is not well formed : `content` key is missing", QSApiError.serverError);
            }

            // The content element is passed through as a raw JsonElement, so the caller decides
            // how to map it. For example, code 200 with content {"id":3} gives ApiResponse(200,
            // that element).
            return new ApiResponse(code, jsonElement);

        } else {
            JsonElement message = headerObject.getAsJsonObject().get(MESSAGE_KEY);
            if (message == null) {
                return new ApiErrorResponse(500, "Response from server is not well formed : `message` key is missing", QSApiError.serverError);
            }
            String msg = message.getAsString();

            // The server's own code is kept, not replaced by 500. For example, meta {code:404,
            // message:"x"} gives ApiErrorResponse(404, "x", QSApiError.fromErrorCode(404)).
            return new ApiErrorResponse(code, msg, QSApiError.fromErrorCode(code));
        }
    }
}
