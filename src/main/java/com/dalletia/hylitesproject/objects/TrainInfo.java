/*
 * Plain record of a train's number, name, status, time and platform, each an empty string by
 * default.
 */
package com.dalletia.hylitesproject.objects;

public class TrainInfo
{
    public String trainNumber = "";
    public String trainName = "";
    public String status = "";
    public String time = "";
    public String platform = "";

}
