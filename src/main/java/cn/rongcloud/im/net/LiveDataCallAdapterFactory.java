/*
 * Lets Retrofit service methods return a LiveData that starts its call only when first observed.
 * get looks at the return type. For LiveData<Resource<X>> it asks Retrofit to parse the body as
 * Result<X> and keeps an error-body converter for that same type. For any other LiveData<X> the
 * body is parsed as X. adapt wraps each Call in a LiveData that enqueues the call on its first
 * activation and posts the outcome from Retrofit's callback.
 */
package cn.rongcloud.im.net;

import androidx.lifecycle.LiveData;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicBoolean;

import cn.rongcloud.im.model.Resource;
import cn.rongcloud.im.model.Result;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Lets service methods return LiveData: the call runs once the LiveData is observed and its answer
 * becomes the value. A LiveData of Resource reads the answer as a Result: code 0 gives success with
 * its data, anything else (an HTTP error too) an error with the server's message.
 */
public class LiveDataCallAdapterFactory extends CallAdapter.Factory {
    @Override
    public CallAdapter<?, ?> get(Type returnType, java.lang.annotation.Annotation[] annotations, Retrofit retrofit) {
        // Returning null tells Retrofit this factory does not handle the type, so Retrofit tries
        // the next adapter factory.
        if (getRawType(returnType) != LiveData.class) {
            return null;
        }
        // Precondition: the return type is parameterized; a raw LiveData fails this cast.
        Type value = getParameterUpperBound(0, (ParameterizedType) returnType);
        boolean resource = getRawType(value) == Resource.class;
        // Example: LiveData<Resource<List<User>>> gives the body type Result<List<User>>. A raw
        // Resource falls back to Result<Object>.
        Type body = !resource ? value : TypeToken.getParameterized(Result.class,
                value instanceof ParameterizedType ? getParameterUpperBound(0, (ParameterizedType) value) : Object.class).getType();
        // Retrofit does not parse the error body of a non-2xx response, so this converter reads it
        // as the same Result type.
        Converter<ResponseBody, Object> errorBody = resource ? retrofit.responseBodyConverter(body, annotations) : null;
        return new CallAdapter<Object, LiveData<Object>>() {
            @Override
            public Type responseType() {
                return body;
            }

            @Override
            public LiveData<Object> adapt(Call<Object> call) {
                return new LiveData<Object>() {
                    private final AtomicBoolean started = new AtomicBoolean();

                    @Override
                    protected void onActive() {
                        // compareAndSet lets only the first activation enqueue the call. A Call
                        // can run only once; later observers get the value already posted.
                        if (started.compareAndSet(false, true)) {
                            call.enqueue(new Callback<Object>() {
                                @Override
                                public void onResponse(Call<Object> c, Response<Object> response) {
                                    if (!resource) {
                                        // Types other than Resource get the body as it is, which
                                        // is null for an HTTP error.
                                        postValue(response.body());
                                        return;
                                    }
                                    // A 2xx response uses the parsed body. Otherwise the error
                                    // body is parsed as a Result, so the server's code and msg are
                                    // kept even when the status failed.
                                    Result<?> result = (Result<?>) (response.isSuccessful() ? response.body() : errorOf(response));
                                    // Example: an HTTP 500 whose error body cannot be parsed gives
                                    // a null result and posts an error with the message "HTTP
                                    // 500". A 200 whose code is 3 posts an error with the server's
                                    // msg.
                                    postValue(result != null && result.getCode() == 0 ? Resource.success(result.getData())
                                            : Resource.error(result != null ? result.getMsg() : "HTTP " + response.code(), null));
                                }

                                private Object errorOf(Response<Object> response) {
                                    try {
                                        return errorBody.convert(response.errorBody());
                                    } catch (Exception e) {
                                        // If conversion throws, the result is null, so the
                                        // HTTP-code message is used instead.
                                        return null;
                                    }
                                }

                                @Override
                                public void onFailure(Call<Object> c, Throwable t) {
                                    // A network failure posts an error Resource with the
                                    // exception's message, or a plain null for types other than
                                    // Resource.
                                    postValue(resource ? Resource.error(t.getMessage(), null) : null);
                                }
                            });
                        }
                    }
                };
            }
        };
    }
}
