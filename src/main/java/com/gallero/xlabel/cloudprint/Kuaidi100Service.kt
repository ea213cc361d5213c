/*
 * Declares the multipart print request: method (imgOrder unless given), key, sign, t and param go
 * as query values and the file goes as a single part. Being suspend, it must be called from a
 * coroutine.
 */
package com.gallero.xlabel.cloudprint

import com.gallero.xlabel.cloudprint.model.Response

import okhttp3.MultipartBody

import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface Kuaidi100Service {
    @Multipart
    @POST("/printapi/printtask.do")
    suspend fun printAttachment(
        @Query("method") method: String = "imgOrder",
        @Query("key") key: String,
        @Query("sign") sign: String,
        @Query("t") t: String,
        @Query("param") param: String,
        @Part part: MultipartBody.Part
    ): Response
}
