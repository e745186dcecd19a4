package com.teldalix.weborderapp.RetrofitImplementation;

public class ApiUtils
{

    public static final String BASE_URL = "https://203.0.113.10/V1OnlineSyncService/V1OnlineSyncService.svc/";
    private ApiUtils()
    {

    }

    public static APIService getAPIService() {

        return RetrofitClient.getClient(BASE_URL).create(APIService.class);
    }
}
