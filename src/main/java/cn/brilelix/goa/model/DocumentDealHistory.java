package cn.brilelix.goa.model;

import java.util.List;

/**
 * The cross-unit receive log of a received document: one entry per unit that handled it, each
 * with its own log rows, shaped like DocumentHistory's.
 */
public class DocumentDealHistory extends BaseModel {
    private List<DataEntity> data;
    private int status;
    private String desc;

    public List<DataEntity> getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }

    public static class DataEntity {
        private String unitName;
        private List<DocumentHistory.DataEntity> logs;

        public String getUnitName() {
            return unitName;
        }

        public List<DocumentHistory.DataEntity> getLogs() {
            return logs;
        }
    }
}
