/*
 * Describes one form-encoded POST to the relative path "activation-code" with eight device fields.
 * The reply is parsed into an ActivationResponse by the client's converter, and nothing is sent
 * until the returned Call is executed or enqueued.
 */
package com.mimetec.stalkertv.server;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import unnamed.ActivationResponse;

/**
 * The purchase service that hands out a device's activation code (Retrofit; base URL in
 * ApiClient.activate).
 */
public interface InAppPurchaseApi {

    @FormUrlEncoded
    @POST("activation-code")
    Call<ActivationResponse> getActivationCode(@Field("device_id") String deviceId, @Field("device_model") String deviceModel,
                                               @Field("os") String os, @Field("os_version") String osVersion,
                                               @Field("api_version") String apiVersion, @Field("mac") String mac,
                                               @Field("serial") String serial, @Field("sn") String sn);
}
