/*
 * Holds the app's custom permission names as string constants in a nested permission class.
 */
package com.dalletia.hylitesproject;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.dalletia.hylitesproject.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.dalletia.hylitesproject.permission.MAPS_RECEIVE";
    }
}
