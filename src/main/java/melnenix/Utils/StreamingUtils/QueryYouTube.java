package melnenix.Utils.StreamingUtils;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import melnenix.Webservices.APIServices.QSYoutubeApiService;
import melnenix.Webservices.ApiResponse.ApiResponseDeserialiser;
import melnenix.Webservices.ServiceGenerator;
import retrofit2.Response;

// Asks the backend's "youtube" route for the media URL of a video; blocking, call it off the main thread.
public class QueryYouTube {

    private final String videoId;
    private final String quality;
    private final boolean isHttps;

    public QueryYouTube(String videoId, String quality, Context context, boolean isHttps) {
        this.videoId = videoId;
        this.quality = quality;
        this.isHttps = isHttps;
    }

    public String getMediaUrl() {
        try {
            QSYoutubeApiService service = ServiceGenerator.createService(QSYoutubeApiService.class, "youtube", ServiceGenerator.authenticator, ApiResponseDeserialiser.class);
            Response<String> response = service.getYoutubeDLURL(quality, videoId).execute();
            if (response.code() != 200) {
                // Failures are returned as strings starting with "YOUTUBE_QUERY_ERROR=", never
                // thrown. Callers must check that prefix before using the value as a URL.
                return "YOUTUBE_QUERY_ERROR=youtube_query_status_not_200";
            }
            if (response.body() == null) {
                return "YOUTUBE_QUERY_ERROR=youtube_query_no_response";
            }
            // A body without a "content" field throws JSONException and is reported as
            // no_response.
            String url = new JSONObject(response.body()).getString("content");
            return !isHttps && url.startsWith("https") ? "http" + url.substring(5) : url;
        } catch (IOException | JSONException e) {
            return "YOUTUBE_QUERY_ERROR=youtube_query_no_response";
        }
    }
}
