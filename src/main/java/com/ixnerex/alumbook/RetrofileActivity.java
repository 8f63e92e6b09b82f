/*
 * Shows the linked_screen layout and fires one asynchronous Retrofit call, getPositionByZip with
 * "3", through the ApiClient client. The reply is only printed to standard output, failures are
 * ignored, and nothing on screen depends on the result.
 */
package com.ixnerex.alumbook;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RetrofileActivity extends AppCompatActivity {
    String s="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.linked_screen);
        ApiInterface ap= ApiClient.getClient().create(ApiInterface.class);
        ap.getPositionByZip("3").enqueue(new Callback<RetrofitPojo>(){
            @Override
            public void onResponse(Call<RetrofitPojo> call, Response<RetrofitPojo> response) {
    System.out.println("responseValues:"+response.toString());
            }
            @Override
            public void onFailure(Call<RetrofitPojo> call, Throwable t) {

            }
        });
    }
}
