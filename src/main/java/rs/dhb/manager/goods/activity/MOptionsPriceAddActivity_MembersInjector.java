/*
 * Sets MOptionsPriceAddActivity's presenter field from a provider. create and the constructor only
 * store the provider. Each injectMembers call asks it for a presenter again.
 */
package rs.dhb.manager.goods.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import rs.dhb.manager.goods.present.MOptionsPriceAddPresenter;

/**
 * Generated form: sets MOptionsPriceAddActivity's @Inject presenter from its provider.
 */
public final class MOptionsPriceAddActivity_MembersInjector implements MembersInjector<MOptionsPriceAddActivity> {
    private final Provider<MOptionsPriceAddPresenter> presenterProvider;

    public MOptionsPriceAddActivity_MembersInjector(Provider<MOptionsPriceAddPresenter> presenterProvider) {
        // The assert is checked only when assertions are enabled; otherwise a null provider fails
        // later, in injectMembers.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<MOptionsPriceAddActivity> create(Provider<MOptionsPriceAddPresenter> presenterProvider) {
        return new MOptionsPriceAddActivity_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(MOptionsPriceAddActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Assigns the field directly, so presenter has to stay visible from this package.
        instance.presenter = presenterProvider.get();
    }
}
