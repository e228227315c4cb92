package com.elrotro.appstore.api;

import prevListener.Function;

import com.elrotro.appstore.pb.model.LoginResult;
import com.elrotro.appstore.pb.model.ApiResponse;
import com.elrotro.appstore.pb.model.UserInfoResponse;
import com.elrotro.appstore.pb.model.AccessTokenResponse;
import com.elrotro.appstore.pb.model.AppUpdateResult;
import com.elrotro.appstore.pb.model.ShareOrderResult;
import com.elrotro.appstore.pb.model.BookDetailResponse;
import com.elrotro.appstore.pb.model.ListResponse;
import com.elrotro.appstore.pb.model.ItemResponse;
import com.elrotro.appstore.pb.model.LocationResponse;
import com.elrotro.appstore.pb.model.HomeResponse;
import com.elrotro.appstore.pb.model.ExtraResponse;
import com.elrotro.appstore.pb.model.OrderResponse;
import com.elrotro.appstore.pb.model.PopupResponse;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ApiInterface {
    /**
     * Paths below start with a slash, so they resolve against the host root of this base URL.
     */
    String baseUrl = "https://cloud.example:7776";

    /**
     * The part name carries its own quoted filename, so the server receives every upload as
     * headPortrait.jpg whatever the RequestBody holds.
     */
    @POST("/common/anon/file/fileUpload")
    @Multipart
    Function<HomeResponse> fileUpload(@Part("fileField\"; filename=\"headPortrait.jpg\"") RequestBody file);

    @POST("/book/findHomePageByPop")
    @FormUrlEncoded
    Function<HomeResponse> homePage(@Field("version") int version, @Field("displayTypeId") int displayTypeId, @Field("extCondition1") int extCondition1);

    @POST("/book/findTopicListByPop")
    @FormUrlEncoded
    Function<ItemResponse> findTopicListByPop(@Field("currentPage") int currentPage, @Field("pageSize") int pageSize);

    @POST("/book/findCategoryDetail")
    @FormUrlEncoded
    Function<BookDetailResponse> findCategoryDetail(@Field("type") int type);

    @POST("/book/findAllBanner")
    @FormUrlEncoded
    Function<ListResponse> findAllBanner(@Field("currentPage") int currentPage, @Field("pageSize") int pageSize);

    @POST("/book/findCateGoryDetailLog")
    @FormUrlEncoded
    Function<LocationResponse> findCateGoryDetailLog(@Field("type") int type, @Field("pageSize") int pageSize, @Field("currentPage") int currentPage);

    @POST("/user/anon/login")
    @FormUrlEncoded
    Function<LoginResult> login(@Field("phone") String phone, @Field("password") String password);

    @POST("/user/anon/thirdPathLogin")
    @FormUrlEncoded
    Function<ExtraResponse> thirdPathLogin(@Field("openId") String openId, @Field("thirdPath") String thirdPath, @Field("headThumb") String headThumb);

    @POST("/user/vcode/register")
    @FormUrlEncoded
    Function<LoginResult> regisetr(@Field("phone") String phone, @Field("verificationCode") String verificationCode);

    @POST("/user/vcode/forgetUserPassword")
    @FormUrlEncoded
    Function<ApiResponse> forgetUserPassword(@Field("phone") String phone, @Field("password") String password, @Field("verificationCode") String verificationCode);

    @POST("/book/addUser")
    @FormUrlEncoded
    Function<ApiResponse> saveUserInfo(@FieldMap Map<String, String> fields);

    @POST("/book/findUserByUserId")
    @FormUrlEncoded
    Function<UserInfoResponse> findUserByUserId(@Field("uid") String uid, @Field("token") String token);

    @POST("/user/vcode/bindPhone")
    @FormUrlEncoded
    Function<ExtraResponse> bindPhone(@Field("uid") String uid, @Field("token") String token, @Field("phone") String phone, @Field("verificationCode") String verificationCode,
                                      @Field("password") String password, @Field("openId") String openId, @Field("thirdPath") String thirdPath);

    /**
     * All four updateUserInfo2 methods post to the same endpoint, each sending a single field, so
     * every call changes only one attribute.
     */
    @POST("/book/updateUser")
    @FormUrlEncoded
    Function<ApiResponse> updateUserInfo2Nikename(@Field("petName") String petName);

    @POST("/book/updateUser")
    @FormUrlEncoded
    Function<ApiResponse> updateUserInfo2Sex(@Field("gender") int gender);

    @POST("/book/updateUser")
    @FormUrlEncoded
    Function<ApiResponse> updateUserInfo2Age(@Field("age") int age);

    @POST("/book/updateUser")
    @FormUrlEncoded
    Function<ApiResponse> updateUserInfo2HeadPortrait(@Field("imgUrl") String imgUrl);

    @POST("/user/anon/getVerificationCode")
    @FormUrlEncoded
    Function<ApiResponse> getVerificationCode(@Field("phone") String phone);

    @POST("/user/updateUserPassword")
    @FormUrlEncoded
    Function<ApiResponse> updateUserPasswrod(@Field("uid") String uid, @Field("password") String password, @Field("token") String token);

    @POST("/common/anon/mytApp/checkAppUpdate")
    @FormUrlEncoded
    Function<AppUpdateResult> checkAppUpdate(@Field("versions") int versions);

    /**
     * The keys of this map become the order fields as they are. The server contract lives in the
     * callers that build the map.
     */
    @POST("/pay/buyGoods")
    @FormUrlEncoded
    Function<OrderResponse> createOrder(@FieldMap Map<String, String> fields);

    @POST("/book/addShareInfo")
    @FormUrlEncoded
    Function<ShareOrderResult> createShareOrder(@Field("detailId") String detailId, @Field("type") int type, @Field("categoryType") int categoryType);

    /**
     * The methods returning Call must be enqueued or executed by the caller. Nothing is sent until
     * then.
     */
    @POST("/book/updateShareInfo")
    @FormUrlEncoded
    Call<ApiResponse> updateShareInfo(@Field("shareCode") String shareCode);

    @POST("/book/voteBannerTitle")
    @FormUrlEncoded
    Call<ApiResponse> voteBannerTitle(@Field("type") int type);

    @POST("/book/voteBannerDetail")
    @FormUrlEncoded
    Call<ApiResponse> voteBannerDetail(@Field("type") int type, @Field("detailId") String detailId);

    @POST("/common/popup/getPopupWindow")
    @FormUrlEncoded
    Function<PopupResponse> getPopupWindow(@Field("actionId") int actionId);

    /**
     * The Object type parameter leaves the response shape to the caller.
     */
    @POST("/book/anon/findCoverByPop")
    @FormUrlEncoded
    Function<Object> findCoverByPop(@Field("deviceTypes") String deviceTypes);

    /**
     * idList is one string, so callers join the ids into the format the server expects before
     * passing it.
     */
    @POST("/book/deleteReadHistory")
    @FormUrlEncoded
    Function<ApiResponse> deleteReadHistory(@Field("idList") String idList);

    @POST("/book/addReadHistory")
    @FormUrlEncoded
    Call<ApiResponse> addReadHistory(@Field("type") String type, @Field("detailId") String detailId);

    @POST("/user/getAccessToken")
    @FormUrlEncoded
    Function<AccessTokenResponse> getAccessToken(@Field("code") String code);

    /**
     * This path differs in shape from the others but still resolves against baseUrl.
     */
    @POST("/myt_das/breakInfoAction_insertBreakInfo.do")
    @FormUrlEncoded
    Call<ApiResponse> errorLogSubmit(@Field("errorLog") String errorLog);
}
