/*
 * Dagger-style provider that hands out the Activity held by an ActivityModule; each get() asks the
 * module again and rejects a null result.
 */
package rs.dhb.manager.goods.inject;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityFactory
        implements Factory<Activity> {
    private final ActivityModule module;

    public ActivityFactory(ActivityModule module) {
        // This assert only fires when Java assertions are enabled; otherwise a null module
        // surfaces later as a NullPointerException in get().
        assert (module != null);
        this.module = module;
    }

    public Activity get() {
        return Preconditions.checkNotNull(this.module.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Activity> create(ActivityModule module) {
        return new ActivityFactory(module);
    }
}
