/*
 * Unwraps each response: the delegate parses the whole body as a QSResponseBody envelope, and only
 * its content is returned, so meta is dropped.
 */
package melnenix.Webservices.Converter;

import java.io.IOException;

import okhttp3.ResponseBody;

import melnenix.Webservices.ApiResponse.QSResponseBody;

import retrofit2.Converter;

public class QSDataConverter<T> implements Converter<ResponseBody, T> {

    final Converter<ResponseBody, QSResponseBody<T>> delegate;

    QSDataConverter(Converter<ResponseBody, QSResponseBody<T>> delegate) {
        this.delegate = delegate;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        QSResponseBody<T> body = delegate.convert(value);
        return body.getContent();

    }
}
