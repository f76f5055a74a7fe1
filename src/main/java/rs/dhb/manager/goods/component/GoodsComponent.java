package rs.dhb.manager.goods.component;

import dagger.Component;

import rs.dhb.manager.goods.PerActivity;
import rs.dhb.manager.goods.activity.MAddGoodsActivity;
import rs.dhb.manager.goods.activity.MOptionsPriceAddActivity;
import rs.dhb.manager.goods.inject.ActivityModule;

/**
 * Injects the goods screens' presenters from their ActivityModule (DaggerGoodsComponent is its
 * generated form).
 */
@PerActivity
@Component(modules = ActivityModule.class)
public interface GoodsComponent {

    /**
     * Sets the screen's injected presenter; call it before the screen first uses that presenter.
     */
    void inject(MAddGoodsActivity activity);

    void inject(MOptionsPriceAddActivity activity);
}
