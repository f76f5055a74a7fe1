/*
 * Wraps a staff list reply in the same way as the type list, where data holds staff, a list of
 * MNameValue pairs, and either level may be null.
 */
package rs.dhb.manager.custom.model;

import java.util.List;

/**
 * 业务员列表（ClientManager/getStaffList）
 */
public class MStaffResult {
    private MStaffResultData data;

    public MStaffResultData getData() {
        return data;
    }

    public static class MStaffResultData {
        private List<MCustomScreenningResult.MNameValue> staff;

        public List<MCustomScreenningResult.MNameValue> getStaff() {
            return staff;
        }
    }
}
