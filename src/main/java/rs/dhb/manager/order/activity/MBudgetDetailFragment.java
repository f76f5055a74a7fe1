package rs.dhb.manager.order.activity;

import com.rs.dhb.config.C;
import com.rs.dhb.me.activity.BudgetDetailFragment;

/**
 * 付款详情：与客户端的收支详情相同，从管理端的接口加载；凭证图片由订单详情的事件 1100 打开
 */
public class MBudgetDetailFragment extends BudgetDetailFragment {

    public static MBudgetDetailFragment newInstance(String id, int type) {
        return arguments(new MBudgetDetailFragment(), id, type);
    }

    @Override
    protected String controller() {
        return "OrderManager";
    }

    @Override
    protected String paymentAction() {
        return C.ActionODPMTCTT;
    }

    @Override
    protected int picturesCode() {
        return 1100;
    }
}
