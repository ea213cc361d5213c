package com.gallero.xlabel.api;

import com.gallero.xlabel.dto.font.FontListResult;

import retrofit2.Call;
import retrofit2.http.GET;

/** The fonts the app server offers for download. */
public interface FontApi {
    @GET("font/list")
    Call<FontListResult> getFontList();
}
