/*
 * Wraps Android runtime permission requests as RxJava streams. A headless fragment, found or added
 * under TAG, sends the system requests and keeps one PublishSubject for each permission still
 * awaiting an answer. This class decides, per permission, whether to answer at once (granted, or
 * revoked by policy) or to wait on that subject. request and requestEach start immediately from
 * TRIGGER, while ensure and ensureEach are transformers that run a request for each upstream item.
 * Boolean results combine all the permissions; Permission results come one per permission, in the
 * order they were asked.
 */
package com.code.space.androidlib.permission;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

/**
 * 基于RxJava 的permission权限管理类
 */

public class RxPermissions {
    /**
     * Placeholder item whose only job is to start a request; its value is never read.
     */
    private static final Object TRIGGER = new Object();
    private static final String TAG = "RxPermissions";

    private RxPermissionsFragment mRxPermissionsFragment;

    /**
     * Instances created for the same activity share one fragment, and with it the map of open
     * requests.
     */
    public RxPermissions(@NonNull AppCompatActivity activity) {
        mRxPermissionsFragment = getRxPermissionsFragment(activity);
    }

    private RxPermissionsFragment getRxPermissionsFragment(AppCompatActivity activity) {
        RxPermissionsFragment rxPermissionsFragment = findRxPermissionsFragment(activity);
        boolean isNewInstance = rxPermissionsFragment == null;
        if (isNewInstance) {
            rxPermissionsFragment = new RxPermissionsFragment();
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            // commitAllowingStateLoss avoids the exception a plain commit throws after the
            // activity has saved its state. executePendingTransactions attaches the fragment now,
            // so its getActivity() is set before isGranted or isRevoked run.
            fragmentManager
                    .beginTransaction()
                    .add(rxPermissionsFragment, TAG)
                    .commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        return rxPermissionsFragment;
    }

    private RxPermissionsFragment findRxPermissionsFragment(AppCompatActivity activity) {
        return (RxPermissionsFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG);
    }

    /**
     * @param permissions permissions 申请的权限
     */
    public <T> ObservableTransformer<T, Boolean> ensure(final String... permissions) {
        // Each upstream item produces permissions.length results, and buffer gathers them into one
        // list per item. For example, two permissions give one two-entry list, which becomes true
        // only if both are granted and false once either is not.
        return observable -> request(observable, permissions)
                .buffer(permissions.length)
                .flatMap((Function<List<Permission>, ObservableSource<Boolean>>) permissions1 -> {
                    if (permissions1.isEmpty()) {
                        return Observable.empty();
                    }
                    for (Permission permission : permissions1) {
                        if (!permission.isGranted()) {
                            return Observable.just(false);
                        }
                    }
                    return Observable.just(true);
                });
    }

    /**
     * Ensure each permission individually
     */
    public <T> ObservableTransformer<T, Permission> ensureEach(final String... permissions) {
        // Passes on every Permission result without grouping: permissions.length of them per
        // upstream item.
        return observable -> request(observable, permissions);
    }

    /**
     * Request permissions immediately, <b>must be invoking in initialization phase of
     * the activity</b>.
     */
    public Observable<Boolean> request(final String... permissions) {
        // TRIGGER is the single upstream item, so a Boolean follows once every permission has an
        // answer.
        return Observable.just(TRIGGER).compose(RxPermissions.this.ensure(permissions));
    }

    /**
     * Request permissions immediately, <b>must be invoking in initialization phase of
     * the activity</b>.
     */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.just(TRIGGER).compose(RxPermissions.this.ensureEach(permissions));
    }

    /**
     * @param permissions permission 申请的权限
     */
    private Observable<Permission> request(final Observable<?> trigger, final String... permissions) {
        // The check runs eagerly, when the transformer is applied, before anything is subscribed.
        if (permissions == null || permissions.length == 0) {
            throw new IllegalArgumentException("RxPermissions.request/requestEach requires at least one input permission");
        }

        // requesting：如果之前发送过权限请求，则当前申请权限绑定之前订阅的Obervables
        // 之前没有申请过任何权限，则重新申请
        return oneOf(trigger, pending(permissions)).flatMap(new Function<Object, Observable<Permission>>() {
            @Override
            public Observable<Permission> apply(Object requestAction) {
                return requestImplementation(permissions);
            }
        });
    }

