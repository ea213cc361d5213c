package com.gallero.xlabel.api;

import com.gallero.xlabel.config.DefaultResult;
import com.gallero.xlabel.dto.auth.LoginResult;

import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The app server's account calls. type 1 is a registration, 2 a password reset. Calls that act on
 * the signed-in account send the accessToken header that Http adds to every request.
 */
public interface AuthApi {
    /** The server sends a verification code to the phone. */
    @FormUrlEncoded
    @POST("auth/code")
    Call<DefaultResult> sendCode(@Field("phone") String phone, @Field("type") int type);

    @FormUrlEncoded
    @POST("auth/register")
    Call<DefaultResult> register(@Field("phone") String phone, @Field("code") String code, @Field("password") String password);

    @FormUrlEncoded
    @POST("auth/reset")
    Call<DefaultResult> resetPassword(@Field("phone") String phone, @Field("code") String code, @Field("password") String password);

    @FormUrlEncoded
    @POST("auth/login")
    Call<LoginResult> login(@Field("phone") String phone, @Field("password") String password);

    @FormUrlEncoded
    @POST("auth/wechat")
    Call<LoginResult> loginByWechat(@Field("code") String code);

    @FormUrlEncoded
    @POST("auth/qq")
    Call<LoginResult> loginByQQ(@Field("openid") String openId);

    @POST("auth/logout")
    Call<DefaultResult> logout();

    /** Removes the account of the token (LoginData.getToken()) while signed in to it. */
    @FormUrlEncoded
    @POST("auth/unregister")
    Observable<DefaultResult> unregister(@Field("token") String token);
}
