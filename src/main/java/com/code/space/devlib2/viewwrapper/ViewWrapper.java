/*
 * Wraps one Android View so it can be configured through chained calls covering background,
 * visibility, padding, size, parent removal and activity launches. Constructors take the view
 * directly, look it up by id in an Activity or parent View, or build it by reflection from a
 * Context. Click handling is routed through this object: every click setter registers the wrapper
 * itself as the view's OnClickListener. onClick drops clicks that arrive within the throttle
 * interval, then doClick runs at most one of the stored runnable, listener or consumer. Nearly
 * every method dereferences mView, so a view must be set first.
 */
package com.code.space.devlib2.viewwrapper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.code.space.androidlib.debug.Ex;
import com.code.space.androidlib.newfeatrue.Consumer;
import com.code.space.androidlib.utils.ObjectUtil;
import com.code.space.androidlib.utils.Views;

import java.lang.reflect.Constructor;

public class ViewWrapper<V extends View> implements OnClickListener {


	/**
	 * Most methods use this without a null check, so it must be assigned by a constructor or
	 * setView before any setter, getter or click call.
	 */
	protected V          mView;
	/**
	 * Minimum gap in milliseconds, measured with SystemClock.elapsedRealtime, between two accepted
	 * clicks; every constructor starts it at 500 and setThrottle never lets it go below zero.
	 */
	private long         throttle;
	/**
	 * Time of the last accepted click; it starts at 0, so the first click is measured against time
	 * since boot.
	 */
	private long         lastClick;
	/**
	 * The three click targets below are independent; doClick runs only the first non-null one, in
	 * the order runnable, listener, consumer.
	 */
	private Runnable     runnable;
	private Consumer< ViewWrapper<V> > consumer;
	private OnClickListener     listener;

	public ViewWrapper() {
		this.throttle = 500L;
	}

	public ViewWrapper( V mView ) {
		this.throttle = 500L;
		this.mView = mView;
	}

	/**
	 * findViewById returns null when the id is absent, leaving mView null; the result is treated
	 * as V without a type check.
	 */
	public ViewWrapper( @IdRes int resId, Activity activity ) {
		this.throttle = 500L;
		mView = activity.findViewById( resId );
	}

	public ViewWrapper( @IdRes int resId, View parent ) {
		this.throttle = 500L;
		mView = parent.findViewById( resId );
	}

	/**
	 * Builds the view by reflection: the class comes from ObjectUtil.getTypeClass(this), and a
	 * plain View is made when that returns null.
	 */
	public ViewWrapper( Context context ) {
		this.throttle = 500L;
		Class typeClass = ObjectUtil.getTypeClass( this );
		if ( typeClass == null ) {
			this.mView = (V) new View( context );
		}else {
			try {
				// The view type needs a public constructor taking only a Context; a missing
				// constructor or a failing newInstance is passed to Ex.throwE and mView stays
				// null.
				Constructor constructor = typeClass.getConstructor( Context.class );
				mView = (V) constructor.newInstance( context );
			}catch ( Exception e ) {
				Ex.throwE( e );
			}
		}
	}


	/**
	 * 获取view
	 */
	public V getView() {
		return mView;
	}

	/**
	 * 设置view
	 */
	public < W extends ViewWrapper< V > > W setView( V view  ) {
		this.mView = view;
		return (W) this;
	}

	public Context getContext(){
		return mView.getContext();
	}


	/**
	 * 设置背景颜色
	 */
	public ViewWrapper<V> setBackgroundColor( int color ) {
		mView.setBackgroundColor( color );
		return this;
	}


	/**
	 * 设置背景颜色
	 */
	public ViewWrapper<V> setBackgroundColorById( @ColorRes int color ) {
		// The color resource id is resolved through Views.getColor first, so the resolved color
		// value takes the same path as setBackgroundColor.
		setBackgroundColor( Views.getColor( color ) );
		return this;
	}

	/**
	 * 设置View的id
	 */
	public ViewWrapper<V> setId( int id  ){
		if ( Build.VERSION.SDK_INT >= 17 ) {
			mView.setId( id );
		}else {
			mView.setId( id );
		}
		return this;
	}

	public int getId(){
		return mView.getId();
	}

	/**
	 * 设置tag
	 */
	public ViewWrapper<V> setTag( Object tag ) {
		mView.setTag( tag );
		return this;
	}


	/**
	 * 获取 tag
	 */
	public < T > T getTag() {
		return (T) mView.getTag();
	}


	/**
	 * 设置背板
	 */
	public ViewWrapper<V> setBackground( Drawable drawable ) {
		// View.setBackground exists only from API 16; older versions use setBackgroundDrawable for
		// the same effect.
		if ( Build.VERSION.SDK_INT >= 16 ) {
			mView.setBackground( drawable );
		}else{
			mView.setBackgroundDrawable( drawable );
		}
		return this;
	}

