// Stand-in for BRVAH's MultiItemEntity (not served): an item that names its row type
// (ServiceListModel.ServiceContacts.Contact.getItemType(), shown by ContactProviderAdapter).
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
