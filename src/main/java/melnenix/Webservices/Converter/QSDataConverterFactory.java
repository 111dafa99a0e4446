/*
 * Makes Retrofit unwrap every response body: for a requested type T it fetches a converter for
 * QSResponseBody<T> and wraps it in a QSDataConverter.
 */
package melnenix.Webservices.Converter;

import com.squareup.moshi.Types;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import melnenix.Webservices.ApiResponse.QSResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class QSDataConverterFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations, Retrofit retrofit) {

        // Passing this skips this factory, so the parsing converter must be added after it.
        Converter<ResponseBody, QSResponseBody<Object>> delegate =
                retrofit.nextResponseBodyConverter(this, Types.newParameterizedType(QSResponseBody.class, type), annotations);
        return new QSDataConverter<>(delegate);
    }
}
