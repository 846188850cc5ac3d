/*
 * Keys for each web service; ServiceURLs turns each into a URL and a request type.
 */
package com.dalletia.hylitesproject.webaccess;

public enum ServiceMethods
{
    //Web Services
    SECUNDERABAD_METHOD,
    HYDERABAD_METHOD,
    KACHIGUDA_METHOD,
    MMTS_LIVE_FEED,
    GET_ROUTE_DISTANCE,
    ROUTE_MAP_METHOD;


}
