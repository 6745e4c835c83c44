/*
 * Headless fragment that turns one runtime permission request into PermissionsObserver calls.
 * mPermissions holds names added as pending and drops each one as its result arrives, so
 * containsPermission tells whether a name is still awaited. The observer should be set before
 * requestPermissions, since results that arrive without one only clear the pending set.
 */
package com.eltator.twpermissions;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * The headless fragment that {@link Permissions} adds to the host: it asks for the permissions and
 * reports each one, then the refused list, then granted or denied.
 */
public class PermissionsFragment extends Fragment {

    /**
     * Results with any other code are ignored, so only requests made through
     * requestPermissions(String[]) reach the observer.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 42;
    private static final String TAG = "eltator";

    private final Set<String> mPermissions = new HashSet<>();
    private PermissionsObserver mObserver;
    private boolean mLogging;

    public PermissionsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained, so the observer and the pending set survive the host activity being recreated
        // mid-request.
        setRetainInstance(true);
    }

    @TargetApi(Build.VERSION_CODES.M)
    void requestPermissions(String[] permissions) {
        requestPermissions(permissions, PERMISSIONS_REQUEST_CODE);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSIONS_REQUEST_CODE) {
            return;
        }
        StringBuilder denied = new StringBuilder();
        for (int i = 0; i < permissions.length; i++) {
            log("onRequestPermissionsResult " + permissions[i]);
            mPermissions.remove(permissions[i]);
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            if (!granted) {
                // Example: CAMERA and RECORD_AUDIO both refused give "CAMERA,RECORD_AUDIO"; all
                // granted gives "".
                denied.append(denied.length() == 0 ? "" : ",").append(permissions[i]);
            }
            if (mObserver != null) {
                mObserver.onNext(new Permission(permissions[i], granted, shouldShowRequestPermissionRationale(permissions[i])));
            }
        }
        if (mObserver == null) {
            return;
        }
        mObserver.onComplete(denied.toString());
        // An empty result array, as when the request is interrupted, leaves denied empty and so
        // ends in onGranted.
        if (denied.length() == 0) {
            mObserver.onGranted();
        } else {
            mObserver.onDenied();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    boolean isGranted(String permission) {
        return getActivity().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    @TargetApi(Build.VERSION_CODES.M)
    boolean isRevoked(String permission) {
        return getActivity().getPackageManager().isPermissionRevokedByPolicy(permission, getActivity().getPackageName());
    }

    public void setOnPermissionCallback(PermissionsObserver observer) {
        mObserver = observer;
    }

    public boolean containsPermission(String permission) {
        return mPermissions.contains(permission);
    }

    public void addPermission(String permission) {
        mPermissions.add(permission);
    }

    public void setLogging(boolean logging) {
        mLogging = logging;
    }

    void log(String message) {
        if (mLogging) {
            Log.d(TAG, message);
        }
    }
}
