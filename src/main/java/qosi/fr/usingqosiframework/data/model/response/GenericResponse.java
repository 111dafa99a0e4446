/*
 * Holds a response's status and error fields; isError is true only when status equals "KO", so a
 * null status counts as no error.
 */
package qosi.fr.usingqosiframework.data.model.response;

public class GenericResponse {
    public static final String STATUS_KO = "KO";

    public String status;
    public int error_code;
    public String error_message;

    public boolean isError() {
        return STATUS_KO.equals(status);
    }
}
