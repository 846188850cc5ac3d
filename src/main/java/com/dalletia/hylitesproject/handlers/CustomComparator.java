/*
 * Orders DataDO items by name ignoring case, so "apple" sorts before "Banana"; any other type
 * fails the cast.
 */
package com.dalletia.hylitesproject.handlers;

import com.dalletia.hylitesproject.objects.DataDO;

import java.util.Comparator;

public class CustomComparator implements Comparator
{

    public int compare(Object obj1, Object obj2)
    {
        DataDO ddo1 = (DataDO) obj1;
        DataDO ddo2 = (DataDO) obj2;
        return ddo1.name.compareToIgnoreCase(ddo2.name);
    }
}
