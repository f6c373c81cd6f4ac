/*
 * Declares the server calls as Retrofit methods, each a POST to a path relative to the client's
 * base URL. Every method takes the token for the "Token" header and a Gson JsonObject request
 * body, and returns a Call whose response body is parsed as a JsonObject. Nothing here checks the
 * JSON: callers build the request fields and read the reply themselves, and the meaning of both
 * rests with the server. A Call runs only when the caller executes or enqueues it.
 */
package com.zenbevel.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The school server's calls: each a POST of a JSON body with the user's token in the "Token" header.
 */
public interface ApiService {

    /**
     * The path has no leading slash, so Retrofit resolves it against the base URL including that
     * URL's own path. Retrofit also requires the base URL to end in "/".
     */
    @POST("api/getClassList")
    Call<JsonObject> getClassList(@Header("Token") String token, @Body JsonObject body);

    /**
     * These timetable and class calls differ only in path; each takes the same token and body
     * shape, so any difference in what comes back is decided by the path and body alone.
     */
    @POST("api/getTeacherTimeTable")
    Call<JsonObject> getTeacherTimeTable(@Header("Token") String token, @Body JsonObject body);

    @POST("api/getStudentTimeTable")
    Call<JsonObject> getStudentTimeTable(@Header("Token") String token, @Body JsonObject body);

    @POST("api/getTimetable")
    Call<JsonObject> getTimetable(@Header("Token") String token, @Body JsonObject body);

    @POST("api/getClasses")
    Call<JsonObject> getClasses(@Header("Token") String token, @Body JsonObject body);

    @POST("api/getTimeTableClasses")
    Call<JsonObject> getTimeTableClasses(@Header("Token") String token, @Body JsonObject body);

    /**
     * An HTTP error status does not go through the Gson converter: response.body() is then null
     * and the error body has to be read separately.
     */
    @POST("api/getNotifications")
    Call<JsonObject> getNotifications(@Header("Token") String token, @Body JsonObject body);

    @POST("api/markNotificationRead")
    Call<JsonObject> markNotificationRead(@Header("Token") String token, @Body JsonObject body);

    /**
     * The four notice lists have identical signatures, so passing the wrong one still compiles;
     * only the path tells them apart.
     */
    @POST("api/getNotices")
    Call<JsonObject> getNotices(@Header("Token") String token, @Body JsonObject body);

    @POST("api/getNoticesForUser")
    Call<JsonObject> getNoticesForUser(@Header("Token") String token, @Body JsonObject body);

    @POST("api/getNoticesByParent")
    Call<JsonObject> getNoticesByParent(@Header("Token") String token, @Body JsonObject body);

    @POST("api/getNoticesForMe")
    Call<JsonObject> getNoticesForMe(@Header("Token") String token, @Body JsonObject body);

    /**
     * A reply that is not a JSON object, such as a bare array, fails to convert, and the call ends
     * in onFailure rather than onResponse.
     */
    @POST("api/getHomeworks")
    Call<JsonObject> getHomeworks(@Header("Token") String token, @Body JsonObject body);

    @POST("api/getPreviousWorks")
    Call<JsonObject> getPreviousWorks(@Header("Token") String token, @Body JsonObject body);

    @POST("api/getDayReport")
    Call<JsonObject> getDayReport(@Header("Token") String token, @Body JsonObject body);

    @POST("api/getWorkDetails")
    Call<JsonObject> getWorkDetails(@Header("Token") String token, @Body JsonObject body);

    @POST("api/getNoticeDetails")
    Call<JsonObject> getNoticeDetails(@Header("Token") String token, @Body JsonObject body);

    /**
     * The delete, approve, reject and update calls name their target only in the body, which the
     * caller fills in.
     */
    @POST("api/deleteNotice")
    Call<JsonObject> deleteNotice(@Header("Token") String token, @Body JsonObject body);

    @POST("api/deleteWork")
    Call<JsonObject> deleteWork(@Header("Token") String token, @Body JsonObject body);

    @POST("api/enableComment")
    Call<JsonObject> enableComment(@Header("Token") String token, @Body JsonObject body);

    @POST("api/approveWork")
    Call<JsonObject> approveWork(@Header("Token") String token, @Body JsonObject body);

    @POST("api/rejectWork")
    Call<JsonObject> rejectWork(@Header("Token") String token, @Body JsonObject body);

    @POST("api/updateWorkDescription")
    Call<JsonObject> updateWorkDescription(@Header("Token") String token, @Body JsonObject body);

    @POST("api/markNoticeSeen")
    Call<JsonObject> markNoticeSeen(@Header("Token") String token, @Body JsonObject body);

    @POST("api/markWorkSeen")
    Call<JsonObject> markWorkSeen(@Header("Token") String token, @Body JsonObject body);

    /**
     * Comment calls follow the same pattern: the token goes in the header and any ids go in the
     * body.
     */
    @POST("api/getComments")
    Call<JsonObject> getComments(@Header("Token") String token, @Body JsonObject body);

    @POST("api/addComment")
    Call<JsonObject> addComment(@Header("Token") String token, @Body JsonObject body);

    @POST("api/deleteComment")
    Call<JsonObject> deleteComment(@Header("Token") String token, @Body JsonObject body);

    @POST("api/deleteSubComment")
    Call<JsonObject> deleteSubComment(@Header("Token") String token, @Body JsonObject body);

    /**
     * A null token leaves the "Token" header out of the request, while a null body makes Retrofit
     * refuse to build the request.
     */
    @POST("api/getStudents")
    Call<JsonObject> getStudents(@Header("Token") String token, @Body JsonObject body);

    @POST("api/searchStudents")
    Call<JsonObject> searchStudents(@Header("Token") String token, @Body JsonObject body);

    @POST("api/getFreeTeachers")
    Call<JsonObject> getFreeTeachers(@Header("Token") String token, @Body JsonObject body);

    @POST("api/getGenericContacts")
    Call<JsonObject> getGenericContacts(@Header("Token") String token, @Body JsonObject body);

    @POST("api/getClassResults")
    Call<JsonObject> getClassResults(@Header("Token") String token, @Body JsonObject body);

    @POST("api/getTermClassResults")
    Call<JsonObject> getTermClassResults(@Header("Token") String token, @Body JsonObject body);

    @POST("api/getAllTests")
    Call<JsonObject> getAllTests(@Header("Token") String token, @Body JsonObject body);

    @POST("api/getTermAllTests")
    Call<JsonObject> getTermAllTests(@Header("Token") String token, @Body JsonObject body);

    /**
     * The new and old password fields travel in the JSON body of a POST, like every other call
     * here.
     */
    @POST("api/changePassword")
    Call<JsonObject> changePassword(@Header("Token") String token, @Body JsonObject body);
}
