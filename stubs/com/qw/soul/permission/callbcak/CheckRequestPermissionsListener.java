/*
 * Stand-in for SoulPermission's CheckRequestPermissionsListener (com.qw.soul.permission.callbcak,
 * the library's own spelling): the permission library is not served; the result callbacks.
 */
package com.qw.soul.permission.callbcak;

import com.qw.soul.permission.bean.Permission;

public interface CheckRequestPermissionsListener {

    void onAllPermissionOk(Permission[] allPermissions);

    void onPermissionDenied(Permission[] refusedPermissions);
}
