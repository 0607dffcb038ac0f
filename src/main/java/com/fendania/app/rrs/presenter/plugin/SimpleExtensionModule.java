/*
 * Supplies the chat extension's plugin list. It returns a new list holding only an ImagePlugin and
 * a BaiduLocationPlugin. The conversationType parameter is ignored, so every conversation type
 * gets the same two plugins, in that order.
 */
package com.fendania.app.rrs.presenter.plugin;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class SimpleExtensionModule extends DefaultExtensionModule {
    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> pluginModules = new ArrayList<>();
        pluginModules.add(new ImagePlugin());
        pluginModules.add(new BaiduLocationPlugin());
        return pluginModules;
    }
}
