/*
 * Builds the request URL and request type for each ServiceMethods key. The three station keys
 * append language, status and time parameters from a map. The live feed returns a fixed URL, and
 * the two directions keys append origin and destination coordinates. getRequestedURL can redirect
 * any URL to one server named by a system property. getRequestType gives 1 for every listed key,
 * which VolleyHelper.getData sends as a GET; 2 would send a POST.
 */
package com.dalletia.hylitesproject.webaccess;

import android.util.Log;

import java.util.Map;

/*
 * ServiceURLs are used to hold the Web Services information
 * */
public class ServiceURLs
{

    public static String secunderabad_base_url = "http://203.0.113.10:8085/tadsc/getDataSc.jsp?";
    public static String hyderabad_base_url = "http://203.0.113.10:8085/tadsc/getDataHyb.jsp?";
    public static String kachiguda_base_url = "http://203.0.113.20:8084/tadsc/getDataKcg.jsp?action=gettad";
    private static String mmts_live_url = "https://live-feed.example/api/live.train?token=YOUR_API_TOKEN";
    private static String route_distance_base_url = "http://maps.googleapis.com/maps/api/directions/json?origin=";
    private static String routemap_base_url = "http://maps.google.com/maps/api/directions/json?origin=";

    public static String getRequestedURL(ServiceMethods key, Map<String, String> map)
    {
        // The hylites.services.url property (scheme://host:port) points every URL at one server,
        // keeping path and query; unset, the URLs stay as they are.
        String url = getServiceURL(key, map);
        String server = System.getProperty("hylites.services.url");
        return (url == null || server == null) ? url : server + url.replaceFirst("^[a-z]+://[^/]+", "");
    }

    private static String getServiceURL(ServiceMethods key, Map<String, String> map)
    {

        // Stays empty when a station key gets a null map, so the bare base URL is returned.
        String url_append_string = "";

        switch (key)
        {
            case SECUNDERABAD_METHOD:
                if (map != null)
                {
                    String request_time = map.get("current_time");
                    String language_type = map.get("language");
                    String current_status_type = map.get("status");
                    // A missing key yields the text "null". For example, language en, status 1 and
                    // time 10:30 give "&l=en&s=1&t=10:30", added after the base URL's "?".
                    url_append_string = "&l=" + language_type + "&s=" + current_status_type + "&t=" + request_time;
                }
                Log.v("secunderabad", secunderabad_base_url + url_append_string);

                return secunderabad_base_url + url_append_string;

            case HYDERABAD_METHOD:
                if (map != null)
                {
                    String request_time = map.get("current_time");
                    String language_type = map.get("language");
                    String current_status_type = map.get("status");
                    url_append_string = "&l=" + language_type + "&s=" + current_status_type + "&t=" + request_time;
                }

                Log.v("hyderabad", hyderabad_base_url + url_append_string);

                return hyderabad_base_url + url_append_string;

            case KACHIGUDA_METHOD:
                if (map != null)
                {
                    String request_time = map.get("current_time");
                    String language_type = map.get("language");
                    String current_status_type = map.get("status");
                    url_append_string = "&l=" + language_type + "&s=" + current_status_type + "&t=" + request_time;
                }
                Log.v("kachiguda", kachiguda_base_url + url_append_string);

                // Here the parameters follow the fixed action=gettad parameter.
                return kachiguda_base_url + url_append_string;

            case MMTS_LIVE_FEED:
                // Fixed URL; the map is ignored.
                return mmts_live_url;
            case GET_ROUTE_DISTANCE:
                // Needs a non-null map, unlike the station keys. For example, 17.4, 78.5 to 17.38,
                // 78.48 gives "17.4,78.5&destination=17.38,78.48&sensor=false" after "origin=".
                url_append_string = map.get("cur_lat") + "," +
                        map.get("cur_long") + "&" + "destination=" +
                        map.get("dest_lat") + "," +
                        map.get("dest_long") + "&sensor=false";
                return route_distance_base_url + url_append_string;

            case ROUTE_MAP_METHOD:
                // Same coordinate pattern, ending in sensor=true and walking mode.
                url_append_string = map.get("cur_lat") + "," +
                        map.get("cur_long") + "&" + "destination=" +
                        map.get("dest_lat") + "," +
                        map.get("dest_long") + "&sensor=true&mode=walking";
                return routemap_base_url + url_append_string;

            default:
                return null;

        }
    }

    public static int getRequestType(ServiceMethods key)
    {
        // Checked first because switching on a null enum throws NullPointerException.
        if (key == null)
        {
            return 0;
        }
        switch (key)
        {
            case SECUNDERABAD_METHOD:
                return 1;

            case HYDERABAD_METHOD:
                return 1;

            case KACHIGUDA_METHOD:
                return 1;

            case MMTS_LIVE_FEED:
                return 1;

            case GET_ROUTE_DISTANCE:
                return 1;

            case ROUTE_MAP_METHOD:
                return 1;
        }
        // Reached only by a key not listed above; VolleyHelper sends no request for 0.
        return 0;
    }
}
