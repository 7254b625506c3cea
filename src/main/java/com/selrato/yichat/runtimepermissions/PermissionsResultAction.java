package com.selrato.yichat.runtimepermissions;

/** What to do once permissions are granted, or when one is denied. */
public abstract class PermissionsResultAction {
    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
