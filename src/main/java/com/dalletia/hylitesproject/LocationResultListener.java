/*
 * Callback pair for reporting either an obtained Location or a location failure.
 */
package com.dalletia.hylitesproject;

import android.location.Location;

public interface LocationResultListener {
	public void gotLocation(Location location);
	public void onLocationError();
}
