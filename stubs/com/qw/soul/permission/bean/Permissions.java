/*
 * Stand-in for SoulPermission's Permissions (com.qw.soul.permission.bean): the permission library
 * is not served; the list of permission names one request asks for.
 */
package com.qw.soul.permission.bean;

public class Permissions {

    private final String[] names;

    private Permissions(String[] names) {
        this.names = names;
    }

    public static Permissions build(String... permissionNames) {
        return new Permissions(permissionNames == null ? new String[0] : permissionNames.clone());
    }

    public String[] getPermissionNames() {
        return names.clone();
    }
}
