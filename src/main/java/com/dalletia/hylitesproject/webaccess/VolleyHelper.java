package com.dalletia.hylitesproject.webaccess;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

import org.json.JSONObject;

public class VolleyHelper
{
    private RequestQueue queue;
    /**
     * Set on each getData call. Each request keeps the value it was sent with, so its reply is
     * tagged with its own method even when later calls change this field.
     */
    private ServiceMethods method;

    public VolleyHelper(RequestQueue queue)
    {
        this.queue = queue;
    }

    /*
     * Get Data from API
     * */
    public void getData(ServiceMethods method,
                        Map<String, String> map,
                        DataListener dataListener)
    {
        Log.v("getData","getData called");
        this.method = method;
        String url = ServiceURLs.getRequestedURL(method, map);
        int request_type = ServiceURLs.getRequestType(method);
        if (request_type == 1)
        {
            dataFromGetRequest(url, dataListener);
        }
        else if (request_type == 2)
        {
            dataFromPostRequest(url, map, dataListener);
        }
    }
    /*
     *
     * This used to make POST REQUEST to the server..
     *
     * */
    public void dataFromPostRequest(String url,
                                    final Map<String, String> Params,
                                    final DataListener dataListener)
    {
        // The url must not be null. Only spaces are escaped, and other characters pass unchanged.
        url = url.replace(" ", "%20");
        Log.v("dataFromPostRequest","dataFromPostRequest called " + url);
        final ServiceMethods method = this.method;
        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        Log.v("onResponse","onResponse called " + response);
                        DataResponse dataResponse = new DataResponse(method,false, response);
                        dataListener.onDataReceived(dataResponse);
                        Log.d("Response", response);
                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                DataResponse dataResponse = new DataResponse(method,true, error);
                dataListener.onError(dataResponse);
                Log.e("Error.Response", error.toString());
            }
        })
        {
            @Override
            protected Map<String, String> getParams()
            {
                // Volley sends this map as the form-encoded POST body.
                return Params;
            }
        };

        // Add the request to the RequestQueue.
        queue.add(stringRequest);
    }
    /*
     *
     * This used to make GET REQUEST to the server..
     *
     * */
    void dataFromGetRequest(String url, final DataListener dataListener)
    {
        // Query string is left out of the log since it may carry an API token
        Log.e("pvr url", "" + url.split("\\?")[0]);
        url = url.replace(" ", "%20");
        final ServiceMethods method = this.method;
        // JsonObjectRequest accepts only a JSON object reply. An array or non-JSON body goes to
        // the error listener.
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse(JSONObject response)
                    {
                        // The listener gets the object re-serialized with toString, not the raw
                        // reply text.
                        DataResponse dataResponse = new DataResponse(method,false, response.toString());
                        dataListener.onDataReceived(dataResponse);
                        Log.e("pvr response", "" + response.toString());

                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                DataResponse dataResponse = new DataResponse(method,true, error);
                dataListener.onError(dataResponse);
            }
        });

        queue.add(stringRequest);
    }
}
