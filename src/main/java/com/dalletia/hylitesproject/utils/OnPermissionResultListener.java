/*
 * Four callbacks for a permission request's outcome, each given its request code; a partial grant
 * also receives the granted names.
 */
package com.dalletia.hylitesproject.utils;

import java.util.List;

public interface OnPermissionResultListener
{
    public void permissionGranted(int requestCode);

    public void permissionDenied(int requestCode);

    public void neverAskAgain(int requestCode);

    public void partialPermissionGranted(int requestCode, List<String> grantedPermission);
}
