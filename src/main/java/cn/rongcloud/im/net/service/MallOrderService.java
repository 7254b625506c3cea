/*
 * Declares Retrofit calls for mall orders: paged order lists, one order's details, shipment
 * tracking, and cancel and confirm actions. The getOrderList overloads and getOrderListSearch all
 * GET the orders path. They differ only in which of the filter and search query parameters they
 * add, and since Retrofit drops a null query value, passing null matches a shorter overload.
 */
package cn.rongcloud.im.net.service;

import androidx.lifecycle.LiveData;

import cn.rongcloud.im.model.Resource;
import cn.rongcloud.im.model.Result;
import cn.rongcloud.im.ui.blindbox.domain.LogisticsDetails;
import cn.rongcloud.im.ui.bt.bean.BTOrderDetails;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MallOrderService {

    /**
     * The parameter named contains is sent under the query name filter.
     */
    @GET("orders")
    LiveData<Result<List<BTOrderDetails>>> getOrderList(@Query("limit")int limit,
                                                    @Query("page")int page,
                                                    @Query("sort")String sort,
                                                    @Query("filter")String contains,
                                                    @Query("search")String search);

    @GET("orders")
    LiveData<Result<List<BTOrderDetails>>> getOrderList(@Query("limit")int limit,
                                                        @Query("page")int page,
                                                        @Query("sort")String sort,
                                                        @Query("filter")String contains);

    @GET("orders")
    LiveData<Result<List<BTOrderDetails>>> getOrderList(@Query("limit")int limit,
                                                        @Query("page")int page,
                                                        @Query("sort")String sort);

    /**
     * The id is sent in the path, and the second argument is sent as an id query parameter.
     */
    @GET("orders/{id}")
    LiveData<Result<BTOrderDetails>> getOrderDetails(@Path("id")String id,
                                                   @Query("id")String search);
    /**
     * Tracking is looked up by order number in the path and returns a list of LogisticsDetails
     * entries.
     */
    @GET("orders/{orderNo}/tracking")
    LiveData<Result<List<LogisticsDetails>>> getShipDetails(@Path("orderNo")String orderNo);


    /**
     * Cancel and confirm are POSTs without a body to sub-paths of the order, and return their
     * outcome as a raw Resource.
     */
    @POST("orders/{id}/cancel")
    LiveData<Resource> cancelOrder(@Path("id")String id);

    @POST("orders/{id}/confirm")
    LiveData<Resource> confirmOrder(@Path("id")String id);

    @GET("orders")
    LiveData<Result<List<BTOrderDetails>>> getOrderListSearch(@Query("limit") int limit,
                                                              @Query("page") int page,
                                                              @Query("sort") String sort,
                                                              @Query("filter") String filter);
}
