/*
 * Subclass of OperateLogFragment that adds no behaviour of its own; both constructors and the
 * factory only forward to the parent.
 */
package rs.dhb.manager.order.activity;

import android.annotation.SuppressLint;

import java.util.List;

import com.rs.dhb.order.activity.OperateLogFragment;

/**
 * 操作日志：与客户端的页面相同
 */
@SuppressLint("ValidFragment")
public class MOperateLogFragment extends OperateLogFragment {

    /**
     * A public no-argument constructor lets the system recreate the fragment.
     */
    public MOperateLogFragment() {
    }

    public MOperateLogFragment(List logs) {
        super(logs);
    }

    /**
     * The factory is a plain alias for the list constructor.
     */
    public static MOperateLogFragment newInstance(List logs) {
        return new MOperateLogFragment(logs);
    }
}
