package com.gallero.xlabel.api;

import com.gallero.xlabel.config.DefaultResult;
import com.gallero.xlabel.dto.other.AboutCompanyResult;
import com.gallero.xlabel.dto.other.HelpResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/** The app server's calls of the settings screens. */
public interface SettingApi {
    /** Kept for the signed-in account (the accessToken header). */
    @FormUrlEncoded
    @POST("feedback")
    Call<DefaultResult> feedback(@Field("content") String content);

    @GET("about")
    Call<AboutCompanyResult> getAboutCompany();

    @GET("help")
    Call<HelpResult> getHelp();
}
