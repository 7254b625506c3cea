package cn.rongcloud.im.net;

import androidx.lifecycle.LiveData;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicBoolean;

import cn.rongcloud.im.model.Resource;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Lets service methods return LiveData: the call runs once the LiveData is observed and its answer
 * becomes the value. A LiveData of Resource gets the body wrapped as success, or an error.
 */
public class LiveDataCallAdapterFactory extends CallAdapter.Factory {
    @Override
    public CallAdapter<?, ?> get(Type returnType, java.lang.annotation.Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(returnType) != LiveData.class) {
            return null;
        }
        Type value = getParameterUpperBound(0, (ParameterizedType) returnType);
        boolean resource = getRawType(value) == Resource.class;
        Type body = !resource ? value : value instanceof ParameterizedType ? getParameterUpperBound(0, (ParameterizedType) value) : Object.class;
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
                        if (started.compareAndSet(false, true)) {
                            call.enqueue(new Callback<Object>() {
                                @Override
                                public void onResponse(Call<Object> c, Response<Object> response) {
                                    if (!resource) {
                                        postValue(response.body());
                                    } else if (response.isSuccessful()) {
                                        postValue(Resource.success(response.body()));
                                    } else {
                                        postValue(Resource.error("HTTP " + response.code(), null));
                                    }
                                }

                                @Override
                                public void onFailure(Call<Object> c, Throwable t) {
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
