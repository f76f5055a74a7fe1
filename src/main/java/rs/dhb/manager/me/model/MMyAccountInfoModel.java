package rs.dhb.manager.me.model;

/**
 * 管理端账号信息（MyManager/myAccount 的 data）
 */
public class MMyAccountInfoModel {

    /**
     * Every field is a string from the response and has only a getter.
     */
    private String accounts_name;
    private String staff_type;
    private String staff_name;
    private String title;
    private String branch_name;
    private String mobile;
    private String qq;
    private String email;
    private String god_role;

    public String getAccounts_name() {
        return accounts_name;
    }

    public String getStaff_type() {
        return staff_type;
    }

    public String getStaff_name() {
        return staff_name;
    }

    public String getTitle() {
        return title;
    }

    public String getBranch_name() {
        return branch_name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getQq() {
        return qq;
    }

    public String getEmail() {
        return email;
    }

    public String getGod_role() {
        return god_role;
    }
}
