/*
 * Builds the Retrofit service for the sync API, letting a system property override the host part
 * of the fixed base URL.
 */
package com.teldalix.weborderapp.RetrofitImplementation;

import com.teldalix.weborderapp.GlobalParameter;

public class ApiUtils
{

    public static final String BASE_URL = "https://203.0.113.10/V1OnlineSyncService/V1OnlineSyncService.svc/";
    private ApiUtils()
    {

    }

    public static APIService getAPIService() {

        String host = System.getProperty(GlobalParameter.HOST_SETTING);
        // When the property is set, only the host text in BASE_URL is replaced; the https scheme
        // and the service path stay unchanged.
        String baseUrl = host == null ? BASE_URL : BASE_URL.replace("203.0.113.10", host);
        return RetrofitClient.getClient(baseUrl).create(APIService.class);
    }
}
