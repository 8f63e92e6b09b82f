/*
 * Retrofit service definitions: each method returns a Call that the caller executes. getUsers
 * takes the full URL at call time, and savePost sends user_id as a form field.
 */
package com.ixnerex.alumbook;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiInterface {
    @GET("http://campus-directory.example/l/resource/ios_v_2.0/activejobs.php?user_id=")
    Call<RetrofitPojo> getPositionByZip( @Query("user_id") String zip);

    @GET
    Call<RetrofitPojo> getUsers(@Url String url);

    @POST("login")
    Call<Result> userLogin(@Body Result result);

    @FormUrlEncoded
    @POST("/posts")
    Call<RetrofitPojo> savePost(@Field("user_id") String title);
}
