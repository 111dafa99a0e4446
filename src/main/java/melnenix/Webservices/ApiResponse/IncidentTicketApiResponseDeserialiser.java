/*
 * Gson deserialiser for the meta/content envelope of an incident ticket call that extracts the
 * ticket id. On success it looks in the content object for incidentTicketId, then for id, and
 * returns the first one found as an ApiResponse holding an Integer. If neither key is present, it
 * returns -1 with the success code. Other codes produce an ApiErrorResponse with the server's
 * message, and a missing meta, code or message yields a synthetic 500.
 */
package melnenix.Webservices.ApiResponse;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import melnenix.Webservices.QSApiError;

public class IncidentTicketApiResponseDeserialiser extends GenericApiResponseDeserialiser {
    public static final String INCIDENT_TICKET_ID_KEY = "incidentTicketId";
    public static final String UPDATED_INCIDENT_TICKET_ID_KEY = "id";
    public static final String OBJECT_KEY              = "content";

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
            // A code that getAsInt cannot convert, such as a JsonObject or JsonNull, raises
            // UnsupportedOperationException and is turned into a 500.
            code = headerObject.getAsJsonObject().get(CODE_KEY).getAsInt();
        } catch (UnsupportedOperationException e) {
            return new ApiErrorResponse(500, "Response from server is not well formed : `code` key is missing", QSApiError.serverError);
        }

        if (code == GenericApiResponseDeserialiser.SUCCESS_CODE) {

            // On success, content must be a JSON object; it is read only in this branch.
            JsonElement jsonElement = bodyObject.get(OBJECT_KEY);
            // a new ticket carries its id under INCIDENT_TICKET_ID_KEY, an updated one under UPDATED_INCIDENT_TICKET_ID_KEY
            if (jsonElement.getAsJsonObject().has(INCIDENT_TICKET_ID_KEY)) {
                // incidentTicketId wins when both keys exist. For example, content
                // {incidentTicketId:5, id:9} yields ApiResponse(200, 5).
                return new ApiResponse(code, jsonElement.getAsJsonObject().get(INCIDENT_TICKET_ID_KEY).getAsInt());
            }
            if (jsonElement.getAsJsonObject().has(UPDATED_INCIDENT_TICKET_ID_KEY)) {
                return new ApiResponse(code, jsonElement.getAsJsonObject().get(UPDATED_INCIDENT_TICKET_ID_KEY).getAsInt());
            }

            // -1 marks a success reply with no recognised id, so callers must check for it rather
            // than treat it as a ticket. For example, content {} gives ApiResponse(200, -1).
            return new ApiResponse(code, -1);
        } else {
            JsonElement message = headerObject.getAsJsonObject().get(MESSAGE_KEY);
            if (message == null) {
                return new ApiErrorResponse(500, "Response from server is not well formed : `message` key is missing", QSApiError.serverError);
            }
            String msg = message.getAsString();

            return new ApiErrorResponse(code, msg, QSApiError.fromErrorCode(code));
        }
    }
}
