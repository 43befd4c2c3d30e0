/*
 * Collects named string parameters and sends them on an AsyncTask, either as a URL-encoded GET
 * query or as a JSON object POST body, then hands the response text to the listener on the UI
 * thread. mUrlRequest and mContext are protected and not assigned here, so a subclass or
 * same-package code must set them before any request. Every request first checks connectivity:
 * offline yields the NetworkInAvailable keyword, an HTTP 200 yields the body, and anything else
 * yields null. All tasks started from one instance share mParams and mJsonResult.
 */
package com.pelvevex.libs.network;

import android.content.Context;
import android.os.AsyncTask;

import com.pelvevex.libs.utils.KeyWordUtils;
import com.pelvevex.libs.utils.Utils;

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
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HTTPCommand {
    protected Context mContext;
    protected String mUrlRequest;
    protected HttpUriRequest mMethod;
    /**
     * Keeps insertion order; addParam keeps names unique.
     */
    private List<NameValuePair> mParams = new ArrayList<NameValuePair>(2);
    protected String mJsonResult = null;

    public interface NetworkListener {
        void networkRequestCompleted(String value);
    }
    /**
     * Read when a task finishes, not when it starts, so replacing it mid-request redirects that
     * result; null means results are dropped.
     */
    public NetworkListener mListener;
    public void setListener(NetworkListener listener) {
        this.mListener = listener;
    }

    public void postRequest() {
        sendPostRequest(mUrlRequest, makeJson());
    }

    /**
     * The body is the array under key plus every parameter; see makeJsonWithArray for key clashes.
     */
    public void postRequestJsonArray(String key, JSONArray jsonArray) {
        sendPostRequest(mUrlRequest, makeJsonWithArray(key, jsonArray));
    }

    public void getRequest() {
        String fQuery = URLEncodedUtils.format(mParams, "UTF-8");
        sendGetRequest(fQuery.isEmpty() ? mUrlRequest : mUrlRequest + (mUrlRequest.contains("?") ? "&" : "?") + fQuery, makeJson());
    }

    /**
     * Replaces by moving: adding a=1, b=2, then a=3 leaves [b=2, a=3], so the order follows the
     * latest write.
     */
    public void addParam(String key, String value) {
        for (NameValuePair fParam : mParams) {
            if (fParam.getName().equals(key)) {
                // Breaking right after the removal matters, because continuing the for-each over a
                // modified ArrayList would throw ConcurrentModificationException.
                mParams.remove(fParam);
                break;
            }
        }
        mParams.add(new BasicNameValuePair(key, value));
    }

    /**
     * Every value is stored as a string, e.g. [n=5] gives {"n":"5"}. A null value leaves the key
     * out, and a null name throws JSONException, which is printed and skipped.
     */
    public String makeJson() {
        JSONObject json = new JSONObject();
        for (NameValuePair param : mParams) {
            try {
                json.put(param.getName(), param.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json.toString();
    }

    public String makeJsonWithArray(String key, JSONArray jsonArray) {
        JSONObject json = new JSONObject();
        try {
            json.put(key, jsonArray);
        } catch (JSONException e) {
        }
        // Parameters are put after the array, so a parameter with the same name as key replaces
        // it.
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
            protected String doInBackground(String... params) {
                // Offline is reported with a keyword string rather than null, so the listener can
                // tell it apart from a failed request.
                if (!Utils.isNetworkAvailable(mContext)) {
                    return KeyWordUtils.NetworkInAvailable;
                }
                // Cleared before each attempt so that a failure cannot return an earlier response.
                mJsonResult = null;
                HttpClient httpclient = new DefaultHttpClient();
                try {
                    HttpGet fGet = new HttpGet(getURL);
                    StringEntity se = new StringEntity(getJson);
                    se.setContentType(new BasicHeader(
                            HTTP.CONTENT_TYPE, "application/xml"));
                    if (getURL.contains("vietbao.vn")) {
                        se.setContentEncoding("gzip");
                    }

                    HttpResponse response = httpclient.execute(fGet);
                    String temp = "";
                    // This site's responses are decoded as ISO-8859-1, all others as UTF-8
                    if (!getURL.contains("congan.com.vn")) {
                        temp = EntityUtils.toString(response.getEntity(), "UTF-8");
                    } else {
                        temp = EntityUtils.toString(response.getEntity(), "ISO-8859-1");
                    }

                    StatusLine statusLine = response.getStatusLine();
                    mJsonResult = temp;
                    // The body is read before the status is checked. For any code other than 200
                    // the body is discarded, the stream is closed, and the thrown IOException is
                    // caught below, leaving null.
                    if (statusLine.getStatusCode() != 200) {
                        mJsonResult = null;
                        response.getEntity().getContent().close();
                        throw new IOException(statusLine.getReasonPhrase());
                    }
                } catch (SocketException e) {
                } catch (Exception e) {
                }
                // Only an HTTP 200 reaches here with a body; any exception, including a failed
                // read, returns null.
                return mJsonResult;
            }

            @Override
            protected void onPostExecute(String _result) {
                super.onPostExecute(_result);
                // Runs on the UI thread, so the listener may update views directly.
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
                if (!Utils.isNetworkAvailable(mContext)) {
                    return KeyWordUtils.NetworkInAvailable;
                }
                mJsonResult = null;
                HttpClient httpclient = new DefaultHttpClient();
                try {
                    HttpPost post = new HttpPost(postURL);
                    StringEntity se = new StringEntity(postJson);
                    se.setContentType(new BasicHeader(
                            HTTP.CONTENT_TYPE,
                            "application/json"));
                    // The JSON text from makeJson or makeJsonWithArray travels as the body; the
                    // response is always decoded as UTF-8.
                    post.setEntity(se);
                    HttpResponse response = httpclient.execute(post);
                    String temp = EntityUtils.toString(response.getEntity(), "UTF-8");
                    StatusLine statusLine = response.getStatusLine();
                    mJsonResult = temp;
                    if (statusLine.getStatusCode() != 200) {
                        mJsonResult = null;
                        response.getEntity().getContent().close();
                        throw new IOException(statusLine.getReasonPhrase());
                    }
                } catch (SocketException e) {
                } catch (Exception e) {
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
        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute(postURL, postJson);
    }
}
