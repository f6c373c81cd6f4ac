package com.zenbevel.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Asks the server for the URL under which an uploaded file is served.
 */
public interface FileService {

    @POST("api/getFileUrl")
    Call<JsonObject> getFileUrl(@Body JsonObject body);
}
