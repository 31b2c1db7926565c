/*
 * Retrofit builds the implementation of this interface. Each method's path is resolved against the
 * base URL of the Retrofit instance that creates it, and each parameter is sent as a form key
 * named by its @Field. Retrofit leaves out any field passed as null. A method only returns a Call;
 * nothing is sent until the caller runs execute or enqueue. The caller then gets a raw
 * ResponseBody, which it has to read and close itself.
 */
package com.manager.share.serverinteraction;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Stand-in for the camera SDK's device sharing service interface, which is not served: one form
 * POST per operation, each signed with version, timestamp, sign, uuid and app key, and the
 * account's user name and password.
 */
public interface ShareManagerServerInteraction {

    @FormUrlEncoded
    @POST("userQuery")
    Call<ResponseBody> userQuery(@Field("version") String version, @Field("timestamp") String timestamp,
                                 @Field("sign") String sign, @Field("uuid") String uuid, @Field("appKey") String appKey,
                                 @Field("user") String user, @Field("pwd") String pwd, @Field("account") String account);

    @FormUrlEncoded
    @POST("shareDev")
    Call<ResponseBody> shareDev(@Field("version") String version, @Field("timestamp") String timestamp,
                                @Field("sign") String sign, @Field("uuid") String uuid, @Field("appKey") String appKey,
                                @Field("user") String user, @Field("pwd") String pwd, @Field("shareId") String shareId,
                                @Field("remark") String remark, @Field("shareInfo") String shareInfo);

    @FormUrlEncoded
    @POST("cancelShare")
    Call<ResponseBody> cancelShare(@Field("version") String version, @Field("timestamp") String timestamp,
                                   @Field("sign") String sign, @Field("uuid") String uuid, @Field("appKey") String appKey,
                                   @Field("user") String user, @Field("pwd") String pwd, @Field("shareId") String shareId);

    @FormUrlEncoded
    @POST("getMyShareUserList")
    Call<ResponseBody> getMyShareUserList(@Field("version") String version, @Field("timestamp") String timestamp,
                                          @Field("sign") String sign, @Field("uuid") String uuid, @Field("appKey") String appKey,
                                          @Field("user") String user, @Field("pwd") String pwd, @Field("shareId") String shareId);

    @FormUrlEncoded
    @POST("getMySharedDevList")
    Call<ResponseBody> getMySharedDevList(@Field("version") String version, @Field("timestamp") String timestamp,
                                          @Field("sign") String sign, @Field("uuid") String uuid, @Field("appKey") String appKey,
                                          @Field("user") String user, @Field("pwd") String pwd);

    @FormUrlEncoded
    @POST("getOtherShareDevList")
    Call<ResponseBody> getOtherShareDevList(@Field("version") String version, @Field("timestamp") String timestamp,
                                            @Field("sign") String sign, @Field("uuid") String uuid, @Field("appKey") String appKey,
                                            @Field("user") String user, @Field("pwd") String pwd);

    @FormUrlEncoded
    @POST("accpetShare")
    Call<ResponseBody> accpetShare(@Field("version") String version, @Field("timestamp") String timestamp,
                                   @Field("sign") String sign, @Field("uuid") String uuid, @Field("appKey") String appKey,
                                   @Field("user") String user, @Field("pwd") String pwd, @Field("shareId") String shareId);

    @FormUrlEncoded
    @POST("rejectShare")
    Call<ResponseBody> rejectShare(@Field("version") String version, @Field("timestamp") String timestamp,
                                   @Field("sign") String sign, @Field("uuid") String uuid, @Field("appKey") String appKey,
                                   @Field("user") String user, @Field("pwd") String pwd, @Field("shareId") String shareId);

    @FormUrlEncoded
    @POST("addDevFromShared")
    Call<ResponseBody> addDevFromShared(@Field("version") String version, @Field("timestamp") String timestamp,
                                        @Field("sign") String sign, @Field("uuid") String uuid, @Field("appKey") String appKey,
                                        @Field("user") String user, @Field("pwd") String pwd, @Field("shareId") String shareId,
                                        @Field("remark") String remark, @Field("shareInfo") String shareInfo);
}
