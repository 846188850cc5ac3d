/*
 * One stop on a route: a station id, its time and its LocationDO.
 */
package com.dalletia.hylitesproject.objects;

public class TrainRouteDO
{
    public int stnId;
    public String time;
    public LocationDO loc;

}
