/*
 * Builds the goods screens' dependency graph from one ActivityModule and injects presenters into
 * MAddGoodsActivity and MOptionsPriceAddActivity. Builder demands the module before build.
 * initialize wires the factories in dependency order: first the activity and goods-id providers,
 * then the two presenter providers that take them, then one members injector per screen wrapping
 * its presenter provider. Nothing is cached in this class, so each inject call goes through the
 * factories again.
 */
package rs.dhb.manager.goods.component;

import android.app.Activity;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import rs.dhb.manager.goods.activity.MAddGoodsActivity;
import rs.dhb.manager.goods.activity.MAddGoodsActivity_MembersInjector;
import rs.dhb.manager.goods.activity.MOptionsPriceAddActivity;
import rs.dhb.manager.goods.activity.MOptionsPriceAddActivity_MembersInjector;
import rs.dhb.manager.goods.inject.ActivityFactory;
import rs.dhb.manager.goods.inject.ActivityModule;
import rs.dhb.manager.goods.inject.AddGoodsPresenterFactory;
import rs.dhb.manager.goods.inject.GoodsIdFactory;
import rs.dhb.manager.goods.inject.OptionsPriceAddPresenterFactory;
import rs.dhb.manager.goods.present.MAddGoodsPresenter;
import rs.dhb.manager.goods.present.MOptionsPriceAddPresenter;

/**
 * GoodsComponent as dagger-compiler generates it: providers built from the module's factories,
 * one members injector per screen.
 */
public final class DaggerGoodsComponent implements GoodsComponent {
    /**
     * Created once in initialize and handed to both presenter providers, along with the goods-id
     * provider.
     */
    private Provider<Activity> provideActivityProvider;
    private Provider<String> provideGoodsIdProvider;
    private Provider<MAddGoodsPresenter> provideAddGoodsPresenterProvider;
    private MembersInjector<MAddGoodsActivity> mAddGoodsActivityMembersInjector;
    private Provider<MOptionsPriceAddPresenter> provideOptionsPriceAddPresenterProvider;
    private MembersInjector<MOptionsPriceAddActivity> mOptionsPriceAddActivityMembersInjector;

    private DaggerGoodsComponent(Builder builder) {
        // Checked only when assertions are enabled; the private constructor is reached only
        // through build, which already rejects a missing module.
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The order matters: the presenter factories take the activity and goods-id providers, so
     * those fields must be set first or null would be passed in.
     */
    private void initialize(final Builder builder) {
        this.provideActivityProvider = ActivityFactory.create(builder.activityModule);
        this.provideGoodsIdProvider = GoodsIdFactory.create(builder.activityModule);
        this.provideAddGoodsPresenterProvider = AddGoodsPresenterFactory.create(builder.activityModule, provideActivityProvider, provideGoodsIdProvider);
        this.mAddGoodsActivityMembersInjector = MAddGoodsActivity_MembersInjector.create(provideAddGoodsPresenterProvider);
        this.provideOptionsPriceAddPresenterProvider = OptionsPriceAddPresenterFactory.create(builder.activityModule, provideActivityProvider, provideGoodsIdProvider);
        this.mOptionsPriceAddActivityMembersInjector = MOptionsPriceAddActivity_MembersInjector.create(provideOptionsPriceAddPresenterProvider);
    }

    /**
     * Each inject call sets the activity's presenter field through its members injector.
     */
    @Override
    public void inject(MAddGoodsActivity activity) {
        mAddGoodsActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(MOptionsPriceAddActivity activity) {
        mOptionsPriceAddActivityMembersInjector.injectMembers(activity);
    }

    public static final class Builder {
        private ActivityModule activityModule;

        private Builder() {
        }

        /**
         * Throws if activityModule(...) was never called; the message names the module class.
         */
        public GoodsComponent build() {
            if (activityModule == null) {
                throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerGoodsComponent(this);
        }

        public Builder activityModule(ActivityModule activityModule) {
            // checkNotNull rejects null right here, so the check in build only catches a module
            // that was never set.
            this.activityModule = Preconditions.checkNotNull(activityModule);
            return this;
        }
    }
}
