/*
 * Sends form-encoded POST requests to the SDK server through Retrofit and reports each outcome to
 * a KTCSNetResponse listener. sendRequests takes the base URL from SJSDK and hands it to doPost,
 * which builds a Retrofit instance with a logging OkHttpClient, creates the RetrofitApi service
 * and enqueues the call asynchronously. The Retrofit callback then maps a usable body to
 * onNetResponse, and maps a missing body, missing data or transport failure to onNetResponseErr.
 */
package com.mirorix.sj.RetrofitManager;

import android.support.annotation.NonNull;

import com.mirorix.sj.platform.SJSDK;

import java.io.InputStream;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.fastjson.FastJsonConverterFactory;

public class KTCSNetWork implements KTCSNetworkInterface{
    private static InputStream in;

    /**
     * Builds a new Retrofit and OkHttpClient on every call, then enqueues the POST, so the method
     * returns before any response arrives.
     */
    private void doPost(String url,String path, Map<String, String> map, Callback<KTBaseResponseModel> back)
    {
        // 1.创建Retrofit对象
        Retrofit retrofit = new Retrofit.Builder()
                // 设置网络请求的Url地址
                .baseUrl(url)
                //Retrofit提供了一种方法，可以让你使用自定义的OkHttpClient进行请求
                .client(getOkHttpClient())
                // 设置请求适配器与数据解析器
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(FastJsonConverterFactory.create())
                .build();


        // 2.创建 网络请求接口 实例
        RetrofitApi service = retrofit.create(RetrofitApi.class);

        // The path is bound to @Url, so Retrofit resolves it against baseUrl; a path beginning
        // with a slash replaces any path part of the base URL.
        Call<KTBaseResponseModel> call = service.doPost(path, map);

        call.enqueue(back);
    }

    public int sendRequests(String path, Map<String, String>jsonData, final KTCSNetResponse res)
    {
        doPost(SJSDK.getInstance().getSJServerURL(), path, jsonData,new Callback<KTBaseResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<KTBaseResponseModel> call, Response<KTBaseResponseModel> response) {
                // A null body, which Retrofit also gives for HTTP error statuses, or a body whose
                // getData is null is reported as the fixed error string instead of being passed
                // on.
                if(response.body() == null || null == response.body().getData()){
                    res.onNetResponseErr("SJ server response error");
                }else {
                    res.onNetResponse(response.body());
                }
            }
            @Override
            public void onFailure(@NonNull Call<KTBaseResponseModel> call, Throwable error) {
                //这里出现的才是网络错误
                res.onNetResponseErr(error.getMessage());
            }
        });
        // The returned number is the listener's hash code, so it does not identify the request;
        // repeated calls with one listener return the same value.
        return res.hashCode();
    }

    /**
     * 添加一些网络拦截器，方便查找问题
     */
    private OkHttpClient getOkHttpClient(){
        // BODY level logs request and response lines, headers and bodies.
        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.BODY;
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                // Log lines reach standard output only while SJSDK reports the test URL in use;
                // otherwise they are dropped.
                if (SJSDK.getInstance().isTestUrl()){
                    System.out.println(message);
                }
            }
        });
        loggingInterceptor.setLevel(level);

        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        httpClientBuilder.addInterceptor(loggingInterceptor);
        return httpClientBuilder.build();
    }
}