	/**
	 * 设置背景图片
	 */
	public ViewWrapper<V> setBackgroundResource( @DrawableRes int drawableId ) {
		mView.setBackgroundResource( drawableId );
		return this;
	}


	/**
	 * 设置 透明背景
	 */
	public ViewWrapper<V> setBackgroundNone( ) {
		// Passing null through setBackground removes the background drawable entirely.
		setBackground(  null );
		return this;
	}

	/**
	 * 设置圆角背景
	 */
	public ViewWrapper<V> setCornerBackground( Integer solid, Integer stroke, Integer strokeWidth, Integer cornerDip,
			float[] cornerRadii4, float[] cornerRadii8) {
		// Only the corner value of highest precedence is applied: cornerDip wins over
		// cornerRadii4, which wins over cornerRadii8; cornerDip is handed to setCornerRadius
		// unconverted.
		GradientDrawable drawable = new GradientDrawable();
		if( solid != null ){
			drawable.setColor( solid );
		}
		if ( cornerDip != null ){
			drawable.setCornerRadius( cornerDip );
		}else if( cornerRadii4 != null ){
			// Each of the four radii is doubled into an x/y pair, e.g. {4,8,0,2} becomes
			// {4,4,8,8,0,0,2,2}, in the order top-left, top-right, bottom-right, bottom-left that
			// GradientDrawable expects.
			drawable.setCornerRadii( new float[]{
					cornerRadii4[0] ,cornerRadii4[0] ,
					cornerRadii4[1] ,cornerRadii4[1] ,
					cornerRadii4[2] ,cornerRadii4[2] ,
					cornerRadii4[3] ,cornerRadii4[3]
			} );
		}else if( cornerRadii8 != null ){
			drawable.setCornerRadii( cornerRadii8 );
		}

		if ( stroke != null ){
			// A border is drawn only when a stroke color is given, with strokeWidth defaulting to
			// 1; a strokeWidth without a color is ignored.
			drawable.setStroke( strokeWidth != null ? strokeWidth : 1 , stroke ); // 边框宽和色
		}
		setBackground( drawable );
		return this;
	}



	/**
	 * 获取父窗口
	 */
	public < VP extends ViewGroup > VP getParent() {
		// The cast is unchecked, so the caller's target type must match the actual parent; a
		// detached view gives null.
		ViewParent parent = mView.getParent();
		if ( parent != null ) {
			return (VP) parent;
		}
		return null;
	}


	/**
	 * 从父窗口中移除
	 */
	public ViewWrapper<V> removeFromParent() {
		// The parent is cast to ViewGroup before removal; a view with no parent is left unchanged.
		ViewParent parent = mView.getParent();
		if ( parent != null ) {
			((ViewGroup)parent).removeView( mView );
		}
		return this;
	}


	/**
	 * 设置View可见
	 */
	public ViewWrapper<V> visible() {
		mView.setVisibility( View.VISIBLE );
		return this;
	}

	/**
	 * 设置View不可见
	 */
	public ViewWrapper<V> gone() {
		mView.setVisibility( View.GONE );
		return this;
	}


	/**
	 * 如果为true 那么就显示
	 */
	public ViewWrapper<V> gone( boolean show ) {
		mView.setVisibility( show ? View.VISIBLE : View.GONE );
		return this;
	}


	/**
	 * 设置View不可见
	 */
	public ViewWrapper<V> invisible() {
		mView.setVisibility( View.INVISIBLE );
		return this;
	}


	/**
	 * 如果为true 那么就显示
	 */
	public ViewWrapper<V> invisible( boolean show ) {
		mView.setVisibility( show ? View.VISIBLE : View.INVISIBLE );
		return this;
	}


	/**
	 * 设置padding
	 * */
	public ViewWrapper<V> setPadding( int left, int top, int right, int bottom ) {
		mView.setPadding( left, top, right, bottom );
		return this;
	}

	public ViewWrapper<V> setPaddingDp( int left, int top, int right, int bottom ) {
		mView.setPadding( Views.dip2px( left ), Views.dip2px( top ),
						Views.dip2px( right ), Views.dip2px( bottom ) );
		return this;
	}

	/**
	 * 设置各个方向的padding均相等的padding
	 */
	public ViewWrapper<V> setPaddings( int padding ) {
		mView.setPadding( padding, padding, padding, padding );
		return this;
	}


	/**
	 * 设置各个方向的padding均相等的padding
	 */
	public ViewWrapper<V> setPaddingsDp( int padding ) {
		int paddingPx =  Views.dip2px( padding );
		mView.setPadding( paddingPx, paddingPx, paddingPx, paddingPx );
		return this;
	}

