/*
 * Reuses OperateLogFragment's row display for order messages. It starts with no logs and keeps the
 * order id both in a field and in the arguments bundle. On each view creation it asks the parent
 * to load with C.ActionOM for that id, and it answers the parent's controller() with
 * "OrderManager".
 */
package rs.dhb.manager.order.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rs.dhb.config.C;
import com.rs.dhb.order.activity.OperateLogFragment;

/**
 * 订单留言：订单的留言（ordersMessage），按操作日志的行显示
 */
@SuppressLint("ValidFragment")
public class MOrderCommentNewFragment extends OperateLogFragment {

    private String orderId;

    public MOrderCommentNewFragment() {
    }

    public MOrderCommentNewFragment(String orderId) {
        super(null);
        this.orderId = orderId;
        // The id also goes into the arguments because recreation goes through the no-argument
        // constructor, where the field stays null.
        Bundle args = new Bundle();
        args.putString("orderId", orderId);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The field wins when it is set; after recreation only the bundle still has the id.
        if (orderId == null && getArguments() != null) {
            orderId = getArguments().getString("orderId");
        }
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Loading runs after super has built the view, and it runs again on every onCreateView, so
        // coming back to the page reloads it.
        load(C.ActionOM, orderId);
        return view;
    }

    /**
     * Replaces the parent's controller name with the manager-side one.
     */
    @Override
    protected String controller() {
        return "OrderManager";
    }
}
