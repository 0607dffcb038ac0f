/*
 * Factory for placeholder debug fragments, one for framework and one for support fragments, each
 * showing a given string centred on a full-size blue view. The string travels in the arguments
 * Bundle under the factory's simple class name, so it comes back when the framework recreates the
 * fragment.
 */
package com.code.space.androidlib.debug;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Fragment的移植开发
 *
 * @see #create(String)
 * @see #createV4(String)
 */
public class DebugPlaceFragmentFactory {
    /**
     * Passing content through arguments instead of a constructor or field is what lets it survive
     * fragment recreation.
     */
    public static Fragment create(String content) {
        DebugFragment debugFragment = new DebugFragment();
        Bundle arguments = new Bundle();
        arguments.putString(DebugPlaceFragmentFactory.class.getSimpleName(), content);
        debugFragment.setArguments(arguments);
        return debugFragment;
    }

    public static android.support.v4.app.Fragment createV4(String content) {
        DebugFragmentV4 debugFragmentV4 = new DebugFragmentV4();
        Bundle arguments = new Bundle();
        arguments.putString(DebugPlaceFragmentFactory.class.getSimpleName(), content);
        debugFragmentV4.setArguments(arguments);
        return debugFragmentV4;
    }

    /**
     * 仅供调试fragment时使用
     */
    public static class DebugFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView content = new TextView(getActivity());
            content.setBackgroundColor(Color.BLUE);
            content.setTextSize(20.0f);
            content.setTextColor(Color.GREEN);
            content.setGravity(Gravity.CENTER);
            // getArguments() is null for an instance built without create(), so that case throws
            // here.
            content.setText(getArguments().getString(DebugPlaceFragmentFactory.class.getSimpleName()));
            // The container's own LayoutParams may override these when the view is attached.
            content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return content;
        }
    }

    /**
     * 仅供调试fragment时使用
     */
    public static class DebugFragmentV4 extends android.support.v4.app.Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView content = new TextView(getActivity());
            content.setBackgroundColor(Color.BLUE);
            content.setTextSize(20.0f);
            content.setTextColor(Color.GREEN);
            content.setGravity(Gravity.CENTER);
            // Reads the key that createV4 writes; a direct new DebugFragmentV4() has no arguments
            // and throws here.
            content.setText(getArguments().getString(DebugPlaceFragmentFactory.class.getSimpleName()));
            content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return content;
        }
    }
}