	public ViewWrapper<V> setPaddingLeft( int paddingLeft ) {
		// The other three paddings are read back and rewritten, so only the left side changes; the
		// other single-side setters below follow the same pattern.
		mView.setPadding( paddingLeft,  mView.getPaddingTop(),
										mView.getPaddingRight(),
										mView.getPaddingBottom() );
		return this;
	}
	public ViewWrapper<V> setPaddingLeftDp( int paddingLeft ) {
		// Each Dp variant converts with Views.dip2px and then delegates to its pixel counterpart.
		setPaddingLeft( Views.dip2px( paddingLeft ) );
		return this;
	}


	public ViewWrapper<V> setPaddingTop( int paddingTop ) {
		mView.setPadding( mView.getPaddingLeft(),  paddingTop,
										mView.getPaddingRight(),
										mView.getPaddingBottom() );
		return this;
	}
	public ViewWrapper<V> setPaddingTopDp( int paddingTop ) {
		setPaddingTop( Views.dip2px( paddingTop ) );
		return this;
	}


	public ViewWrapper<V> setPaddingRight( int paddingRight ) {
		mView.setPadding( mView.getPaddingLeft(),  mView.getPaddingTop(),
										paddingRight, mView.getPaddingBottom() );
		return this;
	}
	public ViewWrapper<V> setPaddingRightDp( int paddingRight ) {
		setPaddingRight(Views.dip2px( paddingRight ) );
		return this;
	}


	public ViewWrapper<V> setPaddingBottom( int paddingBottom ) {
		mView.setPadding( mView.getPaddingLeft(),  mView.getPaddingTop(),
										mView.getPaddingRight(), paddingBottom );
		return this;
	}
	public ViewWrapper<V> setPaddingBottomDp( int paddingBottom ) {
		setPaddingBottom( Views.dip2px( paddingBottom ) );
		return this;
	}


	public ViewWrapper<V> setPaddingHorizontal( int paddingLeftRight ) {
		// Sets left and right to the same value while keeping the current top and bottom.
		mView.setPadding( paddingLeftRight,  mView.getPaddingTop(),
										paddingLeftRight, mView.getPaddingBottom() );
		return this;
	}
	public ViewWrapper<V> setPaddingHorizontalDp( int paddingLeftRight ) {
		setPaddingHorizontal( Views.dip2px( paddingLeftRight ) );
		return this;
	}


	public ViewWrapper<V> setPaddingVertical( int paddingTopBottom ) {
		mView.setPadding( mView.getPaddingLeft(),  paddingTopBottom,
										mView.getPaddingRight(), paddingTopBottom );
		return this;
	}
	public ViewWrapper<V> setPaddingVerticalDp( int paddingTopBottom ) {
		setPaddingVertical( Views.dip2px( paddingTopBottom ) );
		return this;
	}


	/**
	 * 功能描述：设置两次点击之间的最小间隔
	 */
	public ViewWrapper<V> setThrottle( long interval ){
		// Negative intervals are clamped, e.g. -100 becomes 0, which lets every click through.
		this.throttle = Math.max( 0 , interval );
		return this;
	}



	/**
	 * 功能描述：设置普通点击
	 */
	@Override
	public void onClick( View v ) {
		// Example with throttle 500: an accepted click at 10000 ms makes a click at 10300 return
		// early (300 < 500), while one at 10600 is accepted and becomes the new lastClick.
		long now = SystemClock.elapsedRealtime();
		if (now - lastClick < throttle) {
			return;
		}
		// Only accepted clicks move lastClick, so repeated ignored taps do not extend the blocked
		// window.
		lastClick = now;
		doClick();
	}

	/**
	 * 功能描述：执行点击逻辑
	 */
	protected void doClick(){
		// Exactly one handler runs per accepted click, even when several are set; any exception it
		// throws is passed to Ex.throwE.
		try {
			// 如果有runnable， 就执行runnable。
			if (runnable != null){
				runnable.run();
			// 如果有 监听器，就执行监听器中的内容。
			} else if ( listener != null ){
				listener.onClick( mView );
			// 如果有 callback，就执行 callback 中的内容。
			} else if (consumer != null){
				consumer.accept( this );
			}
		} catch ( Exception e ) {
			Ex.throwE( e );
		}
	}
	
	/**
	 * 功能描述：触发 mView 本身的点击
	 */
	public void performClick(){
		// Goes through onClick rather than straight to doClick, so programmatic clicks are
		// throttled like real ones.
		onClick( mView );
	}

