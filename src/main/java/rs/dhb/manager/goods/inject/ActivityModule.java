/*
 * Dagger module that holds one activity and one goods id and supplies them, plus the two
 * presenters built from them, to the injection graph. The presenter methods take Activity and
 * String as parameters, so they receive whatever the graph provides for those types, not this
 * module's fields directly.
 */
package rs.dhb.manager.goods.inject;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

import rs.dhb.manager.goods.PerActivity;
import rs.dhb.manager.goods.activity.MAddGoodsActivity;
import rs.dhb.manager.goods.activity.MOptionsPriceAddActivity;
import rs.dhb.manager.goods.present.MAddGoodsPresenter;
import rs.dhb.manager.goods.present.MOptionsPriceAddPresenter;

@Module
@PerActivity
public class ActivityModule {
    private Activity activity;
    private String goodsId;

    public ActivityModule(Activity activity, String id) {
        this.goodsId = id;
        this.activity = activity;
    }

    @Provides
    public String provideGoodsId() {
        // A null id is replaced by an empty string and stored, so this and every later call return
        // "" rather than null.
        if (goodsId == null) {
            goodsId = "";
        }
        return goodsId;
    }

    @Provides
    public Activity provideActivity() {
        return activity;
    }

    @Provides
    public MAddGoodsPresenter provideAddGoodsPresenter(Activity activity, String id) {
        // The cast throws ClassCastException unless the activity is an MAddGoodsActivity; the
        // method below has the same requirement for MOptionsPriceAddActivity.
        MAddGoodsPresenter presenter = new MAddGoodsPresenter((MAddGoodsActivity) activity, id);
        return presenter;
    }

    @Provides
    public MOptionsPriceAddPresenter provideOptionsPriceAddPresenter(Activity activity, String goodsId) {
        return new MOptionsPriceAddPresenter((MOptionsPriceAddActivity) activity, goodsId);
    }
}
