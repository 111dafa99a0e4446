/*
 * Error result of an API call: a message and a QSApiError category, with the status code inherited
 * from GenericApiResponse.
 */
package melnenix.Webservices.ApiResponse;

import melnenix.Webservices.QSApiError;

public class ApiErrorResponse extends GenericApiResponse {

    protected String message;
    private QSApiError error;

    /**
     * Message-only form: code keeps the inherited default of 400, and the error falls back to
     * QSApiError.unknownError.
     */
    public ApiErrorResponse(String message) {
        this.message = message;
        error = QSApiError.unknownError;
    }

    public ApiErrorResponse(int code, String message, QSApiError error) {
        this.message = message;
        this.code = code;
        this.error = error;
    }

    public QSApiError getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }
}
