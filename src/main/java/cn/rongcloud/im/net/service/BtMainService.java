/*
 * Declares Retrofit reads for the product catalogue: category types, paged and searched product
 * lists, one product's details and its stock, each delivered as LiveData.
 */
package cn.rongcloud.im.net.service;

import androidx.lifecycle.LiveData;

import cn.rongcloud.im.model.Resource;
import cn.rongcloud.im.model.Result;
import cn.rongcloud.im.ui.blindbox.domain.Products;
import cn.rongcloud.im.ui.blindbox.domain.ProductsType;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface BtMainService {

    @GET("categories")
    LiveData<Result<List<ProductsType>>> getProductType();

    @GET("products")
    LiveData<Result<List<Products>>> getMainList(@Query("limit")int limit,
                                                 @Query("page")int page,
                                                 @Query("sort")String sort);

    /**
     * Overload of getMainList that adds a search query parameter; both use the products path, so a
     * null search sends the same request as the shorter overload.
     */
    @GET("products")
    LiveData<Result<List<Products>>> getMainList(@Query("limit")int limit,
                                                 @Query("page")int page,
                                                 @Query("sort")String sort,
                                                 @Query("search") String search);


    @GET("products/{id}")
    LiveData<Result<Products>> getProductDetails(@Path("id")String id);

    /**
     * Stock is typed as a raw Resource, not as a Result wrapping a domain type.
     */
    @GET("products/{id}/stocks")
    LiveData<Resource> getProductHas(@Path("id")String id);
}
