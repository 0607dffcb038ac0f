/*
 * Stand-in for RongCloud IM (written from the app's callers): the extension module RongIM.init registers. The kit's
 * own plugins are not part of this stand-in, so it offers none; the app's module extends it with its own.
 */
package io.rong.imkit;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

public class DefaultExtensionModule implements IExtensionModule {

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        return new ArrayList<>();
    }
}
