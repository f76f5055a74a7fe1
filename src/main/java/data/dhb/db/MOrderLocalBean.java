package data.dhb.db;

import com.orm.SugarRecord;
import com.orm.a.b;

/**
 * 离线保存的订单/退单草稿，按账号保存，同步（MOrdersSyncActivity）后改状态
 */
public class MOrderLocalBean extends SugarRecord {
    @b(a = "account_id") private String account_id;
    @b(a = "uuid") private String uuid;
    @b(a = "status") private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setAccountId(String accountId) {
        this.account_id = accountId;
    }

    public void setUUID(String uuid) {
        this.uuid = uuid;
    }
}
