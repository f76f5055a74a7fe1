/*
 * Builds an MAddGoodsPresenter on each get() by pulling the activity and goods id from their
 * providers and passing both to ActivityModule.provideAddGoodsPresenter.
 */
package rs.dhb.manager.goods.inject;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import rs.dhb.manager.goods.present.MAddGoodsPresenter;

public final class AddGoodsPresenterFactory
        implements Factory<MAddGoodsPresenter> {
    private final ActivityModule module;
    private final Provider<Activity> activityProvider;
    private final Provider<String> goodsIdProvider;

    public AddGoodsPresenterFactory(ActivityModule module, Provider<Activity> activityProvider, Provider<String> goodsIdProvider) {
        // These asserts run only with assertions enabled; without them a null argument slips
        // through until get() dereferences it.
        assert (module != null);
        this.module = module;
        assert (activityProvider != null);
        this.activityProvider = activityProvider;
        assert (goodsIdProvider != null);
        this.goodsIdProvider = goodsIdProvider;
    }

    public MAddGoodsPresenter get() {
        // Nothing is cached: every call reads both providers afresh, activity first, and returns a
        // new presenter; a null from the module makes Preconditions throw NullPointerException
        // with the message shown.
        return Preconditions.checkNotNull(this.module.provideAddGoodsPresenter(this.activityProvider.get(), this.goodsIdProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<MAddGoodsPresenter> create(ActivityModule module, Provider<Activity> activityProvider, Provider<String> goodsIdProvider) {
        return new AddGoodsPresenterFactory(module, activityProvider, goodsIdProvider);
    }
}
