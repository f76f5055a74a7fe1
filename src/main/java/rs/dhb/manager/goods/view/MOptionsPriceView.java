/*
 * Screen callbacks for the option price page: the default group list, the names of the two chosen
 * groups, the rows with their click listener, a refresh after a row changes, and the save outcome.
 */
package rs.dhb.manager.goods.view;

import com.rs.dhb.base.callback.AdapterClickListener;

import java.util.List;

import rs.dhb.manager.goods.model.MMultiPriceResult;

/**
 * What MOptionsPriceAddPresenter asks of the option price screen.
 */
public interface MOptionsPriceView {

    void showDefault(List<MMultiPriceResult.MMultiList> list);

    void showMulti1(String name);

    void showMulti2(String name);

    void showOptions(List<MMultiPriceResult.MOptionsList> options, AdapterClickListener clickListener);

    void notifyOptions();

    void showSuccess(boolean b);
}
