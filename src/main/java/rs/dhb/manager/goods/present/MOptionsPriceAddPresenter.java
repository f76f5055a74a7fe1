/*
 * Keeps the option rows of one goods in memory and rebuilds them whenever either option group
 * changes. The 1027 reply sets the available groups, the saved rows and, derived from those rows,
 * the options chosen in each group. Newly chosen options of a group are passed to setMultiId1 or
 * setMultiId2, which both call combineOptions. Rows are matched by their comma-joined name, so a
 * row keeps its id, number and price flag across rebuilds. Price screens report back through
 * setOptionPrice, and saveMultiOptions hands the current rows to the model.
 */
package rs.dhb.manager.goods.present;

import android.content.Intent;
import android.view.View;

import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.base.callback.AdapterClickListener;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.view.LoadingDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rs.dhb.manager.goods.activity.MOptionPriceSetActivity;
import rs.dhb.manager.goods.activity.MOptionsPriceAddActivity;
import rs.dhb.manager.goods.activity.MOptionsSetActivity;
import rs.dhb.manager.goods.model.MMultiPriceResult;
import rs.dhb.manager.goods.model.MOptionsPriceModel;
import rs.dhb.manager.goods.model.MOptionsResult;

/**
 * Drives the option price screen: the goods' two option groups, one option row per combination
 * of their chosen options, the price of each row (set on MOptionPriceSetActivity), and saving
 * the rows.
 */
public class MOptionsPriceAddPresenter implements NetworkCallback {
    private MOptionsPriceAddActivity mView;
    private String mGoodsId;
    private String mGoodsName;
    private String mGoodsNum;
    private MOptionsPriceModel mModel;
    /**
     * All groups from the 1027 reply, handed whole to the group chooser; null until that reply
     * arrives.
     */
    private List<MOptionsResult.MOptionsMultiItem> mMultiAll;
    /**
     * Chosen options per group. A null first group lets the second stand alone in combineOptions,
     * but an empty first list yields no rows whatever the second holds.
     */
    private List<MOptionsResult.MOptionsItem> mMulti1;
    private List<MOptionsResult.MOptionsItem> mMulti2;
    /**
     * Replaced, not edited, by combineOptions and the 1027 reply, so the view is handed the new
     * list each time.
     */
    private List<MMultiPriceResult.MOptionsList> mOptions = new ArrayList<>();

    /**
     * The set-price button opens the price screen of that row (300); the delete button drops the
     * row.
     */
    private AdapterClickListener mOptionListener = new AdapterClickListener() {
        @Override
        public void adapterViewClicked(int position, View view, Object obj) {
            // A null view is the delete signal: the row at that position is removed and the list
            // shown again with this same listener.
            if (view == null) {
                mOptions.remove(position);
                mView.showOptions(mOptions, this);
            } else {
                MMultiPriceResult.MOptionsList option = (MMultiPriceResult.MOptionsList) obj;
                // Passes this one row's id, name and number, so the price screen works on the
                // single row.
                Intent intent = new Intent(mView, MOptionPriceSetActivity.class);
                intent.putExtra("goods_id", mGoodsId);
                intent.putExtra("options_id", option.getOptions_id());
                intent.putExtra("option_name", option.getOptions_name());
                intent.putExtra("option_num", option.getOptions_goods_num());
                intent.putExtra("goods_name", mGoodsName);
                AppConfig.startForResult(intent, mView, 300);
            }
        }

        @Override
        public void valueChange(int position, Object obj) {
        }
    };

    public MOptionsPriceAddPresenter(MOptionsPriceAddActivity view, String goodsId) {
        this.mView = view;
        this.mGoodsId = goodsId;
        this.mModel = new MOptionsPriceModel();
    }

    public void loadDefaultData(String goodsName, String goodsNum) {
        this.mGoodsName = goodsName;
        this.mGoodsNum = goodsNum;
        mModel.loadDefaultData(mView, mGoodsId, this);
    }

    /**
     * Opens the option-group chooser for the first (100) or second (200) group.
     */
    public void jump2OptionsSet(int requestCode) {
        Intent intent = new Intent(mView, MOptionsSetActivity.class);
        // The whole group list goes to the chooser; the request code, 100 or 200, is what tells
        // the result which group it fills.
        intent.putExtra("multi_list", (Serializable) mMultiAll);
        AppConfig.startForResult(intent, mView, requestCode);
    }

    /**
     * Opens the price screen for all rows at once (400).
     */
    public void jump2OptionsPriceSet() {
        // Joins the ids of rows that have one: ids 11, none and 12 give "11,12". With no ids at
        // all an empty string is sent.
        StringBuilder ids = new StringBuilder();
        for (MMultiPriceResult.MOptionsList option : mOptions) {
            if (option.getOptions_id() != null) {
                ids.append(ids.length() == 0 ? "" : ",").append(option.getOptions_id());
            }
        }
        Intent intent = new Intent(mView, MOptionPriceSetActivity.class);
        intent.putExtra("goods_id", mGoodsId);
        intent.putExtra("option_ids", ids.toString());
        intent.putExtra("goods_name", mGoodsName);
        AppConfig.startForResult(intent, mView, 400);
    }

