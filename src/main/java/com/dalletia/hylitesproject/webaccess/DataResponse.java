package com.dalletia.hylitesproject.webaccess;

/**
 * The result of one request sent through VolleyHelper: the reply body as a String, or the
 * VolleyError when isError is set, tagged with the method that asked for it.
 */
public class DataResponse
{
    public ServiceMethods method;
    public boolean isError;
    public Object data;

    public DataResponse(ServiceMethods method, boolean isError, Object data)
    {
        this.method = method;
        this.isError = isError;
        this.data = data;
    }
}
