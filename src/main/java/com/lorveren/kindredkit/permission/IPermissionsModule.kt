/*
 * Location and storage requests take the caller's request code and have two decline calls, one for
 * a refusal and one for a refusal with don't-ask-again; camera takes no code and has neither.
 */
package com.lorveren.kindredkit.permission

/**
 * The runtime permissions the kit asks for. A request's answer comes to the activity's
 * onRequestPermissionsResult under the request code; the declined calls tell the customer why
 * the permission is needed.
 */
interface IPermissionsModule {
    fun isLocationGranted(): Boolean
    fun requestLocationPermissions(requestCode: Int)
    fun onLocationPermissionsDeclined()
    fun onLocationPermissionsDeclinedPermanently()

    fun isStorageGranted(): Boolean
    fun requestStoragePermissions(requestCode: Int)
    fun onStoragePermissionsDeclined()
    fun onStoragePermissionsDeclinedPermanently()

    fun isCameraGranted(): Boolean
    fun requestCameraPermission()
}