    public void setMultiId1(List<MOptionsResult.MOptionsItem> options, String name) {
        mMulti1 = options;
        mView.showMulti1(name);
        combineOptions();
    }

    public void setMultiId2(List<MOptionsResult.MOptionsItem> options, String name) {
        mMulti2 = options;
        mView.showMulti2(name);
        combineOptions();
    }

    /**
     * Marks the row whose price was just saved; null means the prices of all rows were set.
     */
    public void setOptionPrice(String optionsId) {
        for (MMultiPriceResult.MOptionsList option : mOptions) {
            // A null id matches every row, so one call after the all-rows screen marks all of them
            // as set.
            if (optionsId == null || optionsId.equals(option.getOptions_id())) {
                option.setIs_set_type_price("T");
            }
        }
        mView.notifyOptions();
    }

    public void saveMultiOptions() {
        mModel.saveMultiOptions(mView, mGoodsId, mOptions, this);
    }

    /**
     * One row per combination of the two groups' chosen options; a row that already exists keeps
     * its id, number and price.
     */
    private void combineOptions() {
        // Example: first group Red, Blue and second S, M give rows Red,S; Red,M; Blue,S; Blue,M,
        // with the multi ids joined the same way.
        List<MMultiPriceResult.MOptionsList> rows = new ArrayList<>();
        List<MOptionsResult.MOptionsItem> first = mMulti1 != null ? mMulti1 : mMulti2;
        // With both groups null, first is null, no rows are built and the shown list is emptied.
        List<MOptionsResult.MOptionsItem> second = mMulti1 != null ? mMulti2 : null;
        if (first != null) {
            for (MOptionsResult.MOptionsItem a : first) {
                // A second group that is null or empty adds nothing, so each first option becomes
                // a row of its own.
                if (second == null || second.isEmpty()) {
                    rows.add(findOrCreate(a.getOptions_name(), a.getMulti_id()));
                } else {
                    for (MOptionsResult.MOptionsItem b : second) {
                        rows.add(findOrCreate(a.getOptions_name() + "," + b.getOptions_name(),
                                a.getMulti_id() + "," + b.getMulti_id()));
                    }
                }
            }
        }
        // Rows missing from the new combination are dropped with the old list, and their ids,
        // numbers and price flags with them.
        mOptions = rows;
        mView.showOptions(mOptions, mOptionListener);
    }

    private MMultiPriceResult.MOptionsList findOrCreate(String name, String multiId) {
        // Matches on the full comma-joined name only, in the list about to be replaced; the multi
        // id is not compared.
        for (MMultiPriceResult.MOptionsList option : mOptions) {
            if (name.equals(option.getOptions_name())) {
                return option;
            }
        }
        MMultiPriceResult.MOptionsList option = new MMultiPriceResult.MOptionsList(name, multiId);
        // A new row starts with the goods number given to loadDefaultData.
        option.setOptions_goods_num(mGoodsNum);
        return option;
    }

    /**
     * The options of one group that the saved rows use, in their order, so that choosing the
     * other group again keeps them.
     */
    private List<MOptionsResult.MOptionsItem> chosenOptions(int group) {
        List<MOptionsResult.MOptionsItem> chosen = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (MMultiPriceResult.MOptionsList option : mOptions) {
            // Takes the part at the group index of the name and of the multi id: rows Red,S, Red,M
            // and Blue,S give Red, Blue for group 0 and S, M for group 1, each once, in first-seen
            // order.
            String[] optionNames = option.getOptions_name().split(",");
            String[] multiIds = option.getMulti_id().split(",");
            // A one-part row has no part for group 1, so single-group goods leave group 1 unset.
            if (group < optionNames.length && !names.contains(optionNames[group])) {
                names.add(optionNames[group]);
                chosen.add(new MOptionsResult.MOptionsItem(multiIds[group], optionNames[group]));
            }
        }
        // Null rather than an empty list, so combineOptions treats the group as unset.
        return chosen.isEmpty() ? null : chosen;
    }

    @Override
    public void networkSuccess(int requestCode, Object returnVal) {
        LoadingDialog.dismiss();
        switch (requestCode) {
            // Without an options_list the current rows and group choices are kept; the rows are
            // still shown again.
            case 1027:
                MMultiPriceResult result = JsonUtils.fromJson(returnVal.toString(), MMultiPriceResult.class);
                if (result != null && result.getData() != null) {
                    mMultiAll = result.getData().getMulti_all();
                    mView.showDefault(result.getData().getMulti_list());
                    if (result.getData().getOptions_list() != null) {
                        mOptions = result.getData().getOptions_list();
                        // Deriving the choices from the saved rows lets a later change of one
                        // group combine with the other group's saved options.
                        mMulti1 = chosenOptions(0);
                        mMulti2 = chosenOptions(1);
                    }
                    mView.showOptions(mOptions, mOptionListener);
                }
                break;
            // The reply is reduced to its success flag; a failure of the same request code shows
            // false.
            case 404:
                mView.showSuccess(JsonUtils.isSuccess(returnVal.toString()));
                break;
        }
    }

    @Override
    public void networkFailure(int requestCode, Object failureVal) {
        LoadingDialog.dismiss();
        // Other failed requests only close the loading dialog.
        if (requestCode == 404) {
            mView.showSuccess(false);
        }
    }
}
