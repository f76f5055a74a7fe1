/*
 * Subclass of OrderStatusFragment that forwards the map to the parent and changes only the
 * controller name.
 */
package rs.dhb.manager.order.activity;

import android.annotation.SuppressLint;

import java.util.Map;

import com.rs.dhb.order.activity.OrderStatusFragment;

/**
 * 订单状态：与客户端的页面相同，从管理端的接口加载
 */
@SuppressLint("ValidFragment")
public class MOrderStatusFragment extends OrderStatusFragment {

    /**
     * A public no-argument constructor lets the system recreate the fragment.
     */
    public MOrderStatusFragment() {
    }

    public MOrderStatusFragment(Map maps) {
        super(maps);
    }

    public static MOrderStatusFragment newInstance(Map maps) {
        return new MOrderStatusFragment(maps);
    }

    /**
     * Supplies the manager controller name in place of the parent's.
     */
    @Override
    protected String controller() {
        return "OrderManager";
    }
}
