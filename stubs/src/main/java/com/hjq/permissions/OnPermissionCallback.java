// Stand-in for XXPermissions (com.hjq.permissions), which no registry serves: only the members this project calls.
package com.hjq.permissions;

import java.util.List;

/** Told the outcome of XXPermissions.request: the granted ones, then (if any) the denied ones. */
public interface OnPermissionCallback {
    /** @param all true when every requested permission is granted */
    void onGranted(List<String> permissions, boolean all);

    /** @param never true when a denied permission can no longer be asked for (only granted in settings) */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
