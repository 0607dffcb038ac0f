/*
 * Stand-in for RongCloud IM (written from the app's callers): the conversation screen's extension area, a row with
 * one entry (icon over title) per plugin of the registered extension modules. A click runs the plugin's onClick;
 * an activity a plugin starts through startActivityForPluginResult reports back to that plugin.
 */
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

public class RongExtension extends LinearLayout {

    private final List<IPluginModule> mPlugins = new ArrayList<>();
    private Fragment mFragment;
    private Conversation.ConversationType mConversationType;
    private String mTargetId;

    public RongExtension(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    /** The fragment the plugins are handed and that starts their activities. */
    public void setFragment(Fragment fragment) {
        mFragment = fragment;
    }

    /** Shows the plugins the registered extension modules offer for this conversation. */
    public void setConversation(Conversation.ConversationType type, String targetId) {
        mConversationType = type;
        mTargetId = targetId;
        mPlugins.clear();
        removeAllViews();
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            List<IPluginModule> plugins = module.getPluginModules(type);
            if (plugins != null) {
                mPlugins.addAll(plugins);
            }
        }
        int iconSize = (int) (40 * getResources().getDisplayMetrics().density);
        for (IPluginModule plugin : mPlugins) {
            TextView entry = new TextView(getContext());
            entry.setText(plugin.obtainTitle(getContext()));
            entry.setGravity(Gravity.CENTER);
            entry.setPadding(0, iconSize / 4, 0, iconSize / 4);
            Drawable icon = plugin.obtainDrawable(getContext());
            if (icon != null) {
                icon.setBounds(0, 0, iconSize, iconSize);
            }
            entry.setCompoundDrawables(null, icon, null, null);
            entry.setOnClickListener(v -> plugin.onClick(mFragment, this));
            addView(entry, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public Conversation.ConversationType getConversationType() {
        return mConversationType;
    }

    public String getTargetId() {
        return mTargetId;
    }

    /** requestCode must fit in 8 bits: the plugin's place is kept in the bits above it. */
    public void startActivityForPluginResult(Intent intent, int requestCode, IPluginModule plugin) {
        int index = mPlugins.indexOf(plugin);
        if (index < 0 || (requestCode & ~0xff) != 0) {
            throw new IllegalArgumentException("not a shown plugin, or requestCode above 0xff: " + requestCode);
        }
        mFragment.startActivityForResult(intent, ((index + 1) << 8) + requestCode);
    }

    /** Hands an activity result to the plugin that asked for it, with the plugin's own request code. */
    public void onActivityPluginResult(int requestCode, int resultCode, Intent data) {
        int index = (requestCode >> 8) - 1;
        if (index >= 0 && index < mPlugins.size()) {
            mPlugins.get(index).onActivityResult(requestCode & 0xff, resultCode, data);
        }
    }
}
