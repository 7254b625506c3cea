/*
 * Builds one shared Retrofit instance for the process, with Gson parsing and the LiveData call
 * adapter, and hands out service implementations through create.
 */
package cn.rongcloud.im.net;

import com.selrato.update.data.UserManager;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** The shop's REST services (net/service), sent with the signed-in user's token. */
public class RetrofitClient {
    public static final String BASE_URL = "https://api.shop.example:8080/api/";

    private static final Retrofit RETROFIT = new Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(new OkHttpClient.Builder().addInterceptor(chain -> {
                // The token is read for each request, so a token obtained after this client was
                // built is still sent; when there is no token, the request goes out unchanged.
                String token = UserManager.get().getToken();
                return chain.proceed(token == null ? chain.request() : chain.request().newBuilder().header("token", token).build());
            }).build())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(new LiveDataCallAdapterFactory())
            .build();

    public static <T> T create(Class<T> service) {
        return RETROFIT.create(service);
    }
}
