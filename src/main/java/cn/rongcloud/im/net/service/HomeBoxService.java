/*
 * Declares Retrofit calls for blind boxes: listing boxes, recommendations and child entries from
 * the categories path, reading one box, and creating or opening an order. The three list methods
 * send the same GET. They differ in whether they add the filter and search parameters, and in the
 * element type the JSON body is mapped to.
 */
package cn.rongcloud.im.net.service;

import androidx.lifecycle.LiveData;

import cn.rongcloud.im.model.Result;
import cn.rongcloud.im.ui.blindbox.domain.BoxBean;
import cn.rongcloud.im.ui.blindbox.domain.MallOrderDetails;
import cn.rongcloud.im.ui.blindbox.domain.RecommendBoxFoot;
import cn.rongcloud.im.ui.blindbox.domain.RecommendChild;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface HomeBoxService {

    @GET("categories")
    LiveData<Result<List<BoxBean>>> getBoxList(@Query("limit")int limit,
                                               @Query("page")int page,
                                               @Query("sort")String sort);

    /**
     * Uses the same path as getBoxList with an added filter parameter, and parses the response
     * into RecommendBoxFoot instead of BoxBean.
     */
    @GET("categories")
    LiveData<Result<List<RecommendBoxFoot>>> getRecommendList(@Query("limit")int limit,
                                                              @Query("page")int page,
                                                              @Query("sort")String sort,
                                                              @Query("filter")String filter);

    @GET("categories")
    LiveData<Result<List<RecommendChild>>> getChildList(@Query("limit")int limit,
                                                        @Query("page")int page,
                                                        @Query("sort")String sort,
                                                        @Query("filter")String filter);
    @GET("categories")
    LiveData<Result<List<RecommendChild>>> getChildList(@Query("limit")int limit,
                                                        @Query("page")int page,
                                                        @Query("sort")String sort,
                                                        @Query("filter")String filter,
                                                        @Query("search") String search);

    /**
     * The order fields arrive as a prebuilt RequestBody, so the caller sets content type and
     * encoding.
     */
    @POST("orders")
    LiveData<Result<MallOrderDetails>> createOrder(@Body RequestBody requestBody);

    @GET("categories/{id}")
    LiveData<Result<BoxBean>> getBoxDetails(@Path("id") String id);

    /**
     * Posts to an existing order by id with no body, and parses the reply as MallOrderDetails,
     * like createOrder.
     */
    @POST("orders/{id}")
    LiveData<Result<MallOrderDetails>> openBox(@Path("id") String id);
}
