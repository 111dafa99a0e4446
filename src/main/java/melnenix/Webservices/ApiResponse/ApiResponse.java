/*
 * Success result of an API call: it wraps a payload of any type T and inherits its status code.
 */
package melnenix.Webservices.ApiResponse;

public class ApiResponse<T> extends GenericApiResponse {

    public static final int SUCCESS_CODE         = 200;

    private T data;
    /**
     * Leaves code at the inherited default of 400; use the two-argument form to set SUCCESS_CODE.
     */
    public ApiResponse(T object){
        this.data = object;
    }

    public ApiResponse(int code, T object){
        this.data = object;
        this.code = code;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ApiResponse{" +
                "data=" + data +
                '}';
    }
}
