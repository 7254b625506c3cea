/*
 * Declares the Retrofit endpoints for a user's saved addresses: a paged list, create, edit and
 * delete, each returning LiveData that observers read once the request completes.
 */
package cn.rongcloud.im.net.service;

import androidx.lifecycle.LiveData;

import cn.rongcloud.im.model.Resource;
import cn.rongcloud.im.model.Result;
import cn.rongcloud.im.ui.blindbox.domain.AddressDetails;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AddressService {

    /**
     * Paging and ordering go out as limit, page and sort query parameters, and Retrofit omits a
     * null sort.
     */
    @GET("addresses")
    LiveData<Result<List<AddressDetails>>> getAddressList(@Query("limit")int limit,
                                                          @Query("page")int page,
                                                          @Query("sort")String sort);
    @POST("addresses")
    LiveData<Resource> createAddress(@Body RequestBody requestBody);

    @PUT("addresses/{id}")
    LiveData<Resource> editAddress(@Path("id")String id,@Body RequestBody requestBody);

    /**
     * The id is sent in the path, and the second argument is sent as an id query parameter.
     */
    @DELETE("addresses/{id}")
    LiveData<Resource> delAddress(@Path("id")String id, @Query("id")String del);
}
