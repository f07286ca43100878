/*
 * Stand-in for SoulPermission (com.qw.soul.permission): the permission library is not served.
 * Checks the permissions on the app context; missing ones are asked of the top FragmentActivity
 * through a headless androidx Fragment that reports the result and removes itself.
 */
package com.qw.soul.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

import java.util.ArrayList;
import java.util.List;

public class SoulPermission {

    static final String FRAGMENT_TAG = "soul_permission_request";
    private static final SoulPermission INSTANCE = new SoulPermission();

    private SoulPermission() {
    }

    public static SoulPermission getInstance() {
        return INSTANCE;
    }

    public void checkAndRequestPermissions(Permissions permissions, CheckRequestPermissionsListener listener) {
        String[] names = permissions.getPermissionNames();
        List<String> missing = new ArrayList<>();
        for (String name : names) {
            if (ContextCompat.checkSelfPermission(Utils.getApp(), name) != PackageManager.PERMISSION_GRANTED) {
                missing.add(name);
            }
        }
        if (missing.isEmpty()) {
            listener.onAllPermissionOk(toPermissions(names, true));
            return;
        }
        Activity top = ActivityUtils.getTopActivity();
        if (!(top instanceof FragmentActivity) || top.isFinishing() || top.isDestroyed()) {
            listener.onPermissionDenied(toPermissions(missing.toArray(new String[0]), false));
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.setRequest(names, missing.toArray(new String[0]), listener);
        ((FragmentActivity) top).getSupportFragmentManager()
                .beginTransaction()
                .add(fragment, FRAGMENT_TAG)
                .commitAllowingStateLoss();
    }

    static Permission[] toPermissions(String[] names, boolean granted) {
        Permission[] result = new Permission[names.length];
        for (int i = 0; i < names.length; i++) {
            result[i] = new Permission(names[i], granted);
        }
        return result;
    }

    /** Headless fragment: asks once when created, reports from onRequestPermissionsResult. */
    @SuppressWarnings("deprecation")
    public static class RequestFragment extends Fragment {

        private static final int REQUEST_CODE = 0x50;

        private String[] allNames;
        private String[] missingNames;
        private CheckRequestPermissionsListener listener;

        public RequestFragment() {
        }

        void setRequest(String[] allNames, String[] missingNames, CheckRequestPermissionsListener listener) {
            this.allNames = allNames;
            this.missingNames = missingNames;
            this.listener = listener;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (listener == null) {
                // Re-created by the system after the request was lost: nobody to report to.
                removeSelf();
                return;
            }
            requestPermissions(missingNames, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || listener == null) {
                return;
            }
            List<Permission> denied = new ArrayList<>();
            for (String name : missingNames) {
                boolean granted = false;
                for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                    if (name.equals(permissions[i])) {
                        granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                        break;
                    }
                }
                if (!granted) {
                    denied.add(new Permission(name, false));
                }
            }
            CheckRequestPermissionsListener callback = listener;
            listener = null;
            removeSelf();
            if (denied.isEmpty()) {
                callback.onAllPermissionOk(toPermissions(allNames, true));
            } else {
                callback.onPermissionDenied(denied.toArray(new Permission[0]));
            }
        }

        private void removeSelf() {
            if (isAdded()) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
