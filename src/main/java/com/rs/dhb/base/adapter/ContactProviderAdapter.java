/*
 * Lists a provider's contacts with two row kinds chosen by each item's getItemType. Type 1 uses
 * the title layout and shows the title. Any other type is filled as a contact row with name, type
 * and number.
 */
package com.rs.dhb.base.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rs.dhb.R;
import com.rs.dhb.me.bean.ServiceListModel;

import java.util.List;

/**
 * 供应商联系方式：分组标题行（type 1）与联系方式行（点联系方式发起联系）
 */
public class ContactProviderAdapter extends BaseMultiItemQuickAdapter<ServiceListModel.ServiceContacts.Contact, BaseViewHolder> {

    public ContactProviderAdapter(List<ServiceListModel.ServiceContacts.Contact> data) {
        super(data);
        addItemType(1, R.layout.item_contact_title);
        addItemType(0, R.layout.item_contact_provider);
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceListModel.ServiceContacts.Contact item) {
        if (item.getItemType() == 1) {
            helper.setText(R.id.tv_title, item.getTitle());
        } else {
            helper.setText(R.id.tv_name, item.getService_name())
                    .setText(R.id.tv_contact, item.getService_type() + " " + item.getService_number())
                    .addOnClickListener(R.id.tv_contact);
        }
    }
}
