package rs.dhb.manager.me.model;

import java.util.List;

/**
 * 打印单设置（MyManager/showPrint 的结果）：data.print 为分组，每组的 setting_content 为可打印的项
 */
public class MSettingResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<PrintBean> print;

        public List<PrintBean> getPrint() {
            return print;
        }

        public static class PrintBean {

            private String title;
            private List<SettingContentBean> setting_content;

            public String getTitle() {
                return title;
            }

            public List<SettingContentBean> getSetting_content() {
                return setting_content;
            }

            public static class SettingContentBean {

                private String set_id;
                private String set_name;
                private String is_readonly;
                private String is_selected;
                private String is_setvalue;
                private String name_value;

                public String getSet_id() {
                    return set_id;
                }

                public String getSet_name() {
                    return set_name;
                }

                public String getIs_readonly() {
                    return is_readonly;
                }

                public String getIs_selected() {
                    return is_selected;
                }

                public void setIs_selected(String is_selected) {
                    this.is_selected = is_selected;
                }

                public String getIs_setvalue() {
                    return is_setvalue;
                }

                public String getName_value() {
                    return name_value;
                }

                public void setName_value(String name_value) {
                    this.name_value = name_value;
                }
            }
        }
    }
}
