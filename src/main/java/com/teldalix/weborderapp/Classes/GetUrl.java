/*
 * Sends HTTP requests with OkHttp and returns the response body as a string, reporting failure
 * through the static message field instead of throwing. httpGet and post each make one blocking
 * call: they clear message, execute, and return the body only on status 200; otherwise they return
 * the empty string with message set. postAsync makes the same kind of POST on the calling thread
 * but streams the body in 4096-byte chunks, writing status text and percentages to syncClass.mDOM
 * and refreshing through synchronizeView.UpdateAdapter. Every call gets a new client from
 * getOkHttpClient, and because message is one static field it holds the outcome of whichever call
 * finished last.
 */
package com.teldalix.weborderapp.Classes;

import android.util.Log;

import com.teldalix.weborderapp.AdapterCollection.DownloadOptionAdapter;
import com.teldalix.weborderapp.GlobalParameter;
import com.teldalix.weborderapp.SynchronizeView;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.HttpUrl;

public class GetUrl {

    /**
     * Outcome text of the last request. Each request method first sets it to null, so null after a
     * call means the body was read. "Try again" means a non-200 status, and anything else is a
     * timeout notice or an exception's message, which may itself be null.
     */
    public static String message = "";
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    HostnameVerifier hostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {

            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    /**
     * Issues a GET against the AndroidCheckID endpoint on the configured host with fixed query
     * values, and returns the body or "" under the rules described for message.
     */
    public static String httpGet(String regid, String link) {
        String result = "";
        try {
            message = null;

            // The host is read on every call from the system property named by
            // GlobalParameter.HOST_SETTING, with a built-in default used when the property is
            // unset.
            String host = System.getProperty(GlobalParameter.HOST_SETTING, "203.0.113.10");
            HttpUrl.Builder urlBuilder = HttpUrl.parse("https://" + host + "/EsComplaintService/EsComplaintService.svc/AndroidCheckID").newBuilder();

            // The builder encodes the query values, so the final URL ends in
            // AndroidCheckID?acno=1&loginid=user01.
            urlBuilder.addQueryParameter("acno", "1");
            urlBuilder.addQueryParameter("loginid", "user01");


            String url = urlBuilder.build().toString();

            Request request = new Request.Builder()
                    .url(url)
                    .build();


            OkHttpClient client = getOkHttpClient();
            Response response = client.newCall(request).execute();
            int code = response.code();
            Log.d("ResponceCode..", code + "");
             {
                // Only exactly 200 counts as success; every other code, including other 2xx codes,
                // gives an empty result and "Try again".
                if (response.code() == 200) {
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected code " + response);
                    }
                    result = response.body().string();

                } else {
                    message = "Try again";
                }

            }
        } catch (SocketTimeoutException e) {
            // This handler comes before the general Exception handler because
            // SocketTimeoutException is a subclass of Exception. It covers both the one-minute
            // connect timeout and read timeouts.
            message = "Could not connected with server. Please check your internet connection or try again.";
        } catch (Exception e) {
            message = e.getMessage();
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Sends json as a POST body to the given url and returns the 200 response body, following the
     * same status and error rules as httpGet.
     */
    public static String post(String url, String json) {
        String result = "";
        try {
            message = null;

            RequestBody body = RequestBody.create(JSON, json);
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();

            OkHttpClient client = getOkHttpClient();
            Response response = client.newCall(request).execute();
            int code = response.code();
            Log.d("ResponceCode..", code + "");
             {
                if (response.code() == 200) {
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected code " + response);
                    }
                    result = response.body().string();

                } else {
                    message = "Try again";

                }
            }
        } catch (SocketTimeoutException e) {
            message = "Could not connected with server. Please check your internet connection or try again.";
        } catch (Exception e) {
            message = e.getMessage();
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds a fresh client on each call whose TLS sockets check server certificates against the
     * platform's default trust store. Any setup failure is rethrown as a RuntimeException, which
     * the request methods' general catch turns into message text.
     */
    public static OkHttpClient getOkHttpClient() {
        try {
            // The platform's trust managers: the server's certificate chain must be trusted
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            final SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, new java.security.SecureRandom());

            // Create an ssl socket factory with these trust managers
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            // OkHttp's own host name verification stays in force
            OkHttpClient okHttpClient = new OkHttpClient();
            // Only the connect timeout is changed; read and write timeouts keep the library
            // defaults.
            okHttpClient.setConnectTimeout(1, TimeUnit.MINUTES);
            okHttpClient.setSslSocketFactory(sslSocketFactory);
            return okHttpClient;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Blocking POST that also drives a progress display. It writes status text and a percentage
     * into syncClass.mDOM, calls synchronizeView.UpdateAdapter after each update and sets
     * mDOM.mStatus to 1 or 0. It returns the decoded body only when the read loop ends without an
     * exception.
     */
    public String postAsync(String url, String json, DownloadOptionAdapter adapter, SynchronizeView.SyncClass syncClass, SynchronizeView synchronizeView) {
        String result = "";
        try {
            message = null;

            RequestBody body = RequestBody.create(JSON, json);
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();

            syncClass.mDOM.setStatusControl("Connecting...");
            synchronizeView.UpdateAdapter();
            OkHttpClient client = getOkHttpClient();
            Response response = client.newCall(request).execute();
            {
                if (response.code() == 200) {

                    syncClass.mDOM.setStatusControl("Receiving Data...");
                    synchronizeView.UpdateAdapter();
                    InputStream is = null;
                    result = "";
                    long total = 0;
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    try {
                        is = response.body().byteStream();
                        long fileLength = response.body().contentLength();
                        byte[] buffer = new byte[4096];
                        int readBytes = 0;
                        while (((readBytes = is.read(buffer)) != -1)) {
                            total += readBytes;
                            syncClass.mDOM.setStatusControl("Downloading...");
                            // Percent of the announced length: for example, 4096 bytes read of
                            // 10000 gives 4096*100/10000 = 40. Because total is a long, the
                            // multiplication does not overflow int for large bodies.
                            syncClass.mDOM.setProgressValue((int) (total * 100 / fileLength));
                            syncClass.mDOM.setCurrentValue(0);
                            syncClass.mDOM.setMaxValue(0);
                            synchronizeView.UpdateAdapter();
                            if (readBytes > 0) {
                                bytes.write(buffer, 0, readBytes);
                            }
                            // Checked after the chunk is stored, so a stop keeps everything read
                            // so far. The loop then exits to the decode below, and that partial
                            // text is returned with mStatus 1.
                            if (synchronizeView.mActivityClosing) {
                                syncClass.mDOM.setStatusControl("Stopped...");
                                break;
                            }
                        }
                        // Decoded whole, so a character split between two reads stays intact
                        result = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
                        syncClass.mDOM.mStatus = 1;
                        return result;
                    } catch (Exception e) {
                        // A failed read clears the result and sets mStatus to 0, then falls
                        // through to the final return of "".
                        syncClass.mDOM.mStatus = 0;
                        result = "";
                        syncClass.mDOM.setStatusControl("Error Receiving Data...");
                        synchronizeView.UpdateAdapter();
                    } finally {
                        if (is != null) {
                            is.close();
                        }
                    }
                } else {
                    // Unlike the read-error branch, this path sets the status text and mStatus
                    // without calling UpdateAdapter.
                    syncClass.mDOM.mStatus = 0;
                    result = "";
                    syncClass.mDOM.setStatusControl("Error Receiving Data...");
                    message = "Try again";
                }
            }
        } catch (SocketTimeoutException e) {
            message = "Could not connected with server. Please check your internet connection or try again.";
        } catch (Exception e) {
            message = e.getMessage();
            e.printStackTrace();
        }
        // Reached by every path except the completed read loop, so the method returns "" for a
        // non-200 status, a read error or an exception.
        return "";
    }
}
