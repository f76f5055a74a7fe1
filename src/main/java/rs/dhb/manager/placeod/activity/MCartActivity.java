package rs.dhb.manager.placeod.activity;

import com.rs.dhb.base.activity.DHBActivity;

public class MCartActivity extends DHBActivity {
}
