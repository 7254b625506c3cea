/*
 * Declares Retrofit calls for a points mall: its categories and products under the mall prefix,
 * product lookups and details under the plain products path, and an exchange that posts an order.
 * Every call returns LiveData. Lists come wrapped in Result, while getProductDetails,
 * getProductInfoDetails and exchangeGoods return a raw Resource.
 */
package cn.rongcloud.im.net.service;

import androidx.lifecycle.LiveData;

import cn.rongcloud.im.model.Resource;
import cn.rongcloud.im.model.Result;
import cn.rongcloud.im.ui.blindbox.domain.ProductIdData;
import cn.rongcloud.im.ui.blindbox.domain.Products;
import cn.rongcloud.im.ui.blindbox.domain.ProductsType;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface IntegralService {
    @GET("mall/categories")
    LiveData<Result<List<ProductsType>>> getIntegralMallType();

    @GET("mall/products")
    LiveData<Result<List<Products>>> getIntegralList(@Query("limit")int limit,
                                                 @Query("page")int page,
                                                 @Query("sort")String sort);

    /**
     * For equal arguments, sends the same GET mall/products request as getIntegralList.
     */
    @GET("mall/products")
    LiveData<Result<List<Products>>> getIntegralMallAllProduct(@Query("limit")int limit,
                                                 @Query("page")int page,
                                                 @Query("sort")String sort);

    /**
     * Uses the products path without the mall prefix, and narrows results with the filter query
     * parameter instead of sort.
     */
    @GET("products")
    LiveData<Result<List<ProductIdData>>> getIntegralMallTypeProduct(@Query("limit")int limit,
                                                                  @Query("page")int page,
                                                                  @Query("filter")String filter);
    /**
     * Overload that puts the id in the path; Retrofit throws IllegalArgumentException for a null
     * id, while a null filter is just left out of the URL.
     */
    @GET("products/{id}")
    LiveData<Result<ProductIdData>> getIntegralMallTypeProduct(@Path("id") String id,
                                                                     @Query("limit")int limit,
                                                                     @Query("page")int page,
                                                                     @Query("filter")String filter);

    @GET("products/{id}")
    LiveData<Resource> getProductDetails(@Path("id")String id);

    @GET("products/{id}/details")
    LiveData<Resource> getProductInfoDetails(@Path("id")String id);


    @POST("orders/products")
    LiveData<Resource> exchangeGoods(@Body RequestBody requestBody);
}
