/*
 * Read-only holder of ret and a data block with the report flag, the registration-report flag and
 * an ext amount. It has no setters or constructors, so its private fields keep their defaults
 * unless filled by reflection, as JSON parsers do.
 */
package com.zennolio.logreport;

/**
 * Answer of the Toutiao report rule: whether, and with what amount, to report the event.
 */
public class ReportContrlBean {
    private int ret;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int report;
        private int is_report_reg;
        private ExtBean ext;

        public int getReport() {
            return report;
        }

        public int getIs_report_reg() {
            return is_report_reg;
        }

        public ExtBean getExt() {
            return ext;
        }

        @Override
        public String toString() {
            // Prints money as null when ext is absent instead of failing.
            return "DataBean{report=" + report + ", is_report_reg=" + is_report_reg
                    + ", money=" + (ext == null ? null : ext.money) + "}";
        }
    }

    public static class ExtBean {
        private String money;

        public String getMoney() {
            return money;
        }
    }
}
