/*
 * Builds an MOptionsPriceAddPresenter per get(), reading the activity and goods id providers at
 * call time and handing them to ActivityModule.provideOptionsPriceAddPresenter.
 */
package rs.dhb.manager.goods.inject;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import rs.dhb.manager.goods.present.MOptionsPriceAddPresenter;

public final class OptionsPriceAddPresenterFactory
        implements Factory<MOptionsPriceAddPresenter> {
    private final ActivityModule module;
    private final Provider<Activity> activityProvider;
    private final Provider<String> goodsIdProvider;

    public OptionsPriceAddPresenterFactory(ActivityModule module, Provider<Activity> activityProvider, Provider<String> goodsIdProvider) {
        // Checked only when assertions are enabled, so in a normal run a null provider is caught
        // no earlier than the first get().
        assert (module != null);
        this.module = module;
        assert (activityProvider != null);
        this.activityProvider = activityProvider;
        assert (goodsIdProvider != null);
        this.goodsIdProvider = goodsIdProvider;
    }

    public MOptionsPriceAddPresenter get() {
        // The module casts the provided activity to MOptionsPriceAddActivity, so the activity
        // provider must yield that type or this throws ClassCastException; each call creates a new
        // presenter.
        return Preconditions.checkNotNull(this.module.provideOptionsPriceAddPresenter(this.activityProvider.get(), this.goodsIdProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<MOptionsPriceAddPresenter> create(ActivityModule module, Provider<Activity> activityProvider, Provider<String> goodsIdProvider) {
        return new OptionsPriceAddPresenterFactory(module, activityProvider, goodsIdProvider);
    }
}
