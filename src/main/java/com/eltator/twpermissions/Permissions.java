/*
 * Requests Android runtime permissions for an Activity or a Fragment through a PermissionsFragment
 * that is found or added by tag in the host's fragment manager. The fragment is created only on
 * the first get() of the Lazy wrapper and cached there. ensureEach sorts each name into granted,
 * revoked or still to ask. Granted and revoked names go straight to the observer; if nothing needs
 * asking, the observer gets onComplete with the comma-joined denied names and then onGranted or
 * onDenied; otherwise the unasked names go to the fragment. Below API 23 every name is reported
 * granted without touching the fragment.
 */
package com.eltator.twpermissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests runtime permissions through a fragment with no UI, added to the host under the tag
 * "eltator".
 */
public class Permissions {

    private static final String TAG = "eltator";
    /**
     * Stays null when built from a Fragment below API 17; every path that calls get() on it is
     * reached only from API 23 on, and requestPermissionsFromFragment also checks for null.
     */
    Lazy<PermissionsFragment> mPermissionsFragment;

    @SuppressWarnings("unchecked")
    public Permissions(final Activity activity) {
        mPermissionsFragment = getLazySingleton(activity.getFragmentManager());
    }

    @SuppressWarnings("unchecked")
    public Permissions(final Fragment fragment) {
        // getChildFragmentManager exists only from API 17, so older devices get no fragment
        // wrapper.
        if (isJellyBeanMR1()) {
            mPermissionsFragment = getLazySingleton(fragment.getChildFragmentManager());
        }
    }

    /**
     * The fragment is looked up or added on the first get() and then reused; get is synchronized
     * so two threads calling it first still share one instance, and logging is switched on at that
     * point.
     */
    private Lazy<PermissionsFragment> getLazySingleton(final FragmentManager fragmentManager) {
        return new Lazy<PermissionsFragment>() {
            private PermissionsFragment permissionsFragment;

            @Override
            public synchronized PermissionsFragment get() {
                if (permissionsFragment == null) {
                    permissionsFragment = getPermissionsFragment(fragmentManager);
                    permissionsFragment.setLogging(true);
                }
                return permissionsFragment;
            }
        };
    }

    private PermissionsFragment getPermissionsFragment(FragmentManager fragmentManager) {
        PermissionsFragment permissionsFragment =
                (PermissionsFragment) fragmentManager.findFragmentByTag(TAG);

        // Reusing a fragment already under the tag keeps a host from holding two permission
        // fragments, for example after it is recreated.
        boolean isNewInstance = permissionsFragment == null;
        if (isNewInstance) {
            permissionsFragment = new PermissionsFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction().add(permissionsFragment, TAG);
            // The add must take effect right away so the returned fragment is attached before
            // callers use it: from API 24 commitNowAllowingStateLoss does this, and older versions
            // commit and then run pending transactions; the state-loss forms allow committing
            // after the host saved its state.
            if (isNougat()) {
                transaction.commitNowAllowingStateLoss();
            } else {
                transaction.commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            }
        }
        return permissionsFragment;
    }

    private boolean isJellyBeanMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    private boolean isNougat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    private void requestImplementation(PermissionsObserver observer, String... permissions) {
        // Below API 23 every permission is granted at install: each is reported granted, then
        // onComplete with no denied names and onGranted. From API 23 on, with no permissions, this
        // returns without calling the observer at all.
        if (!isMarshMallow()) {
            if (permissions != null) {
                for (String permission : permissions) {
                    observer.onNext(new Permission(permission, true, false));
                }
            }
            observer.onComplete("");
            observer.onGranted();
            return;
        }
        if (permissions == null || permissions.length == 0) {
            return;
        }

        // The observer is registered with the fragment before any request is made, so later
        // results can reach it.
        mPermissionsFragment.get().setOnPermissionCallback(observer);
        List<String> unrequestedPermissions = new ArrayList<>();
        StringBuilder denied = new StringBuilder();
        boolean allGranted = true;

        // Example: with "A" granted and "B" neither granted, revoked nor already recorded, the
        // observer gets onNext for "A" granted, denied becomes "B", and "B" is sent to the
        // fragment instead of finishing here.
        for (String permission : permissions) {
            mPermissionsFragment.get().log("Requesting permission " + permission);
            if (isGranted(permission)) {
                observer.onNext(new Permission(permission, true, false));
            } else {
                // Builds the comma-separated list without a leading comma, e.g. "B" then "B,C".
                if (denied.length() == 0) {
                    denied.append(permission);
                } else {
                    denied.append(",").append(permission);
                }
                allGranted = false;
                // A revoked name is reported denied at once and is never asked for again.
                if (isRevoked(permission)) {
                    mPermissionsFragment.get().log("Requesting permission isRevoked" + permission);
                    observer.onNext(new Permission(permission, false, false));
                    allGranted = false;
                } else if (!mPermissionsFragment.get().containsPermission(permission)) {
                    unrequestedPermissions.add(permission);
                    mPermissionsFragment.get().addPermission(permission);
                }
            }
        }
        // Only when nothing new is asked does this call finish the sequence itself: onComplete
        // with the denied list, then exactly one of onGranted or onDenied.
        if (unrequestedPermissions.isEmpty()) {
            observer.onComplete(denied.toString());
            if (allGranted) {
                observer.onGranted();
            } else {
                observer.onDenied();
            }
        } else {
            // In this branch no onComplete, onGranted or onDenied is sent from here.
            requestPermissionsFromFragment(unrequestedPermissions.toArray(new String[unrequestedPermissions.size()]));
        }
    }

    private void requestPermissionsFromFragment(String[] permissions) {
        if (!isMarshMallow()) {
            return;
        }
        if (mPermissionsFragment != null) {
            mPermissionsFragment.get().log("requestPermissionsFromFragment " + TextUtils.join(", ", permissions));
            mPermissionsFragment.get().requestPermissions(permissions);
        }
    }

    public void ensureEach(final PermissionsObserver observer, final String... permissions) {
        requestImplementation(observer, permissions);
    }

    /**
     * Below API 23 this returns true without creating the fragment.
     */
    public boolean isGranted(String permission) {
        return !isMarshMallow() || mPermissionsFragment.get().isGranted(permission);
    }

    boolean isMarshMallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Below API 23 this returns false without creating the fragment.
     */
    public boolean isRevoked(String permission) {
        return isMarshMallow() && mPermissionsFragment.get().isRevoked(permission);
    }

    /**
     * Minimal supplier used to defer creating the fragment until it is first needed.
     */
    @FunctionalInterface
    public interface Lazy<V> {
        V get();
    }
}
