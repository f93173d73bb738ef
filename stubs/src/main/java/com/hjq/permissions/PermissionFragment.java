// Stand-in for XXPermissions (com.hjq.permissions), which no registry serves: only the members this project calls.
package com.hjq.permissions;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Headless fragment that asks for the missing permissions and receives the answer: first the
 * special ones through their settings screen, then the ordinary ones through the platform dialog.
 */
public final class PermissionFragment extends Fragment {
    private static final int REQUEST_SPECIAL = 0x5EC1;
    private static final int REQUEST_RUNTIME = 0x5EC2;

    private List<String> requested;
    private List<String> missing;
    private OnPermissionCallback callback;
    private boolean started;

    static void start(FragmentActivity activity, List<String> requested, List<String> missing, OnPermissionCallback callback) {
        PermissionFragment f = new PermissionFragment();
        f.requested = requested;
        f.missing = missing;
        f.callback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(f, "XXPermissions:" + f.hashCode()).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (callback == null) {
            // re-created by the system after the request it served was lost
            remove();
            return;
        }
        if (!started) {
            started = true;
            askSpecial();
        }
    }

    @SuppressWarnings("deprecation")
    private void askSpecial() {
        List<String> special = new ArrayList<>();
        for (String p : missing) if (XXPermissions.isSpecial(p)) special.add(p);
        if (special.isEmpty()) {
            askRuntime();
        } else {
            startActivityForResult(XXPermissions.settingsIntent(requireContext(), special), REQUEST_SPECIAL);
        }
    }

    @SuppressWarnings("deprecation")
    private void askRuntime() {
        List<String> runtime = new ArrayList<>();
        for (String p : missing) if (!XXPermissions.isSpecial(p)) runtime.add(p);
        if (runtime.isEmpty()) finish();
        else requestPermissions(runtime.toArray(new String[0]), REQUEST_RUNTIME);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SPECIAL) askRuntime();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_RUNTIME) finish();
    }

    private void finish() {
        OnPermissionCallback cb = callback;
        callback = null;
        FragmentActivity activity = getActivity();
        remove();
        if (cb != null) XXPermissions.deliver(activity, activity, requested, cb);
    }

    private void remove() {
        if (isAdded()) getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
