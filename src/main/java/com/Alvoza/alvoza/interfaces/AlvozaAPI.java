package com.Alvoza.alvoza.interfaces;

import com.Alvoza.alvoza.model.AppUpdateModel;
import com.Alvoza.alvoza.model.login.LoginResponse;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The server's REST calls; each path is the method's name, and the parts are form fields.
 */
public interface AlvozaAPI {
    @GET("checkForAppUpdate")
    Call<AppUpdateModel> checkForAppUpdate();

    @Multipart
    @POST("login")
    Call<LoginResponse> login(@Part("email") RequestBody email, @Part("password") RequestBody password,
                              @Part("device_token") RequestBody deviceToken);
}
