/*
 * Holds a public url, null until assigned, along with the inherited code of 400.
 */
package melnenix.Webservices.ApiResponse;

public class LiveStreamApiResponse extends GenericApiResponse {

    public String url;

    public LiveStreamApiResponse(){
    }

}
