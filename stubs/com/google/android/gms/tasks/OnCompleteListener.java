/*
 * Stand-in for Google Play services' task listener (com.google.android.gms.tasks), which is not
 * served by a public registry. Only what the app calls.
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
