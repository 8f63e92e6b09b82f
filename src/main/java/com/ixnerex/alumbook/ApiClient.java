/*
 * Builds the Retrofit instance on the first getClient call, with Gson converting request and
 * response bodies, and returns that same instance on every later call.
 */
package com.ixnerex.alumbook;

import com.ixnerex.helpers.Utils;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of ApiInterface, on the app's server base address.
 */
public class ApiClient {

    private static Retrofit retrofit = null;

    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(Utils.MasterUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
