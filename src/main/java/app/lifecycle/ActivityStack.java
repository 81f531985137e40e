/*
 * Keeps one shared, ordered list of activities with the most recently pushed at the tail, and
 * finishes them singly, all together or by exact class. pushActivity and removeActivity maintain
 * the list, and getTopActivity reads its tail. Apart from finishActivity, the finish methods only
 * call finish() and leave each entry in the list until removeActivity drops it.
 */
package app.lifecycle;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.LinkedList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ActivityStack {
    @NotNull
    public static final LinkedList<Activity> activities = new LinkedList<>();
    @NotNull
    public static final ActivityStack INSTANCE = new ActivityStack();

    // Moves the activity to the top of the stack, adding it if absent.
    public final void pushActivity(@NotNull Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        if(activities.contains(activity)) {
            // Example: [A, B, C] pushed with A becomes [B, C, A], while pushing C leaves it as it
            // is.
            if(!Intrinsics.areEqual(activities.getLast(), activity)) {
                activities.remove(activity);
                activities.add(activity);
            }
        } else {
            activities.add(activity);
        }

    }

    public final void removeActivity(@NotNull Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        activities.remove(activity);
    }

    @Nullable
    public final Activity getTopActivity() {
        // LinkedList.getLast throws on an empty list, so the empty case returns null instead.
        return activities.isEmpty()? null : activities.getLast();
    }

    public final void finishActivity(@NotNull Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        activities.remove(activity);
        activity.finish();
    }

    public final void finishAllActivities() {
        Iterator iterator = activities.iterator();

        while(iterator.hasNext()) {
            final Activity it = (Activity)iterator.next();
            it.finish();
        }

    }

    public final void finishTopActivity() {
        Activity topActivity = getTopActivity();
        if(topActivity != null) {
            topActivity.finish();
        }

    }

    public final void finishActivitiesOfClass(@NotNull Class<?> clazz) {
        Intrinsics.checkNotNullParameter(clazz, "clazz");
        Iterator iterator = activities.iterator();

        while(iterator.hasNext()) {
            final Activity it = (Activity)iterator.next();
            // getClass equality matches the exact class only, so subclasses of clazz are not
            // finished.
            if(Intrinsics.areEqual(it.getClass(), clazz)) {
                it.finish();
            }
        }

    }
}
