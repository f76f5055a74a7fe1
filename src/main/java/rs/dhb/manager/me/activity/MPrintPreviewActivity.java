package rs.dhb.manager.me.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.config.C;
import com.rs.dhb.network.request.RequestSender;
import com.rs.dhb.order.model.OrderDetailResult;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.text.StringUtils;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.util.PageTracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.me.model.MSettingResult;
import rs.dhb.manager.order.model.MOrderDetailResult;

/**
 * 打印预览：订单（order_id；联合开单的订单带 company_id）按保存的打印单设置（showPrint）排成文字：勾选的单据信息、
 * 商品行与合计、勾选的页脚，宽度按打印设置的纸宽；“打印”（visible 时显示）把它发给已连接的蓝牙打印机
 */
public class MPrintPreviewActivity extends DHBActivity implements NetworkCallback {

    /**
     * Both requests are sent together and their answers may arrive in either order.
     */
    private static final int LOAD_ORDER = 1090;
    private static final int LOAD_SETTINGS = 1101;

    private TextView contentV;
    private MOrderDetailResult.MOrderDetailData order;
    private List<MSettingResult.DataBean.PrintBean> settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_print_preview);
        contentV = (TextView) findViewById(R.id.print_preview_content);
        ((TextView) findViewById(R.id.tv_title)).setText("打印预览");
        TextView printV = (TextView) findViewById(R.id.tv_right);
        printV.setText("打印");
        // The print button stays hidden unless the caller passes visible=true.
        printV.setVisibility(getIntent().getBooleanExtra("visible", false) ? View.VISIBLE : View.GONE);
        printV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null printer counts as a failure, the same as print returning false. The
                // printer sends the text currently shown.
                boolean printed = PrintSettingActivity.printer != null && PrintSettingActivity.printer.print(contentV.getText().toString());
                ToastUtil.show(MPrintPreviewActivity.this, printed ? "打印成功" : "打印失败，请检查打印设备");
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initData();
    }

    @Override
    protected void initData() {
        String companyId = getIntent().getStringExtra("company_id");
        Map<String, String> val = new HashMap<String, String>();
        val.put("skey", AppConfig.skey);
        val.put("orders_id", getIntent().getStringExtra("order_id"));
        // 联合开单的订单从伙伴商家加载，与订单详情相同
        if (!StringUtils.isEmpty(companyId)) {
            val.put("company_id", companyId);
        }
        send("OrderManager", StringUtils.isEmpty(companyId) ? "ordersContent" : "getAffOrderInfo", val, LOAD_ORDER);
        Map<String, String> skey = new HashMap<String, String>();
        skey.put("skey", AppConfig.skey);
        send(C.ControllerMMG, C.ActionSPT, skey, LOAD_SETTINGS);
    }

    private void send(String controller, String action, Map<String, String> val, int requestId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(C.Controller, controller);
        params.put("a", action);
        params.put("val", JsonUtils.toJson(val));
        RequestSender.sendRequest(this, C.BaseUrl, requestId, params);
    }

    @Override
    public void networkSuccess(int requestId, Object data) {
        if (requestId == LOAD_ORDER) {
            order = JsonUtils.fromJson(data.toString(), MOrderDetailResult.class).getData();
        } else {
            settings = JsonUtils.fromJson(data.toString(), MSettingResult.class).getData().getPrint();
        }
        // The text is built only once both results are held, so whichever answer arrives second
        // triggers it.
        if (order != null && settings != null) {
            contentV.setText(printText());
        }
    }

    @Override
    public void networkFailure(int requestId, Object data) {
        // The preview is not built after a failure.
        ToastUtil.show(this, "加载失败");
    }

    /** 第一组设置（单据信息）之后是商品行与合计，其余各组（页脚）在后；填值的项打印所填的值 */
    private String printText() {
        // Paper width is stored per login name. 58 gives 32 dashes per separator, and any other
        // value gives 48.
        int size = PageTracker.getInt(this, C.PRINTSIZE + PageTracker.getString(this, "login_name"));
        // Makes the separator by turning every NUL of a fresh char array into '-'.
        String line = new String(new char[size == 58 ? 32 : 48]).replace('\0', '-') + "\n";
        // Items with no value of their own look up their value here by set_name.
        Map<String, String> fields = new HashMap<String, String>();
        fields.put("订单号", order.getOrders_num());
        fields.put("下单时间", order.getCreate_date());
        fields.put("客户名称", order.getClient_info().getClient_name());
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < settings.size(); i++) {
            for (MSettingResult.DataBean.PrintBean.SettingContentBean item : settings.get(i).getSetting_content()) {
                // Items with is_setvalue "T" print their own name_value instead.
                String value = "T".equals(item.getIs_setvalue()) ? item.getName_value() : fields.get(item.getSet_name());
                // An item is printed only when it is selected and its value is not empty.
                if ("T".equals(item.getIs_selected()) && !StringUtils.isEmpty(value)) {
                    text.append(item.getSet_name()).append("：").append(value).append("\n");
                }
            }
            // The goods block follows the first group, so the group order from showPrint decides
            // which group is the header and which groups are footers.
            if (i == 0) {
                text.append(line);
                for (OrderDetailResult.OrderList goods : order.getList()) {
                    String options = goods.getGoods().getOptions_name();
                    // Each goods entry prints its name and options, then an indented line. For
                    // example, quantity 2, unit 箱 and price 15.00 give "  2箱 x 15.00".
                    text.append(goods.getGoods().getGoods_name()).append(StringUtils.isEmpty(options) ? "" : " " + options).append("\n  ")
                            .append(goods.getOrders_number()).append(goods.getUnits()).append(" x ").append(goods.getOrders_price()).append("\n");
                }
                // The total uses discount_total and is framed by separators.
                text.append(line).append("合计：").append(order.getDiscount_total()).append("\n").append(line);
            }
        }
        return text.toString();
    }
}
