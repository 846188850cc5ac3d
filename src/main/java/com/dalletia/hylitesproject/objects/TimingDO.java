/*
 * Serializable record of source and destination times, a train number and two int ids.
 */
package com.dalletia.hylitesproject.objects;

import java.io.Serializable;

public class TimingDO implements Serializable {

    public String srcTime;
    public String desTime;
    public String trainNumber;
    public int lcid;
    public int trid;
}
