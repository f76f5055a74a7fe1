package rs.dhb.manager.order.activity;

import android.annotation.SuppressLint;

import com.rs.dhb.base.activity.DHBFragment;

/**
 * 订单留言（本提交中没有这一页的内容，只是订单详情可以打开的空页）
 */
@SuppressLint("ValidFragment")
public class MOrderCommentNewFragment extends DHBFragment {

    public MOrderCommentNewFragment(String orderId) {
    }
}
