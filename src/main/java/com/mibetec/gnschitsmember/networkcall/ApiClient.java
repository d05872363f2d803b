/*
 * Lazily builds one Retrofit instance for BASE_URL with a Gson converter and gives every caller
 * that same instance.
 */
package com.mibetec.gnschitsmember.networkcall;

import android.content.Context;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * Retrofit needs the base URL to end in "/" so relative endpoint paths resolve under the .svc
     * path.
     */
    public static final String BASE_URL = "http://m.members.example/ChitcareServices.svc/";
    private static Retrofit retrofit = null;

    public static Retrofit getClient(Context context) {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
