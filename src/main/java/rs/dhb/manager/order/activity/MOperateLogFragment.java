package rs.dhb.manager.order.activity;

import java.util.List;

import com.rs.dhb.base.activity.DHBFragment;

/**
 * 操作日志（本提交中没有这一页的内容，只是订单详情可以打开的空页）
 */
public class MOperateLogFragment extends DHBFragment {

    public static MOperateLogFragment newInstance(List logs) {
        return new MOperateLogFragment();
    }
}
