/*
 * Headless fragment that sends permission requests under its own request code and turns the
 * system's answers into Permission items. It holds the PublishSubject that RxPermissions registers
 * for each permission. When a permission's answer arrives, its subject is removed from the map,
 * gets one item and then completes. The instance is retained across configuration changes, so the
 * map of open requests survives when the activity is recreated.
 */
package com.code.space.androidlib.permission;

import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.code.space.androidlib.context.fragment.BaseFragmentV4;

import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.Map;

/**
 * Permission Fragment
 */

public class RxPermissionsFragment extends BaseFragmentV4 {
    private static final int PERMISSIONS_REQUEST_CODE = 42;
    // 缓存每个权限对应的PublishSubject
    private Map<String, PublishSubject<Permission>> mSubjects = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance and mSubjects across configuration changes, so answers to requests
        // sent before a rotation still reach their subjects.
        setRetainInstance(true);
    }

    @TargetApi(Build.VERSION_CODES.M)
    void requestPermissions(@NonNull String[] permissions) {
        requestPermissions(permissions, PERMISSIONS_REQUEST_CODE);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 只处理本Fragment发出的requestCode
        if (requestCode != PERMISSIONS_REQUEST_CODE) return;

        boolean[] shouldShowRequestPermission = new boolean[permissions.length];

        for (int i = 0; i < permissions.length; i++) {
            // The rationale is read from current state after the answer and becomes the third
            // Permission field.
            shouldShowRequestPermission[i] = shouldShowRequestPermissionRationale(permissions[i]);
        }

        onRequestPermissionsResult(permissions, grantResults, shouldShowRequestPermission);
    }

    void onRequestPermissionsResult(String permissions[], int[] grantResults, boolean[] shouldShowRequestPermissionRationales) {
        for (int i = 0, size = permissions.length; i < size; i++) {
            PublishSubject<Permission> publishSubject = mSubjects.get(permissions[i]);
            if (publishSubject == null) {
                return;
            }
            // The subject is removed before emitting, so a later request for the same permission
            // creates a new subject and asks the system again.
            mSubjects.remove(permissions[i]);
            // The arrays are parallel: index i of grantResults and of the rationale flags belongs
            // to permissions[i].
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            publishSubject.onNext(new Permission(permissions[i], granted, shouldShowRequestPermissionRationales[i]));
            publishSubject.onComplete();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    boolean isGranted(String permission) {
        // The fragment must be attached, because getActivity() is used directly; isRevoked below
        // has the same need.
        return getActivity().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    @TargetApi(Build.VERSION_CODES.M)
    boolean isRevoked(String permission) {
        return getActivity().getPackageManager().isPermissionRevokedByPolicy(permission, getActivity().getPackageName());
    }

    /*
        map value method
     */
    public PublishSubject<Permission> getSubjectByPermission(@NonNull String permission) {
        return mSubjects.get(permission);
    }

    public boolean containsByPermission(@NonNull String permission) {
        return mSubjects.containsKey(permission);
    }

    public PublishSubject<Permission> setSubjectForPermission(@NonNull String permission,
                                                              @NonNull PublishSubject<Permission> subject) {
        // Returns the subject previously stored for the permission, or null, as Map.put does.
        return mSubjects.put(permission, subject);
    }

}
