package com.elrotro.appstore.pstory.network;

import com.elrotro.appstore.pstory.model.AllWorksResponse;
import com.elrotro.appstore.pstory.model.BookListResponse;
import com.elrotro.appstore.pstory.model.CategoryListResponse;
import com.elrotro.appstore.pstory.model.CreateOrderResponse;
import com.elrotro.appstore.pstory.model.OrderListResponse;
import com.elrotro.appstore.pstory.model.PayOrder;
import com.elrotro.appstore.pstory.model.PurchasedResponse;
import com.elrotro.appstore.pstory.model.ResultList;
import com.elrotro.appstore.pstory.model.StoryPlayResponse;
import com.elrotro.appstore.pstory.model.TokenResponse;
import com.elrotro.appstore.pstory.model.UniqueIdResponse;

import rx.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Paths start with "/" and are therefore resolved against the host root of the base URL.
 * ApiClient's interceptor also adds uid, token, device and channel values to every request URL.
 */
public interface ApiService {
    @POST("/book/getAllCats")
    Observable<CategoryListResponse> getAllCategories();

    @POST("/book/getWorksByCatsId")
    @FormUrlEncoded
    Observable<BookListResponse> getWorksByCat(@Field("catsId") String catsId);

    @POST("/store/order/findThirdSoList")
    @FormUrlEncoded
    Observable<OrderListResponse> findThirdPartyOrders(@Field("userId") final String userId, @Field("status") final Integer status
            , @Field("paymentStatus") final Integer paymentStatus, @Field("currentPage") final int currentPage, @Field("pageSize") final int pageSize);

    @POST("/pay/buyGoods")
    @FormUrlEncoded
    Observable<PayOrder> buyGoods(@FieldMap Map<String, String> params);

    /**
     * uid and token are also sent explicitly here as query strings, alongside the values the
     * interceptor appends.
     */
    @GET("/book/getAllWorks")
    Observable<AllWorksResponse> getAllWorks(@Query("uid") String uid, @Query("token") String token, @Query("pageNum") String pageNum, @Query("pageSize") String pageSize);

    /**
     * source=4 is fixed in the path, so callers cannot change it.
     */
    @POST("/user/getElrotroOpenId?source=4")
    Observable<UniqueIdResponse> getOpenId();

    /**
     * 获取应用token
     *
     * @param appId    应用ID
     * @param deviceId 设备ID
     * @param ts       时间戳
     * @param sign     签名
     * @param channel  渠道
     * @param openId   openId
     */
    @POST("/inside/api/v1/outer/user/token/tenant")
    @FormUrlEncoded
    Observable<TokenResponse> getTenantToken(@Field("appId") String appId, @Field("deviceId") String deviceId, @Field("ts") int ts
            , @Field("sign") String sign, @Field("channel") String channel, @Field("uniqueId") String openId);

    /**
     * 获取作品鉴权
     *
     * @param token    用户token
     * @param appId    应用ID
     * @param deviceId 设备ID
     * @param ts       时间戳
     * @param sign     签名
     * @param channel  渠道
     */
    @GET("/inside/api/v1/outer/work/auth")
    Observable<PurchasedResponse> getWorkAuth(@Header("Authorization") String token, @Query("appId") String appId, @Query("deviceId") String deviceId, @Query("ts") int ts
            , @Query("sign") String sign, @Query("channel") String channel);

    /**
     * 获取作品种子
     *
     * @param token    用户token
     * @param workId   作品ID
     * @param appId    应用ID
     * @param deviceId 设备ID
     * @param ts       时间戳
     * @param sign     签名
     * @param channel  渠道
     */
    @GET("/inside/api/v1/outer/url/work")
    Observable<StoryPlayResponse> getWorkUrl(@Header("Authorization") String token, @Query("appId") String appId, @Query("deviceId") String deviceId, @Query("ts") int ts
            , @Query("sign") String sign, @Query("channel") String channel, @Query("workId") String workId);

    /**
     * 获取作品列表
     *
     * @param token    用户token
     * @param appId    应用ID
     * @param deviceId 设备ID
     * @param ts       时间戳
     * @param sign     签名
     * @param channel  渠道
     * @param workIds  作品ID
     */
    @GET("/inside/api/v1/outer/work")
    Observable<ResultList> getWorkList(@Header("Authorization") String token, @Query("appId") String appId, @Query("deviceId") String deviceId, @Query("ts") int ts
            , @Query("sign") String sign, @Query("channel") String channel, @Query("workIds") String workIds);

    /**
     * 获取订单号
     *
     * @param token    用户token
     * @param appId    应用ID
     * @param deviceId 设备ID
     * @param ts       时间戳
     * @param sign     签名
     * @param channel  渠道
     * @param workId   作品ID
     */
    @POST("/inside/api/v1/outer/order/work")
    @FormUrlEncoded
    Observable<CreateOrderResponse> createWorkOrder(@Header("Authorization") String token, @Field("appId") String appId
            , @Field("deviceId") String deviceId, @Field("ts") int ts, @Field("sign") String sign
            , @Field("channel") String channel, @Field("workId") String workId);
}
