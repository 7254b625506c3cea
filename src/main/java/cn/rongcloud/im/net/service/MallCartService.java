/*
 * Declares Retrofit calls for the shopping cart and checkout: listing carts, reading an item's
 * rate, adding and deleting carts, shipping or redeeming one item, and creating or paying orders.
 * Cart items are addressed by a cart id plus an item id in the path, and request data is sent as
 * prebuilt RequestBody objects.
 */
package cn.rongcloud.im.net.service;

import androidx.lifecycle.LiveData;

import cn.rongcloud.im.model.Resource;
import cn.rongcloud.im.model.Result;
import cn.rongcloud.im.ui.blindbox.domain.MallCartDetails;
import cn.rongcloud.im.ui.blindbox.domain.Points;
import cn.rongcloud.im.ui.bt.bean.MallCartData;
import cn.rongcloud.im.ui.bt.bean.MallCreateOrderResult;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MallCartService {


    /**
     * Takes a filter and parses items as MallCartDetails; getNewCartList uses the same path
     * without a filter and parses MallCartData.
     */
    @GET("carts")
    LiveData<Result<List<MallCartDetails>>> getCartList(@Query("limit")int limit,
                                               @Query("page")int page,
                                               @Query("sort")String sort,
                                               @Query("filter")String filter);
    @GET("carts")
    LiveData<Result<List<MallCartData>>> getNewCartList(@Query("limit")int limit,
                                                        @Query("page")int page,
                                                        @Query("sort")String sort);
    @GET("carts/{id}/items/{itemId}/rate")
    LiveData<Result<Points>> getCartRate(@Path("id") String id, @Path("itemId") String itemId);


    @POST("carts")
    LiveData<Resource> addCart(@Body RequestBody requestBody);

    @DELETE("carts/{id}")
    LiveData<Resource> delCart(@Path("id")String id);

    /**
     * Batch delete is a POST to its own path that carries a body, unlike delCart, which issues a
     * DELETE for a single id.
     */
    @POST("carts/batch/delete")
    LiveData<Resource> delMoreCart(@Body RequestBody requestBody);

    @POST("carts/{id}/items/{itemId}/ship")
    LiveData<Resource> shipCart(@Path("id") String id, @Path("itemId") String itemId);

    @POST("carts/{id}/items/{itemId}/redeem")
    LiveData<Resource> redeemCart(@Path("id") String id,@Path("itemId") String itemId,@Body RequestBody requestBody);


    @POST("orders")
    LiveData<Resource<MallCreateOrderResult>> createOrder(@Body RequestBody requestBody);

    /**
     * Posts to orders/instant rather than orders, and both order creators parse the reply as a
     * Resource of MallCreateOrderResult.
     */
    @POST("orders/instant")
    LiveData<Resource<MallCreateOrderResult>> OrderPayThis(@Body RequestBody requestBody);

    @POST("orders/{id}")
    LiveData<Resource> OrderPay(@Path("id") String id, @Body RequestBody requestBody);
}
