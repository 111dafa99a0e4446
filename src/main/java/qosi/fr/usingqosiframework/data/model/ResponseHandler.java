/*
 * Adapts Retrofit callbacks into two abstract outcomes. onSuccess gets only bodies that do not
 * report an error. onFailure(GenericResponse) gets either that error body or a synthetic KO
 * response built for HTTP failures and thrown errors, so subclasses handle every failure through
 * one method.
 */
package qosi.fr.usingqosiframework.data.model;

import qosi.fr.usingqosiframework.data.model.response.GenericResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ResponseHandler<T extends GenericResponse> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (!response.isSuccessful()) {
            GenericResponse genericResponse = new GenericResponse();
            genericResponse.status = "KO";
            // For a non-2xx reply such as HTTP 404, error_code becomes 404, taken from the raw
            // response, and error_message is the HTTP status message.
            genericResponse.error_code = response.raw().code();
            genericResponse.error_message = response.message();
            onFailure(genericResponse);
            return;
        }

        T body = response.body();
        if (body.isError()) onFailure(body);
        else onSuccess(body);
    }

    @Override
    public void onFailure(Call<T> call, Throwable throwable) {
        GenericResponse genericResponse = new GenericResponse();
        genericResponse.status = "KO";
        // A fixed -200 separates thrown failures, which have no HTTP status, from status failures,
        // which carry the server's code.
        genericResponse.error_code = -200;
        genericResponse.error_message = throwable.getMessage();
        onFailure(genericResponse);
    }

    public abstract void onSuccess(T response);

    public abstract void onFailure(GenericResponse response);
}
