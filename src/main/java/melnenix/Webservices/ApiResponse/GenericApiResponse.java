/*
 * Base of the API result types: it holds a status code that stays 400 until a subclass sets it.
 */
package melnenix.Webservices.ApiResponse;

public class GenericApiResponse {

    public static final String STATUS_OK = "ok";
    public static final String STATUS_KO = "ko";

    protected int code = 400;

    public int getCode() {
        return code;
    }

}
