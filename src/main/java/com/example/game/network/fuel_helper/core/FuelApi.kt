/*
 * Retrofit endpoints where every call takes its full path through @Url and returns the body as
 * plain text, which the envelope parser reads later. FuelApi returns Call objects for callback
 * use, and FuelFlowApi has the same routes as suspend functions for coroutines.
 */
package com.example.game.network.fuel_helper.core

import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * Keeps Map<String, Any?> from being written as a wildcard type in the Java signature, which
 * Retrofit does not accept for parameters.
 */
@JvmSuppressWildcards
interface FuelApi {
    /**
     * The map forms send each entry as a query or form field. The Raw forms send the RequestBody
     * unchanged, with its own content type.
     */
    @GET
    fun getReq(@Url url: String, @QueryMap params: Map<String, Any?>): Call<String>?

    @FormUrlEncoded
    @POST
    fun post(@Url url: String, @FieldMap params: Map<String, Any?>): Call<String>?

    @POST
    fun postRaw(@Url url: String, @Body body: RequestBody): Call<String?>?

    @FormUrlEncoded
    @PUT
    fun put(@Url url: String, @FieldMap params: Map<String, Any?>): Call<String?>?

    @PUT
    fun putRaw(@Url url: String, @Body body: RequestBody): Call<String>?
}

/**
 * As suspend functions, a non-2xx status throws Retrofit's own HttpException instead of returning
 * a body.
 */
@JvmSuppressWildcards
interface FuelFlowApi {
    @GET
    suspend fun getReq(@Url url: String, @QueryMap params: Map<String, Any?>): String?

    @FormUrlEncoded
    @POST
    suspend fun post(@Url url: String, @FieldMap params: Map<String, Any?>): String?

    @POST
    suspend fun postRaw(@Url url: String, @Body body: RequestBody): String?

    @FormUrlEncoded
    @PUT
    suspend fun put(@Url url: String, @FieldMap params: Map<String, Any?>): String?

    @PUT
    suspend fun putRaw(@Url url: String, @Body body: RequestBody): String?
}
