/*
 * Declares the app's HTTP API as a Retrofit service interface, where each method maps to one POST
 * endpoint and Retrofit builds the request from the annotations. Most methods send URL-encoded
 * form fields, and one sends a multipart body. Methods returning Observable emit the parsed
 * response only once subscribed, which needs an RxJava call adapter on the Retrofit builder.
 * Methods returning Call do nothing until the caller executes or enqueues them. Several account
 * endpoints take uid and token as ordinary form fields, so callers supply credentials on each
 * call.
 */
package com.elrotro.appstore.api;

import rx.Observable;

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
     * Interface fields are implicitly public static final, so this is a compile-time constant.
     * Every path below begins with a slash, so Retrofit resolves it against the host root of the
     * base URL, keeping only scheme, host and port.
     */
    String baseUrl = "https://cloud.example:7776";

    /**
     * The part name carries a quoted filename into the Content-Disposition header. The server
     * therefore always sees field fileField with filename headPortrait.jpg, whatever the uploaded
     * body holds.
     */
    @POST("/common/anon/file/fileUpload")
    @Multipart
    Observable<HomeResponse> fileUpload(@Part("fileField\"; filename=\"headPortrait.jpg\"") RequestBody file);

    /**
     * Primitive int fields cannot be null, so all three values are always sent, as decimal
     * strings.
     */
    @POST("/book/findHomePageByPop")
    @FormUrlEncoded
    Observable<HomeResponse> homePage(@Field("version") int version, @Field("displayTypeId") int displayTypeId, @Field("extCondition1") int extCondition1);

    @POST("/book/findTopicListByPop")
    @FormUrlEncoded
    Observable<ItemResponse> findTopicListByPop(@Field("currentPage") int currentPage, @Field("pageSize") int pageSize);

    @POST("/book/findCategoryDetail")
    @FormUrlEncoded
    Observable<BookDetailResponse> findCategoryDetail(@Field("type") int type);

    @POST("/book/findAllBanner")
    @FormUrlEncoded
    Observable<ListResponse> findAllBanner(@Field("currentPage") int currentPage, @Field("pageSize") int pageSize);

    @POST("/book/findCateGoryDetailLog")
    @FormUrlEncoded
    Observable<LocationResponse> findCateGoryDetailLog(@Field("type") int type, @Field("pageSize") int pageSize, @Field("currentPage") int currentPage);

    @POST("/user/anon/login")
    @FormUrlEncoded
    Observable<LoginResult> login(@Field("phone") String phone, @Field("password") String password);

    @POST("/user/anon/thirdPathLogin")
    @FormUrlEncoded
    Observable<ExtraResponse> thirdPathLogin(@Field("openId") String openId, @Field("thirdPath") String thirdPath, @Field("headThumb") String headThumb);

    @POST("/user/vcode/register")
    @FormUrlEncoded
    Observable<LoginResult> regisetr(@Field("phone") String phone, @Field("verificationCode") String verificationCode);

    @POST("/user/vcode/forgetUserPassword")
    @FormUrlEncoded
    Observable<ApiResponse> forgetUserPassword(@Field("phone") String phone, @Field("password") String password, @Field("verificationCode") String verificationCode);

    /**
     * Retrofit throws at request time if the map holds a null key or value, so callers must drop
     * such entries first.
     */
    @POST("/book/addUser")
    @FormUrlEncoded
    Observable<ApiResponse> saveUserInfo(@FieldMap Map<String, String> fields);

    @POST("/book/findUserByUserId")
    @FormUrlEncoded
    Observable<UserInfoResponse> findUserByUserId(@Field("uid") String uid, @Field("token") String token);

    @POST("/user/vcode/bindPhone")
    @FormUrlEncoded
    Observable<ExtraResponse> bindPhone(@Field("uid") String uid, @Field("token") String token, @Field("phone") String phone, @Field("verificationCode") String verificationCode,
                                      @Field("password") String password, @Field("openId") String openId, @Field("thirdPath") String thirdPath);

    /**
     * These four methods post to the same endpoint with a single differing field, so each call
     * sends one attribute. None of them sends uid or token.
     */
    @POST("/book/updateUser")
    @FormUrlEncoded
    Observable<ApiResponse> updateUserInfo2Nikename(@Field("petName") String petName);

    @POST("/book/updateUser")
    @FormUrlEncoded
    Observable<ApiResponse> updateUserInfo2Sex(@Field("gender") int gender);

    @POST("/book/updateUser")
    @FormUrlEncoded
    Observable<ApiResponse> updateUserInfo2Age(@Field("age") int age);

    @POST("/book/updateUser")
    @FormUrlEncoded
    Observable<ApiResponse> updateUserInfo2HeadPortrait(@Field("imgUrl") String imgUrl);

    @POST("/user/anon/getVerificationCode")
    @FormUrlEncoded
    Observable<ApiResponse> getVerificationCode(@Field("phone") String phone);

    @POST("/user/updateUserPassword")
    @FormUrlEncoded
    Observable<ApiResponse> updateUserPasswrod(@Field("uid") String uid, @Field("password") String password, @Field("token") String token);

    @POST("/common/anon/mytApp/checkAppUpdate")
    @FormUrlEncoded
    Observable<AppUpdateResult> checkAppUpdate(@Field("versions") int versions);

    /**
     * The same null rule as saveUserInfo applies to this map.
     */
    @POST("/pay/buyGoods")
    @FormUrlEncoded
    Observable<OrderResponse> createOrder(@FieldMap Map<String, String> fields);

    @POST("/book/addShareInfo")
    @FormUrlEncoded
    Observable<ShareOrderResult> createShareOrder(@Field("detailId") String detailId, @Field("type") int type, @Field("categoryType") int categoryType);

    /**
     * Returning Call means the request runs only when the caller calls execute or enqueue, and the
     * caller handles the result or failure itself.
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
    Observable<PopupResponse> getPopupWindow(@Field("actionId") int actionId);

    /**
     * Object leaves the body shape to the registered converter, so callers must inspect or cast
     * whatever it produces.
     */
    @POST("/book/anon/findCoverByPop")
    @FormUrlEncoded
    Observable<Object> findCoverByPop(@Field("deviceTypes") String deviceTypes);

    /**
     * idList is a single string, so the caller must join several ids into it in the form the
     * server expects.
     */
    @POST("/book/deleteReadHistory")
    @FormUrlEncoded
    Observable<ApiResponse> deleteReadHistory(@Field("idList") String idList);

    @POST("/book/addReadHistory")
    @FormUrlEncoded
    Call<ApiResponse> addReadHistory(@Field("type") String type, @Field("detailId") String detailId);

    @POST("/user/getAccessToken")
    @FormUrlEncoded
    Observable<AccessTokenResponse> getAccessToken(@Field("code") String code);

    /**
     * Only this path uses a different prefix, but it still resolves against the same host root.
     */
    @POST("/myt_das/breakInfoAction_insertBreakInfo.do")
    @FormUrlEncoded
    Call<ApiResponse> errorLogSubmit(@Field("errorLog") String errorLog);
}
