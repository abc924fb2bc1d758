/*
 * Declares the v5 endpoints as Retrofit methods returning RxJava Singles. Relative paths are
 * resolved against the base URL, and JSON bodies go through the shared Gson settings.
 */
package com.teltanix.slendertone.api;

import com.teltanix.slendertone.api.model.request.NewUser;
import com.teltanix.slendertone.api.model.request.RequestMotivation;
import com.teltanix.slendertone.api.model.request.RequestProfile;
import com.teltanix.slendertone.api.model.request.RequestProfileDeletion;
import com.teltanix.slendertone.api.model.request.RequestProgramme;
import com.teltanix.slendertone.api.model.request.RequestSession;
import com.teltanix.slendertone.api.model.response.Response;
import com.teltanix.slendertone.database.Motivation;
import com.teltanix.slendertone.database.Profile;
import com.teltanix.slendertone.database.Programme;
import com.teltanix.slendertone.database.Session;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Single;

/**
 * Slendertone API Web Service Interface
 */
public interface SlendertoneApiService {

    @POST("profile/")
    Single<Profile> postCreateNewUser(@Body NewUser body);

    @GET("profile/")
    Single<Profile> getProfile();

    @PUT("profile/")
    Single<Profile> putProfile(@Body RequestProfile body);

    /**
     * Because the signature header is supplied here, the authentication interceptor skips its own
     * signing, since it only signs requests that lack this header; it still adds the Authorization
     * header.
     */
    @PUT("profile/picture/")
    Single<Response> putAvatar(@Header("X-Slendertone-Sig") String signature, @Body RequestBody file);

    @GET("avatar/{avatar_name}/")
    Single<Response> getAvatar(@Path("avatar_name") String avatarName);

    /**
     * A HEAD response has no body, so only the success or failure of the Single carries
     * information.
     */
    @HEAD("avatar/")
    Single<Void> headAvatar();

    @GET("checkUsername/{username}/")
    Single<Response> getCheckUsername(@Path("username") String username);

    /**
     * The Object result leaves the body untyped, so Gson yields generic maps and lists.
     */
    @GET("program/{programId}/")
    Single<Object> getProgram(@Path("programId") int programId);

    @POST("programme/")
    Single<Programme> postProgramme(@Body RequestProgramme body);

    @POST("motivation/")
    Single<Motivation> postMotivation(@Body RequestMotivation body);

    @GET("sessions/")
    Single<List<Session>> getSessions();

    @POST("sessions/")
    Single<Session> postSession(@Body RequestSession body);

    @POST("profile/rtbf/")
    Single<Response> requestProfileDeletion(@Body RequestProfileDeletion requestProfileDeletion);

    /**
     * The client's reset interceptor re-encodes the e-mail address and rebuilds this URL before
     * the request is signed.
     */
    @GET("password/reset/{emailAddress}/")
    Single<Response> getPasswordReset(@Path("emailAddress") String emailAddress);
}
