/*
 * Callbacks Permissions uses to report each permission, the comma-joined denied names, and the
 * final granted or denied outcome.
 */
package com.eltator.twpermissions;

public interface PermissionsObserver {
    void onGranted();

    void onDenied();

    void onNext(Permission item);

    void onComplete(String deniedPermission);
}
