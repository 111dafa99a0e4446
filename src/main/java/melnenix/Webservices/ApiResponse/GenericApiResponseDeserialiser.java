/*
 * Abstract Gson JsonDeserializer shared by the response deserialisers. It fixes the envelope key
 * names meta, code and message, and the SUCCESS_CODE of 200 they compare against. Because the
 * interface is implemented raw, deserialize returns Object, and each subclass narrows the return
 * type to its own result.
 */
package melnenix.Webservices.ApiResponse;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public abstract class GenericApiResponseDeserialiser implements JsonDeserializer {

    protected static final String CODE_KEY      = "code";
    protected static final String META_KEY      = "meta";
    protected static final String MESSAGE_KEY   = "message";
    protected static final String OK            = "OK";
    protected static final int    SUCCESS_CODE  = 200;
    protected static final int    CONFLICT_CODE = 409;
    protected              String objectKey   = null;

    @Override
    public abstract Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException;
}
