/*
 * Sends form-encoded POST requests through a single shared Volley queue and passes each response
 * body to a VNetResponse callback. When progress is requested, execute adds a ViewStub to the
 * container that the callback's loader() returns, inflates the loader layout into it, and hides it
 * again when the request succeeds or fails. Only success reaches the callback; a failure is logged
 * and nothing else.
 */
package com.lansato;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prinerex.R;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

public class NetworkCalls
{
    public static final String SERVICE_URL = "https://ads-service.example/ads-manager/api/";
    public static final String TAG = "__DATA__";
    public static String A_GET_ADS = "GET_ADS", A_GET_AD_SNIPPET = "GET_AD_SNIPPET", A_SEND_CLICK = "TRACK_CLICKS";
    /**
     * execute posts every request to this one address; only the params change between calls.
     */
    public static String url = SERVICE_URL + "webservices.php";
    // One queue, with its cache and worker threads, serves every call of the process.
    private static RequestQueue queue;
    /**
     * Set only when a response arrives, just before output is called.
     */
    private VNetResponse vNetResponse;
    private Context context;
    /**
     * The callbacks read this field rather than a local, so they hide whichever stub the latest
     * execute on this instance created.
     */
    private ViewStub viewStub;

    /**
     * The context is needed both to build the progress stub and to create the shared queue on
     * first use.
     */
    public NetworkCalls(Context context)
    {
        this.context = context;
    }

    /**
     * Leaves context null, so execute can then only work with showProgress false and a queue
     * already created by another instance.
     */
    public NetworkCalls()
    {

    }
    public void execute(final Map<String, String> params, final VNetResponse output, final boolean showProgress)
    {
        if (showProgress)
        {
            viewStub = new ViewStub(context);
            View loader = output.loader();
            if (loader != null)
            {
                // Only RelativeLayout and LinearLayout containers get the stub; the stub is
                // centered in either one.
                if (loader instanceof RelativeLayout)
                {
                    ((RelativeLayout) loader).addView(viewStub);
                    // The params go on the stub before inflate, and inflate passes them on to the
                    // loader.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    viewStub.setLayoutParams(layoutParams);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                }
                if (loader instanceof LinearLayout)
                {
                    ((LinearLayout) loader).addView(viewStub);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    viewStub.setLayoutParams(layoutParams);
                    layoutParams.gravity = Gravity.CENTER;
                }
            }
            // Inflate needs the stub to have a parent, so showProgress requires loader() to return
            // one of the two supported containers, or ViewStub throws IllegalStateException.
            viewStub.setLayoutResource(R.layout.view_loader);
            viewStub.inflate();
        }
        // Volley delivers both callbacks on the main thread, which is why they can change view
        // visibility directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                Log.e(TAG,response);
                vNetResponse = output;
                vNetResponse.output(response);
                if (showProgress)
                {
                    // After inflate, setting the stub's visibility applies to the loader view it
                    // inflated.
                    if (viewStub != null)
                    {
                        viewStub.setVisibility(View.GONE);
                    }
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // On failure the caller's output is never invoked, so callers get no signal beyond
                // the hidden loader.
                error.printStackTrace();
                VolleyLog.d(TAG, error.getLocalizedMessage());

                if (showProgress)
                {
                    if (viewStub != null)
                    {
                        viewStub.setVisibility(View.GONE);
                    }
                }
            }
        })
        {
            @Override
            protected Map<String, String> getParams()
            {
                // Volley encodes the returned map as the form body of the POST.
                Log.d(TAG, params.toString());
                return params;
            }

        };
        // Every request shares this tag, so cancelling by it would cancel all pending calls.
        stringRequest.setTag("Tag");
        // Disabling the cache makes each call reach the server instead of reusing a stored
        // response.
        stringRequest.setShouldCache(false);
        // The queue is created once per process from the first caller's context and then reused by
        // every instance.
        if (queue == null)
        {
            queue = Volley.newRequestQueue(context);
        }
        queue.add(stringRequest);
    }


}
