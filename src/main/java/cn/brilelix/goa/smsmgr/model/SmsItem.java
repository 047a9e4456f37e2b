package cn.brilelix.goa.smsmgr.model;

import cn.brilelix.goa.model.BaseModel;

/**
 * One row of the SMS lists. checkStatus: 1 approved, 2 pending audit, 3 returned, 0 draft.
 */
public class SmsItem extends BaseModel {
    private long smsId;
    private String smsContent;
    private String updateDate;
    private int checkStatus;

    public long getSmsId() {
        return smsId;
    }

    public String getSmsContent() {
        return smsContent;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public int getCheckStatus() {
        return checkStatus;
    }
}
