// Stands in for XXPermissions' OnPermissionCallback (com.hjq.permissions): the outcome of a request.
package com.hjq.permissions

interface OnPermissionCallback {
    /** allGranted is false when only some of the requested permissions were granted. */
    fun onGranted(permissions: MutableList<String>, allGranted: Boolean)

    /** doNotAskAgain is true when the system will not ask again for one of them. */
    fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {}
}