    private Observable<?> pending(final String... permissions) {
        // If even one permission has no subject, the pending source is empty.
        for (String permission : permissions) {
            if (!mRxPermissionsFragment.containsByPermission(permission)) {
                return Observable.empty();
            }
        }
        return Observable.just(TRIGGER);
    }

    private Observable<?> oneOf(Observable<?> trigger, Observable<?> pending) {
        if (trigger == null) {
            return Observable.just(TRIGGER);
        }
        return Observable.merge(trigger, pending);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private Observable<Permission> requestImplementation(final String... permissions) {
        List<Observable<Permission>> list = new ArrayList<>(permissions.length);
        // 判断permission是否已经被申请过，没有申请过的申请
        List<String> unrequestedPermissions = new ArrayList<>();

        for (String permission : permissions) {
            // Below API 23 isGranted is always true, so every permission is answered here and no
            // request is sent.
            if (isGranted(permission)) {
                // already granted
                list.add(Observable.just(new Permission(permission, true, false)));
            } else if (isRevoked(permission)) {
                // already revoked
                list.add(Observable.just(new Permission(permission, false, false)));
            } else {
                // 防止重复申请，首先判断当前PublishSubject是否已经在缓存中
                PublishSubject<Permission> publishSubject = mRxPermissionsFragment.getSubjectByPermission(permission);
                // Only permissions without an open subject are sent to the system. A second caller
                // that asks for the same permission before the answer waits on the same subject,
                // so one dialog serves both.
                if (publishSubject == null) {
                    unrequestedPermissions.add(permission);
                    publishSubject = PublishSubject.create();
                    mRxPermissionsFragment.setSubjectForPermission(permission, publishSubject);
                }
                list.add(publishSubject);
            }
        }

        // All newly registered permissions go to the system together in a single request.
        if (!unrequestedPermissions.isEmpty()) {
            String[] unrequestedPermissionsArray = unrequestedPermissions.toArray(new String[unrequestedPermissions.size()]);
            requestPermissionsFromFragment(unrequestedPermissionsArray);
        }

        // concat subscribes to the sources one after another, so results keep the input order and
        // a waiting subject holds back the ones after it. For example, [granted CAMERA, pending
        // LOCATION] emits CAMERA at once and LOCATION when its answer arrives.
        return Observable.concat(Observable.fromIterable(list));
    }

    public Observable<Boolean> shouldShowRequestPermissionRationale(final AppCompatActivity activity, final String... permissions) {
        // Below API 23 the answer is false. Otherwise it is true only when every permission not
        // yet granted reports a rationale; granted ones are skipped, so [granted A, B with
        // rationale] gives true.
        if (!isMarshmallow()) {
            return Observable.just(false);
        }
        return Observable.just(shouldShowRequestPermissionRationaleImplementation(activity, permissions));
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean shouldShowRequestPermissionRationaleImplementation(final AppCompatActivity activity, final String... permissions) {
        for (String permission : permissions) {
            if (!isGranted(permission) && !activity.shouldShowRequestPermissionRationale(permission)) {
                return false;
            }
        }
        return true;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermissionsFromFragment(String[] permissions) {
        mRxPermissionsFragment.requestPermissions(permissions);
    }

    /**
     * Returns true if the permission is already granted.
     * <p>
     * Always true if SDK &lt; 23.
     */
    public boolean isGranted(String permission) {
        return !isMarshmallow() || mRxPermissionsFragment.isGranted(permission);
    }

    /**
     * Returns true if the permission has been revoked by a policy.
     * <p>
     * Always false if SDK &lt; 23.
     */
    public boolean isRevoked(String permission) {
        return isMarshmallow() && mRxPermissionsFragment.isRevoked(permission);
    }

    private boolean isMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    void onRequestPermissionsResult(String permissions[], int[] grantResults) {
        // The freshly allocated array makes every rationale flag false.
        mRxPermissionsFragment.onRequestPermissionsResult(permissions, grantResults, new boolean[permissions.length]);
    }
}
