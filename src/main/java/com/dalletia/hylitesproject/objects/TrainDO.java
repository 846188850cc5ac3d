/*
 * Serializable train record whose natural order follows the numeric value of status, with
 * accessors only for railwayLine and trainStatus.
 */
package com.dalletia.hylitesproject.objects;

import java.io.Serializable;

public class TrainDO implements Serializable, Comparable
{

    public int trainId;
    public String railwayLine;
    public String trainNumber;
    public String trainStatus;
    public String status;
    public String currentStn;
    public String routeCode;
    public String time;

    public TrainDO()
    {

    }

    public String getRailwayLine()
    {

        return railwayLine;
    }

    public void setRailwayLine(String railwayLine)
    {

        this.railwayLine = railwayLine;
    }

    public String getTrainStatus()
    {

        return trainStatus;
    }

    public void setTrainStatus(String trainStatus)
    {

        this.trainStatus = trainStatus;
    }

    /**
     * Parses both status strings as integers, so each must hold a whole number or parsing throws;
     * statuses "3" for this train and "5" for the other give -2, placing this train first.
     */
    @Override
    public int compareTo(Object arg0)
    {
        TrainDO other = (TrainDO) arg0;
        int val2 = Integer.parseInt(other.status);
        int val1 = Integer.parseInt(this.status);
        return (val1 - val2);
    }

}
