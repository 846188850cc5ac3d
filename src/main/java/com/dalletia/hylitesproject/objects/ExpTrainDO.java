/*
 * Serializable record of one train's number, name, source, destination, time and status, each
 * starting as an empty string.
 */
package com.dalletia.hylitesproject.objects;

import java.io.Serializable;

public class ExpTrainDO implements Serializable {

    public String trainNumber = "";
    public String trainName = "";
    public String trainSrc = "";
    public String trainDest = "";
    public String trainTime = "";
    public String trainStatus = "";

}
