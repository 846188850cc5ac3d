/*
 * Receives a DataResponse from a web request, on success or on error.
 */
package com.dalletia.hylitesproject.webaccess;

public interface DataListener {

    public void onDataReceived(DataResponse response);

    public void onError(DataResponse response);
}
