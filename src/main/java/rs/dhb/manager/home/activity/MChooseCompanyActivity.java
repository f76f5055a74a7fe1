package rs.dhb.manager.home.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * 联合开单选择商家（本提交中只作为跳转目标出现）
 */
public class MChooseCompanyActivity extends DHBActivity {
}
