/*
 * Shows an order's saved invoice read-only inside MOrderDetailActivity. newInstance puts the
 * invoice and an order status into the fragment arguments. onCreateView reads them back and hides
 * the host's btn2 when a status is given that is not 待审核. It then fills the text views, hiding the
 * bank, account, tax and registration rows only for type P. onResume and onPause mark the page for
 * analytics.
 */
package rs.dhb.manager.order.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.umeng.analytics.MobclickAgent;

import rs.dhb.manager.order.model.MOrderDetailResult;

public class MInvoiceFragment extends DHBFragment {

    @BindView(R.id.od_in_title_name)
    TextView titleV;
    @BindView(R.id.od_in_content_name)
    TextView detailV;
    @BindView(R.id.od_in_bank_name)
    TextView bankV;
    @BindView(R.id.od_in_bank_account_name)
    TextView accountV;
    @BindView(R.id.od_in_tax_name)
    TextView taxIdV;
    @BindView(R.id.reg_addr)
    TextView regAddr;
    @BindView(R.id.reg_phone)
    TextView regPhone;
    @BindView(R.id.bank_layout)
    LinearLayout bankLayout;
    @BindView(R.id.bank_layout2)
    LinearLayout accountLayout;
    @BindView(R.id.bank_layout3)
    LinearLayout taxIdLayout;
    @BindView(R.id.reg_addr_layout)
    LinearLayout regAddLayout;

    @BindView(R.id.reg_phone_layout)
    LinearLayout regPhoneLayout;

    private static final String INVOICE_PAGE_NAME = "InvoiceFragment";

    /**
     * The arguments are the fragment's only input and are read in onCreateView, so instances must
     * come from this method or carry the same keys.
     */
    public static MInvoiceFragment newInstance(MOrderDetailResult.MInvoiceInfo invoiceInfo, String status) {
        MInvoiceFragment invoiceFragment = new MInvoiceFragment();
        Bundle args = new Bundle();
        args.putSerializable("invoice", invoiceInfo);
        // Stored as Serializable but read back with getString, which works because the value
        // placed here is a String.
        args.putSerializable("status", status);
        invoiceFragment.setArguments(args);
        return invoiceFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters on the layout's root element are not
        // applied.
        View view = inflater.inflate(R.layout.fgm_od_invoice, null);
        ButterKnife.bind(this, view);
        MOrderDetailResult.MInvoiceInfo invoiceInfo = (MOrderDetailResult.MInvoiceInfo) getArguments().get("invoice");
        // Casts the host to MOrderDetailActivity, so the fragment only works inside that activity.
        // A null status leaves btn2 as it is.
        if (getArguments().getString("status")!=null&&!getArguments().getString("status").equals("待审核")) {
            ((MOrderDetailActivity)getActivity()).btn2.setVisibility(View.GONE);
        }
        String invoiceType = null;
        // A null type leaves invoiceType null and keeps every row visible. Any code other than P
        // or Z, including F, gets the third label.
        if (invoiceInfo.getInvoice_type()!=null) {
            switch (invoiceInfo.getInvoice_type()) {
                case "P":
                    invoiceType = "普通发票";
                    break;
                case "Z":
                    invoiceType = "增值税发票";
                    break;
                default:
                    invoiceType = "不需要发票";
                    break;
            }
            // Only P hides these rows; Z and every other code leave them visible.
            if (invoiceInfo.getInvoice_type().equals("P")) {
                bankLayout.setVisibility(View.GONE);
                accountLayout.setVisibility(View.GONE);
                taxIdLayout.setVisibility(View.GONE);
                regAddLayout.setVisibility(View.GONE);
                regPhoneLayout.setVisibility(View.GONE);
            }
        }
        String type = invoiceType + "(" + invoiceInfo.getInvoice_tax() + "%税点)";
        // Every field is filled whatever the type, including rows hidden above.
        titleV.setText(invoiceInfo.getInvoice_title());
        detailV.setText(invoiceInfo.getInvoice_content());
        bankV.setText(invoiceInfo.getBank());
        accountV.setText(invoiceInfo.getBank_account());
        taxIdV.setText(invoiceInfo.getTaxpayer_number());
        regAddr.setText(invoiceInfo.getRegister_address());
        regPhone.setText(invoiceInfo.getRegister_tel());
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the same analytics page name as MInvoiceEditActivity.
        MobclickAgent.onPageEnd(INVOICE_PAGE_NAME);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(INVOICE_PAGE_NAME);
    }

}
