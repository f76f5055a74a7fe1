package rs.dhb.manager.order.activity;

import java.util.Map;

import com.rs.dhb.base.activity.DHBFragment;

/**
 * 订单状态（本提交中没有这一页的内容，只是订单详情可以打开的空页）
 */
public class MOrderStatusFragment extends DHBFragment {

    public static MOrderStatusFragment newInstance(Map maps) {
        return new MOrderStatusFragment();
    }
}
