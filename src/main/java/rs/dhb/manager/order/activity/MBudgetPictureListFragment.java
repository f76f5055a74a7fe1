package rs.dhb.manager.order.activity;

import android.annotation.SuppressLint;

import java.util.List;

import com.rs.dhb.me.activity.BudgetPictureListFragment;

/**
 * 凭证图片：与客户端的页面相同
 */
@SuppressLint("ValidFragment")
public class MBudgetPictureListFragment extends BudgetPictureListFragment {

    public MBudgetPictureListFragment() {
    }

    public MBudgetPictureListFragment(List pictures, boolean editable) {
        super(pictures, editable);
    }

    public static MBudgetPictureListFragment newInstance(List pictures, boolean editable) {
        return new MBudgetPictureListFragment(pictures, editable);
    }
}
