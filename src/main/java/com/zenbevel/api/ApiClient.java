package com.zenbevel.api;

import android.content.Context;

import com.zenbevel.utils.PrefUtils;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one Retrofit client of the app, pointed at the school server of the signed-in user.
 */
public class ApiClient {

    private static ApiClient instance;

    private final Retrofit retrofit;

    private ApiClient(Context context) {
        retrofit = new Retrofit.Builder()
                .baseUrl(PrefUtils.getBaseUrl(context))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * The client is built again when the base URL setting has changed since (a sign-in to another server).
     */
    public static synchronized ApiClient getInstance(Context context) {
        if (instance == null || !instance.retrofit.baseUrl().toString().equals(PrefUtils.getBaseUrl(context))) {
            instance = new ApiClient(context.getApplicationContext());
        }
        return instance;
    }

    public static ApiClient getClient(Context context) {
        return getInstance(context);
    }

    public static ApiClient ApiClient(Context context) {
        return getInstance(context);
    }

    public ApiService getApiService() {
        return retrofit.create(ApiService.class);
    }

    public ApiService getService() {
        return getApiService();
    }

    public FileService getFileService() {
        return retrofit.create(FileService.class);
    }
}
