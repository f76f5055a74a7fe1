/*
 * Defines MNameValue, a mutable name and value pair used as the entry type of both the client type
 * list and the staff list; the outer class only namespaces it.
 */
package rs.dhb.manager.custom.model;

/**
 * 客户筛选项：名称与提交值（客户状态、类型、业务员、结算方式的选择框共用）
 */
public class MCustomScreenningResult {

    public static class MNameValue {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
