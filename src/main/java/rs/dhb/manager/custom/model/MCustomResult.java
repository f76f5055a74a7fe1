/*
 * Wraps a client type list reply, where data holds type, a list of MNameValue pairs shared with
 * the staff list. Either level may be null when the reply lacks it.
 */
package rs.dhb.manager.custom.model;

import java.util.List;

/**
 * 客户类型列表（ClientManager/getClientType）
 */
public class MCustomResult {
    private MCustomResultData data;

    public MCustomResultData getData() {
        return data;
    }

    public static class MCustomResultData {
        private List<MCustomScreenningResult.MNameValue> type;

        public List<MCustomScreenningResult.MNameValue> getType() {
            return type;
        }
    }
}
