/*
 * Retrofit service declaring one form-encoded POST whose path is supplied per call and whose
 * fields come from a string map.
 */
package com.mirorix.sj.RetrofitManager;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface RetrofitApi
{

    //post 请求 加@FormUrlEncoded
    @FormUrlEncoded
    @POST
    Call<KTBaseResponseModel> doPost(@Url String url, @FieldMap Map<String, String> params);

}
