/*
 * Retrofit interface that POSTs a CustomerDetail as the request body to getcustomerinfo and
 * expects a CustomerDetail back.
 */
package com.teldalix.weborderapp.RetrofitImplementation;

import com.teldalix.weborderapp.Classes.CustomerDetail;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface APIService
{
    @POST("getcustomerinfo")
    Call<CustomerDetail> savePost ( @Body CustomerDetail customerDetail );

}
