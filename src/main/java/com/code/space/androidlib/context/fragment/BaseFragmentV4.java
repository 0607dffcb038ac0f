/*
 * Support-library counterpart of BaseFragment with the same two listener lists: ActivityRely
 * entries receive every onActivityResult, and UILifeCircleObserver entries receive each state
 * passed to onLifeCircle. The underscore helpers forward to the host Activity and need the
 * fragment to be attached. It also adds requireView(), which throws instead of returning a null
 * view.
 */
package com.code.space.androidlib.context.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.code.space.androidlib.collection.CollectionUtil;
import com.code.space.androidlib.context.IBaseUI;
import com.code.space.androidlib.context.UILifeCircleObserver;
import com.code.space.androidlib.context.activity.ActivityRely;

import java.util.LinkedList;
import java.util.List;

public class BaseFragmentV4 extends Fragment implements IBaseUI, IBaseFragment
{
	/**
	 * Stays null until the first non-null add, so removes and dispatch test it first.
	 */
	private List<ActivityRely> activityRelies;
	private List<UILifeCircleObserver> lifeCircleObservers;

	protected View mView;

	@SuppressWarnings("unchecked")
	@Override
	public <VIEW extends View> VIEW $(@IdRes int id) {
		// Reads from mView, not getView(), so it works only after a subclass has assigned mView.
		return (VIEW) mView.findViewById(id);
	}

	/**
	 *  使{@link Fragment} 拥有 {@link #getActivity()}{@link #startActivityForResult(Intent, int)} 的能力. <br>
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
		// Duplicates are kept, so a rely added twice gets each result twice.
		activityRelies.add(rely);
	}

	/**
	 * @note 不建议使用。
	 * @param rely
	 */
	protected void removeActivityRelyer(ActivityRely rely) {
		if (CollectionUtil.notEmpty(activityRelies)) {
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
	protected void removeLifeCircleObserver(UILifeCircleObserver observer){
		if (null != lifeCircleObservers) {
			lifeCircleObservers.remove(observer);
		}
	}

	@Override
	public void onLifeCircle(int state) {
		if (CollectionUtil.notEmpty(lifeCircleObservers)) {
			for (UILifeCircleObserver observer : lifeCircleObservers) {
				// Same order as registration; changing the list from inside a callback makes the
				// LinkedList iterator throw ConcurrentModificationException.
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
		// Throws NullPointerException when called while detached, because getActivity() then
		// returns null.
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
	 * 
	 * 不推荐使用此函数
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are passed to each registered rely, whatever the requestCode, after super has
		// run. A single rely is read by index. Two or more are iterated with a null check.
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
		return false;
	}

	/**
	 * The fragment's view; throws IllegalStateException before onCreateView or after the view is destroyed.
	 */
	public final View requireView() {
		View view = getView();
		// getView() is null before onCreateView returns and after onDestroyView, so callers get a
		// clear message instead of a later NullPointerException.
		if (view == null) throw new IllegalStateException("Fragment " + this + " has no view");
		return view;
	}
}
