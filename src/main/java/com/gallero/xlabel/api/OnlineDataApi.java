package com.gallero.xlabel.api;

import com.gallero.xlabel.dto.online_data.BannerResult;
import com.gallero.xlabel.dto.online_data.TemplateListResult;

import retrofit2.Call;
import retrofit2.http.GET;

/** The app server's banners, and the templates it keeps for the signed-in account. */
public interface OnlineDataApi {
    @GET("banner/list")
    Call<BannerResult> getBannerList();

    @GET("template/list")
    Call<TemplateListResult> getTemplateList();
}
