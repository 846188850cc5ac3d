/*
 * Serializable record of stn_id and three station-name strings, each defaulting to an empty
 * string.
 */
package com.dalletia.hylitesproject.objects;

import java.io.Serializable;

public class LocationDO implements Serializable
{
    public int stn_id;
    public String eng_stn = "";
    public String tel_stn = "";
    public String hin_stn = "";

}
