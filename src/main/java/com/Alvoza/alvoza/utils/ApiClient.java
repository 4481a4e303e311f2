package com.Alvoza.alvoza.utils;

import android.os.Handler;
import android.os.Looper;

import com.Alvoza.alvoza.R;
import com.Alvoza.alvoza.sharedpreferences.BaseApplication;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit on the server address of the api_base_url setting; answers are handed to the main thread.
 */
public class ApiClient {
    public static Retrofit getApiClient() {
        return new Retrofit.Builder()
                .baseUrl(BaseApplication.getContext().getString(R.string.api_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
