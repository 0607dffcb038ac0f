/*
 * Keeps a process-wide stack of activities as weak references, oldest first and newest last, so
 * the stack does not keep a registered activity alive. Callers push with put and drop with remove.
 * top, get, isInStack and finish search the stack and prune each collected entry they pass.
 * Filters decide which activities a search or finish matches. Most operations lock on the class,
 * while size and clean touch the deque without that lock.
 */
package com.code.space.androidlib.context.activity;

import android.app.Activity;

import com.code.space.androidlib.newfeatrue.Consumer;
import com.code.space.androidlib.utils.ObjectUtil;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;

public class ActivityStack {

    /**
     * Entries may hold collected activities until a traversal prunes them, so the deque can be
     * longer than the number of live activities.
     */
    private static Deque<Reference<Activity>> activities = new LinkedList<>();

    /**
     * Matches every activity, so finish(allFinishFilter) finishes and drops all live entries.
     */
    public static Filter allFinishFilter = activity -> true;

    public static synchronized void put(Activity activity) {
        if(activity != null) {
            activities.offerLast(new WeakReference<>(activity));
        }
    }

    public static Activity top() {
        synchronized (ActivityStack.class) {
            if (notEmpty()) {
                // Fast path: the newest entry is returned when its activity is still alive.
                Activity activity = ObjectUtil.get(activities.peekLast());
                if (activity != null) {
                    return activity;
                }
                // Otherwise walk from newest to oldest, pruning every collected entry and keeping
                // the first live one. The walk continues past that entry, so the whole deque is
                // cleaned.
                Activity rv = null;
                //防止栈顶被回收掉
                Iterator<Reference<Activity>> iterator = activities.descendingIterator();
                while (iterator.hasNext()) {
                    activity = ObjectUtil.get(iterator.next());
                    if (activity == null) {
                        iterator.remove();
                    } else if (rv == null) {
                        rv = activity;//第一个不为null的检索出来
                    }
                }
                return rv;
            } else {
                return null;
            }
        }
    }

    /**
     * Searches from oldest to newest and returns the first live match, so when two activities
     * match, the one registered earlier wins; collected entries before the match are pruned.
     */
    public static synchronized Activity get(Filter filter) {

        if (notEmpty()) {
            Iterator<Reference<Activity>> iterator = activities.iterator();
            while (iterator.hasNext()) {
                Activity activity = ObjectUtil.get(iterator.next());
                if (activity == null) {
                    iterator.remove();
                    continue;
                }
                if (filter.conform(activity)) {
                    return activity;
                }
            }
        }
        return null;
    }

    /**
     * Reads without the lock and counts collected entries that have not yet been pruned.
     */
    public static int size() {
        return activities.size();
    }

    /**
     * The cast to A is unchecked; go runs only when a match exists.
     */
    public static <A extends Activity> void get(Filter filter, Consumer<A> go) {
        A activity = (A) get(filter);
        if (activity != null) {
            go.accept(activity);
        }
    }

    public static void remove(Activity activity) {
        synchronized (ActivityStack.class) {
            if (notEmpty()) {
                // When the newest entry is this activity it is popped directly. Otherwise the
                // deque is scanned from the oldest, pruning collected entries, until the first
                // identical reference is removed.
                if ((Activity) ObjectUtil.get(activities.peekLast()) != activity) {
                    // 非栈顶时
                    for (Iterator<Reference<Activity>> iterator = activities.iterator(); iterator.hasNext(); ) {
                        Activity item = ObjectUtil.get(iterator.next());
                        if (item == null) {
                            iterator.remove();
                            continue;
                        }
                        if (item == activity) {
                            iterator.remove();
                            break;
                        }
                    }
                } else {
                    activities.removeLast();
                }
            }
        }
    }

    public static boolean isInStack(Class<? extends Activity> activityClass) {
        // Matches the exact runtime class, so subclasses of activityClass don't count.
        return isInStack(activity -> activityClass == activity.getClass());
    }

    public static boolean isInStack(Filter filter) {
        synchronized (ActivityStack.class) {
            if (notEmpty()) {
                for (Iterator<Reference<Activity>> iterator = activities.iterator(); iterator.hasNext(); ) {
                    Activity item = ObjectUtil.get(iterator.next());
                    if (item == null) {
                        iterator.remove();
                        continue;
                    }
                    if (filter.conform(item)) {
                        return true;
                    }
                }

            }
            return false;
        }
    }

    /**
     * 会全部推送出去
     *
     * @param filter
     */
    public static void finish(Filter filter) {
        // Unlike get, this keeps going after a match, finishing and removing every live activity
        // the filter accepts, oldest first.
        synchronized (ActivityStack.class) {
            if (notEmpty()) {
                for (Iterator<Reference<Activity>> iterator = activities.iterator(); iterator.hasNext(); ) {
                    Activity activity = ObjectUtil.get(iterator.next());
                    if (activity == null) {
                        iterator.remove();
                        continue;
                    }
                    if (filter.conform(activity)) {
                        activity.finish();
                        iterator.remove();
                    }
                }
            }
        }
    }


    private static boolean notEmpty() {
        return !activities.isEmpty();
    }

    public static class ClassFilter implements Filter {

        private final Class<? extends Activity> clazz;

        public ClassFilter(Class<? extends Activity> clazz) {
            this.clazz = clazz;
        }

        @Override
        public boolean conform(Activity activity) {
            // Exact class comparison; a null class matches nothing.
            return clazz != null && activity.getClass() == clazz;
        }
    }

    public static class TagFilter implements Filter {

        private final Object tag;

        public TagFilter(Object tag) {
            this.tag = tag;
        }

        @Override
        public boolean conform(Activity activity) {
            // Identity comparison with the tag, so only that exact activity instance matches.
            return tag != null && activity == tag;
        }
    }

    public interface Filter {

        /**
         * @param activity
         * @return return true if conform  current argument else return false
         */
        boolean conform(Activity activity);

    }

    public static void clean() {
        activities.clear();
    }

}
