package com.dalletia.hylitesproject.utilities;

/**
 * Location helper that NearestMmtsUsingGps keeps a field of. It asks the LocationManager itself,
 * so nothing is called on this class.
 */
public class LocationUtility
{
}
