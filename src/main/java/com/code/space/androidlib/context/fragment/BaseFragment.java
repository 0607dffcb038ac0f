/*
 * Base for framework Fragment screens that fans two kinds of callbacks out to listeners kept in
 * lazily created lists: activity results go to each registered ActivityRely, and lifecycle states
 * passed to onLifeCircle go to each UILifeCircleObserver. The underscore methods forward to the
 * host Activity through getActivity(), so they work only while the fragment is attached. The
 * listener lists stay null until the first add, and the remove and dispatch methods check for
 * that.
 */
package com.code.space.androidlib.context.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.code.space.androidlib.collection.CollectionUtil;
import com.code.space.androidlib.context.IBaseUI;
import com.code.space.androidlib.context.UILifeCircleObserver;
import com.code.space.androidlib.context.activity.ActivityRely;

import java.util.LinkedList;
import java.util.List;

public class BaseFragment extends Fragment implements IBaseUI, IBaseFragment {

    /**
     * Created on the first addActivityRelyer call; nulls are never added, so dispatch can call
     * entries directly.
     */
    private List<ActivityRely> activityRelies;
    /**
     * Also lazily created; observers are called in the order they were added.
     */
    private List<UILifeCircleObserver> lifeCircleObservers;

    protected View mView;

    @Override
    public <VIEW extends View> VIEW $(@IdRes int id) {
        return (VIEW) mView.findViewById(id);
    }

    /**
     * 使{@link Fragment} 拥有 {@link #getActivity()}{@link #startActivityForResult(Intent, int)} 的能力. <br>
     *
     *
     * @param rely
     * @note 在Fragment被销毁时，完全随着宿主{@link Activity}的{@link #onDestroy()}而销毁。
     */
    public void addActivityRelyer(ActivityRely rely) {
        if (null == rely) {
            return;
        }
        if (null == activityRelies) {
            activityRelies = new LinkedList<ActivityRely>();
        }
        // The same rely may be added twice, and it then receives each result twice.
        activityRelies.add(rely);
    }

	/**
	 * @note 不建议使用。
	 * @param rely
	 */
    protected void removeActivityRelyer(ActivityRely rely) {
        if (CollectionUtil.notEmpty(activityRelies)) {
            // Removes only the first matching entry.
            activityRelies.remove(rely);
        }
    }

	/**
	 * @note 不建议使用
	 */
    protected void removeActivityRelyers() {
        if (CollectionUtil.notEmpty(activityRelies)) {
            activityRelies.clear();
        }
    }

    /**
     * 添加UI生命周期监听者
     *
     * @param observer
     */
    public void addLifeCircleObserver(@NonNull UILifeCircleObserver observer) {
        if (null == observer) {
            return;
        }
        if (null == lifeCircleObservers) {
            lifeCircleObservers = new LinkedList<UILifeCircleObserver>();
        }
        lifeCircleObservers.add(observer);
    }
	
	/**
	 * 不关心你是否使用
	 * @param observer
	 */
    protected void removeLifeCircleObserver(UILifeCircleObserver observer) {
        if (null != lifeCircleObservers) {
            lifeCircleObservers.remove(observer);
        }
    }

    @Override
    public void onLifeCircle(int state) {
        if (CollectionUtil.notEmpty(lifeCircleObservers)) {
            // Observers must not add or remove observers from inside onLifeCircle, because the
            // LinkedList iterator would then throw ConcurrentModificationException.
            for (UILifeCircleObserver observer : lifeCircleObservers) {
                observer.onLifeCircle(state);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Activity _getActivity() {
        return getActivity();
    }

    @Override
    public void _finish() {
        // getActivity() is null once detached, so this call throws there.
        getActivity().finish();
    }

    @Override
    public void _startActivity(Class<? extends Activity> cls) {
        _startActivity(new Intent(getActivity(), cls));
    }

    @Override
    public void _startActivity(Intent intent) {
        startActivity(intent);
    }

    @Override
    public Intent newIntent(Class<? extends Activity> cls) {
        return new Intent(getActivity(), cls);
    }

    @Override
    public void _startActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    /**
     * 不推荐使用此函数
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every rely receives every result with no filtering by requestCode, so each one has to
        // check for its own code. With one rely, the list is read directly. With two or more, the
        // list is walked and null entries are skipped.
        int size = CollectionUtil.size(activityRelies);
        if (size > 0) {
            if (size == 1) {
                activityRelies.get(0).onActivityResult(requestCode, resultCode, data);
            } else {
                for (ActivityRely rely : activityRelies) {
                    if (null != rely) {
                        rely.onActivityResult(requestCode, resultCode, data);
                    }
                }
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Default for every fragment; subclasses override it to return a different answer.
        return false;
    }
}
