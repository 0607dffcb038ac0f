/*
 * Stand-in for RongCloud IM (written from the app's callers): a module registered with RongExtensionManager that
 * supplies the plugins of the conversation screen's extension area.
 */
package io.rong.imkit;

import java.util.List;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

public interface IExtensionModule {

    List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType);
}
