package com.rs.dhb.me.activity;

import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.callback.EventListener;

/**
 * 收支详情
 */
public class BudgetDetailFragment extends DHBFragment {

    public static BudgetDetailFragment newInstance(String budgetId, int type) {
        return new BudgetDetailFragment();
    }

    public void setEventListener(EventListener eventListener) {
    }
}
