/*
 * Two-level wrapper: data, then clearing, a list of name-value pairs reused from
 * MCustomScreenningResult. Either level may be null when it is absent from the input.
 */
package rs.dhb.manager.custom.model;

import java.util.List;

/**
 * 结算方式列表（ClientManager/getClearList）
 */
public class MClearResult {
    private MClearResultData data;

    public MClearResultData getData() {
        return data;
    }

    public static class MClearResultData {
        private List<MCustomScreenningResult.MNameValue> clearing;

        public List<MCustomScreenningResult.MNameValue> getClearing() {
            return clearing;
        }
    }
}
