package rs.dhb.manager.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;

import data.dhb.db.CommonAddress;

import java.util.ArrayList;
import java.util.List;

/**
 * 代客下单选收货地址：extra ADDRLIST 为客户的地址（MSubmitOrderFragment 传入），选中一条后以结果码 4 带 addressmodel 返回
 */
public class MReceiveAddrListActivityNew extends DHBActivity {

    /** 结果码，与 MSubmitOrderFragment.REQUEST_ADDRESS 相同 */
    public static final int RESULT_ADDRESS = 4;

    public enum AddrListMode {
        Choose
    }

    @BindView(R.id.ibtn_back)
    ImageButton ibtnBack;
    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.btn_add)
    Button mBtnAdd;

    /**
     * Rows are built in this list's order, so a list position indexes it directly.
     */
    private List<CommonAddress> addressList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_receive_addr_list_new);
        ButterKnife.bind(this);
        // A missing extra becomes an empty list, and the empty view is then shown.
        addressList = getIntent().getParcelableArrayListExtra("ADDRLIST");
        if (addressList == null) {
            addressList = new ArrayList<>();
        }
        // 新增地址的页面不在本仓库中
        mBtnAdd.setVisibility(View.GONE);
        llEmpty.setVisibility(addressList.isEmpty() ? View.VISIBLE : View.GONE);
        List<String> rows = new ArrayList<>();
        for (CommonAddress address : addressList) {
            // The first line shows contact and phone, the second line shows the address.
            rows.add(address.getContact() + "  " + address.getPhone() + "\n" + address.getAddress());
        }
        lv.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // Returns the chosen CommonAddress under "addressmodel". Back finishes without a
                // result, so the caller gets RESULT_CANCELED.
                data.putExtra("addressmodel", addressList.get(position));
                setResult(RESULT_ADDRESS, data);
                finish();
            }
        });
        ibtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
