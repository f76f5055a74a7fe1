/*
 * Holds an attachment list parsed from a response: data wraps list, and each entry gives a file's
 * path and its old_name. There are no setters, so the values are filled in by a field-based JSON
 * parser.
 */
package com.rs.dhb.order.model;

import java.util.List;

/**
 * 订单 / 退单附件列表（OrderManager / getOrderAttachment、DingHuo / getReturnAttachment 的返回）
 */
public class ExtraFileResult {

    private ExtraFileData data;

    public ExtraFileData getData() {
        return data;
    }

    public static class ExtraFileData {
        private List<EXtraFile> list;

        public List<EXtraFile> getList() {
            return list;
        }
    }

    public static class EXtraFile {
        private String old_name;
        private String file_path;

        public String getOld_name() {
            return old_name;
        }

        public String getFile_path() {
            return file_path;
        }
    }
}
