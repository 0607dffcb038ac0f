/*
 * Stand-in for RongCloud IM (written from the app's callers): the registry of extension modules whose plugins the
 * conversation screen's extension area shows, in registration order.
 */
package io.rong.imkit;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RongExtensionManager {

    private static final RongExtensionManager sInstance = new RongExtensionManager();

    private final List<IExtensionModule> mModules = new CopyOnWriteArrayList<>();

    public static RongExtensionManager getInstance() {
        return sInstance;
    }

    public void registerExtensionModule(IExtensionModule module) {
        if (module != null && !mModules.contains(module)) {
            mModules.add(module);
        }
    }

    public void unregisterExtensionModule(IExtensionModule module) {
        mModules.remove(module);
    }

    /** A copy, so callers may unregister while they walk it. */
    public List<IExtensionModule> getExtensionModules() {
        return new ArrayList<>(mModules);
    }
}
