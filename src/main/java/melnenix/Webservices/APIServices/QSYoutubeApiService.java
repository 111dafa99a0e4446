/*
 * Retrofit GET that sends format and code as query parameters and returns the raw reply text
 * through the scalars converter.
 */
package melnenix.Webservices.APIServices;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface QSYoutubeApiService {

    @Headers("Content-Type: application/x-www-form-urlencoded")
    @GET("youtube")
    Call<String> getYoutubeDLURL(
            @Query("format") String format,
            @Query("code") String code
    );

}
