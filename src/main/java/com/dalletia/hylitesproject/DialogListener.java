package com.dalletia.hylitesproject;

import com.dalletia.hylitesproject.objects.LocationDO;

/**
 * Callback in case the user selects a station on the dialog or cancels it.
 */
public interface DialogListener {

	/**
	 * Receives the chosen station together with the int source given by the caller.
	 */
	public void onStationSelected(int source, LocationDO fromStation);
	public void onDialogCancelled();

}
