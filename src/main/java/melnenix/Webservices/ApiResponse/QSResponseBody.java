/*
 * Envelope for API responses: a meta block plus a content payload whose type the caller chooses.
 */
package melnenix.Webservices.ApiResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QSResponseBody<T> {

    @SerializedName("meta")
    @Expose
    private Meta meta;

    @SerializedName("content")
    @Expose
    private T content;

    public Meta getMeta() {
        return meta;
    }

    public T getContent() {
        return content;
    }
}
