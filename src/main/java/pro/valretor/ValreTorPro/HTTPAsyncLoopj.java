/*
 * Wraps one AsyncHttpClient and prefixes each relative path with a base URL before sending a GET
 * or POST; responses go to the handler passed in. The no-argument constructor keeps the built-in
 * base, the other replaces it.
 */
package pro.valretor.valreTorPro;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class HTTPAsyncLoopj {
    private String BASE_URL = "http://roadbook-host.example/" ;

    public AsyncHttpClient client = new AsyncHttpClient() ;

    public HTTPAsyncLoopj (String baseurl) {
        BASE_URL = baseurl ;
    }

    public HTTPAsyncLoopj () {
    }

    public void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.get(getAbsoluteUrl(url), params, responseHandler);
    }

    public void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.post(getAbsoluteUrl(url), params, responseHandler);
    }

    /**
     * Plain concatenation, so the base must end with a slash when the relative path does not start
     * with one.
     */
    private String getAbsoluteUrl(String relativeUrl) {
        return BASE_URL + relativeUrl;
    }
}
