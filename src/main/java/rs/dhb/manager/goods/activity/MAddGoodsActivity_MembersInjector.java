/*
 * Sets the presenter field of an MAddGoodsActivity from a Provider. create wraps a provider in a
 * new injector, and each injectMembers call asks the provider again, so whether instances are
 * shared depends on that provider.
 */
package rs.dhb.manager.goods.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import rs.dhb.manager.goods.present.MAddGoodsPresenter;

/**
 * Generated form: sets MAddGoodsActivity's @Inject presenter from its provider.
 */
public final class MAddGoodsActivity_MembersInjector implements MembersInjector<MAddGoodsActivity> {
    private final Provider<MAddGoodsPresenter> presenterProvider;

    public MAddGoodsActivity_MembersInjector(Provider<MAddGoodsPresenter> presenterProvider) {
        // An assert runs only when assertions are enabled; otherwise a null provider surfaces
        // later, inside injectMembers.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<MAddGoodsActivity> create(Provider<MAddGoodsPresenter> presenterProvider) {
        return new MAddGoodsActivity_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(MAddGoodsActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
    }
}