	/**
	 * 功能描述：内部设置 点击事件
	 */
	public ViewWrapper<V> bind(){
		// Needed after bind(View) or bind(ViewWrapper), because those only store a runnable and do
		// not register the wrapper with the view.
		mView.setOnClickListener( this );
		return this;
	}

	/**
	 * 功能描述：设置监听器,来监听点击
	 */
	public ViewWrapper<V> setOnClickListener( final OnClickListener listener ){
		// Each setter stores its handler and registers this wrapper, but never clears the others,
		// so a runnable set earlier still takes priority over a listener set later.
		this.listener = listener;
		mView.setOnClickListener( this );
		return this;
	}

	/**
	 * 功能描述：设置runnable,来监听点击
	 */
	public ViewWrapper<V> setRunnable( Runnable run ){
		this.runnable = run;
		mView.setOnClickListener( this );
		return this;
	}

	/**
	 * 功能描述：设置回调,来监听点击
	 */
	public ViewWrapper<V> setCallback( Consumer< ViewWrapper<V> > callback ){
		this.consumer = callback;
		mView.setOnClickListener( this );
		return this;
	}
	
	/**
	 * 功能描述：设置一个使 某View触发 点击事件
	 */
	public ViewWrapper<V> bind( final View v  ){
		// Replaces any earlier runnable and, since runnable has top priority, silences any
		// listener or callback; the wrapper is not registered as the view's listener here.
		this.runnable = new Runnable() {

			@Override
			public void run() {
				v.performClick();
			}
		};
		return this;
	}
	
	/**
	 * 功能描述：设置一个使 另一个包装类触发 点击事件
	 */
	public < P extends View > ViewWrapper<V> bind( final ViewWrapper<P> v  ){
		// The other wrapper's performClick passes through its own onClick, so its throttle applies
		// in addition to this one.
		this.runnable = new Runnable() {

			@Override
			public void run() {
				v.performClick();
			}
		};
		return this;
	}

	/**
	 * 获取 LayoutParam
	 */
	public < VP extends ViewGroup.MarginLayoutParams> VP getLayoutParams() {
		// Unchecked cast; it gives a ClassCastException at the call site if the params are not
		// MarginLayoutParams, and null if the view has none.
		return (VP) mView.getLayoutParams();
	}


	/**
	 *  设置view的宽度,单位px
	 */
	public ViewWrapper<V> setWidth( int width ) {
		// A view without layout params is left unchanged; setting the params back asks the view to
		// lay itself out again with the new width.
		ViewGroup.LayoutParams params = mView.getLayoutParams();
		if ( params != null ) {
			params.width = width;
			mView.setLayoutParams( params );
		}
		return this;
	}


	/**
	 *  设置view的高度,单位px
	 */
	public ViewWrapper<V> setHeight( int height ) {
		ViewGroup.LayoutParams params = mView.getLayoutParams();
		if ( params != null ) {
			params.height = height;
			mView.setLayoutParams( params );
		}
		return this;
	}

	/**
	 * 跳窗体
	 */
	public void startActivity( Class< ? extends Activity > activity ){
		// Builds an explicit Intent with the view's own context as the starting context.
		mView.getContext().startActivity( new Intent( mView.getContext(), activity ) );
	}

	/**
	 * 跳窗体
	 */
	public void startActivity( Intent intent ){
		mView.getContext().startActivity( intent );
	}

	/**
	 * 跳窗体
	 */
	public Intent getIntent( Class< ? extends Activity > activity ){
		return new Intent( mView.getContext(), activity );
	}


	/**
	 * 功能描述：使 view 运行runnable
	 */
	public static void bind( View view , Runnable runnable ){
		// The throwaway wrapper stays alive because setRunnable registers it as the view's click
		// listener, which keeps the default 500 ms throttle.
		new ViewWrapper<>().setView( view )
		.setRunnable( runnable );
	}


	/**
	 * 设置View的最小宽度
	 */
	public ViewWrapper<V> setMinWidth(int width, boolean dp){
		// When dp is true the width is converted to pixels first; otherwise it is used as pixels.
		if( dp ){
			width = Views.dip2px( width );
		}
		mView.setMinimumWidth( width );
		return this;
	}


	public boolean isMe( View view ){
		return view == mView;
	}

	public boolean isMe( Object m ){
		// Matches only when m is the very same view instance as mView; null and non-View objects
		// give false.
		if( m == null ){
			return false;
		}
		if( !( m instanceof View ) ){
			return false;
		}
		if( mView == m){
			return true;
		}
		return false;
	}

	public <T extends View> T  findViewById( @IdRes int resId ){
		return (T) mView.findViewById( resId );
	}

	public ViewWrapper<V> setLayoutParams(  ViewGroup.LayoutParams params  ){
		mView.setLayoutParams( params );
		return this;
	}

}
