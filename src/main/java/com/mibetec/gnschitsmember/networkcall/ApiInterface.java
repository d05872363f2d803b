/*
 * Declares Retrofit POST calls that each send a Gson JsonObject as the request body.
 */
package com.mibetec.gnschitsmember.networkcall;

import com.google.gson.JsonObject;
import com.mibetec.gnschitsmember.models.MemberRecInsertModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiInterface {

    /**
     * Only this call is parsed into a model; the others return raw JSON.
     */
    @POST("MemberReceiptInsert")
    Call<MemberRecInsertModel> dbdata(@Body JsonObject jsonObject);

    @POST("GenerateChecksum")
    Call<JsonObject> getChecksumHash(@Body JsonObject jsonObject);
    @POST("PaymentResponse")
    Call<JsonObject> response(@Body JsonObject jsonObject);

}
