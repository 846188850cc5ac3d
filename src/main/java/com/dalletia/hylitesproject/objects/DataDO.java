/*
 * Serializable pair of a name and a number; CustomComparator sorts these by name.
 */
package com.dalletia.hylitesproject.objects;

import java.io.Serializable;

public class DataDO implements Serializable {
    public String name;
    public String number;
    public DataDO(String name, String number)
    {
        this.name=name;
        this.number=number;
    }

}
