/*
 * Serializable named location holding a double array and two distances; neither constructor sets
 * lat_id or the distances, which stay 0 until assigned.
 */
package com.dalletia.hylitesproject.objects;

import java.io.Serializable;

public class GpsLocationDO implements Serializable {

    public int lat_id;
    public String locName;
    public double[] lats;
    public double route_distance;
    public double line_distance;

    public GpsLocationDO() {


    }

    public GpsLocationDO(String locName, double[] lats) {
        this.locName = locName;
        this.lats = lats;
    }

}
