/*
 * Sends requests on an AsyncTask and passes the response text to the listener on the UI thread,
 * like HTTPCommand but with no Context and no connectivity check. For GET and for the plain
 * postRequest, makeRequest puts the parameters into the URL query, and that POST sends no body.
 * The JSON variants keep mUrlRequest as is and put an array, or two objects, plus the parameters
 * into a JSON body. The listener receives the body only on HTTP 200 and null otherwise, and errors
 * are logged. mUrlRequest is not assigned here and must be set before any request.
 */
package com.pelvevex.libs.network;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HTTPDirect {
    protected String mUrlRequest;
    protected HttpUriRequest mMethod;
    private List<NameValuePair> mParams = new ArrayList<NameValuePair>(2);
    protected String mJsonResult = null;

    public interface NetworkListener {
        void networkRequestCompleted(String value);
    }
    public NetworkListener mListener;
    public void setListener(NetworkListener listener) {
        this.mListener = listener;
    }

    public void postRequest() {
        // Parameters travel in the URL, and the null body makes sendPostRequest attach no entity.
        sendPostRequest(makeRequest(), null);
    }

    public void postRequestJsonArray(String key, JSONArray jsonArray) {
        sendPostRequest(mUrlRequest, makeJsonWithArray(key, jsonArray));
    }

    public void postRequestJsonObject(String key1, JSONObject jsonObject1, String key2, JSONObject jsonObject2) {
        // See makeJsonWith2Oject for how equal keys and parameter names overwrite each other.
        sendPostRequest(mUrlRequest, makeJsonWith2Oject(key1, jsonObject1, key2, jsonObject2));
    }

    public void getRequest() {
        sendGetRequest(makeRequest(), "");
    }

    /**
     * A repeated name is removed and re-added at the end, and the break right after removal avoids
     * a ConcurrentModificationException from the for-each.
     */
    public void addParam(String key, String value) {
        for (NameValuePair fParam : mParams) {
            if (fParam.getName().equals(key)) {
                mParams.remove(fParam);
                break;
            }
        }
        mParams.add(new BasicNameValuePair(key, value));
    }

    public String makeRequest() {
        String results = mUrlRequest;
        for (NameValuePair param : mParams) {
            // The check runs on the growing string, so the first parameter gets '?' unless the
            // base URL already has one, and every later one gets '&'.
            results += (results.contains("?") ? "&" : "?") + param.getName() + "=" + Uri.encode(param.getValue());
        }
        return results;
    }

    /**
     * Objects are put first and then parameters, so a parameter named key1 or key2 replaces that
     * object, and a key2 equal to key1 keeps only jsonObject2. A null key1 throws before key2 is
     * put, and the exception is swallowed, which leaves both objects out.
     */
    public String makeJsonWith2Oject(String key1, JSONObject jsonObject1, String key2, JSONObject jsonObject2) {
        JSONObject json = new JSONObject();
        try {
            json.put(key1, jsonObject1);
            json.put(key2, jsonObject2);
        } catch (JSONException e) {
        }
        for (NameValuePair param : mParams) {
            try {
                json.put(param.getName(), param.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json.toString();
    }

    /**
     * Same layout as makeJsonWith2Oject with one array: a null key drops the array silently, and a
     * parameter named key overwrites it.
     */
    public String makeJsonWithArray(String key, JSONArray jsonArray) {
        JSONObject json = new JSONObject();
        try {
            json.put(key, jsonArray);
        } catch (JSONException e) {
        }
        for (NameValuePair param : mParams) {
            try {
                json.put(param.getName(), param.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json.toString();
    }

    private void sendGetRequest(final String getURL,final String getJson) {
        class SendGetReqAsyncTask extends AsyncTask<String, String, String> {
            @Override
            @SuppressWarnings("deprecation")
            protected String doInBackground(String... params) {
                // Reset on each attempt. With no connectivity check, an offline device surfaces as
                // an exception and a null result.
                mJsonResult = null;
                HttpClient httpclient = new DefaultHttpClient();
                try {
                    HttpGet fGet = new HttpGet(getURL);
                    StringEntity se = new StringEntity(getJson);
                    se.setContentType(new BasicHeader(
                            HTTP.CONTENT_TYPE, "text/plain"));

                    HttpResponse response = httpclient.execute(fGet);
                    String temp = EntityUtils.toString(response.getEntity(), "UTF-8");

                    StatusLine statusLine = response.getStatusLine();
                    mJsonResult = temp;
                    // Non-200 responses are read, discarded and turned into an IOException, so the
                    // catch below logs the reason phrase and null is returned.
                    if (statusLine.getStatusCode() != 200) {
                        mJsonResult = null;
                        response.getEntity().getContent().close();
                        throw new IOException(statusLine.getReasonPhrase());
                    }
                } catch (SocketException e) {
                    // Both handlers log at verbose level under the HTTPCommand tag and fall
                    // through to return null.
                    Log.v("HTTPCommand", String.format("---------- Socket error : %s", e.toString()));
                } catch (Exception e) {
                    Log.v("HTTPCommand", String.format("---------- Error : %s", e.toString()));
                }
                return mJsonResult;
            }

            @Override
            protected void onPostExecute(String _result) {
                super.onPostExecute(_result);
                if (mListener != null) {
                    mListener.networkRequestCompleted(_result);
                }
            }
        }
        SendGetReqAsyncTask sendGetReqAsyncTask = new SendGetReqAsyncTask();
        sendGetReqAsyncTask.execute(getURL, getJson);
    }

    private void sendPostRequest(final String postURL, final String postJson) {
        class SendPostReqAsyncTask extends AsyncTask<String, String, String> {
            @Override
            protected String doInBackground(String... params) {
                mJsonResult = null;
                HttpClient httpclient = new DefaultHttpClient();
                try {
                    // The given URL is used as is; a JSON text, when given, is the body
                    HttpPost post = new HttpPost(postURL);
                    // postRequest passes null and sends a POST with no body; the JSON variants
                    // send their text as application/json.
                    if (postJson != null) {
                        StringEntity se = new StringEntity(postJson);
                        se.setContentType(new BasicHeader(
                                HTTP.CONTENT_TYPE,
                                "application/json"));
                        post.setEntity(se);
                    }
                    HttpResponse response = httpclient.execute(post);
                    String temp = EntityUtils.toString(response.getEntity(), "UTF-8");
                    // Logged before the status check, so error bodies are logged too.
                    Log.i("tag", temp);
                    StatusLine statusLine = response.getStatusLine();
                    mJsonResult = temp;
                    if (statusLine.getStatusCode() != 200) {
                        mJsonResult = null;
                        response.getEntity().getContent().close();
                        throw new IOException(statusLine.getReasonPhrase());
                    }
                } catch (SocketException e) {
                    Log.v("HTTPCommand", String.format("---------- Socket error : %s", e.toString()));
                } catch (Exception e) {
                    Log.v("HTTPCommand", String.format("---------- Error : %s", e.toString()));
                }
                return mJsonResult;
            }

            @Override
            protected void onPostExecute(String _result) {
                super.onPostExecute(_result);
                // Runs on the UI thread. The listener is read at completion, and a null listener
                // drops the result.
                if (mListener != null) {
                    mListener.networkRequestCompleted(_result);
                }
            }
        }
        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute(postURL, postJson);
    }
}
