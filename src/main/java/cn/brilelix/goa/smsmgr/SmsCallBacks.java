/*
 * Row actions on an SMS, identified by id, that a list adapter forwards to its host.
 */
package cn.brilelix.goa.smsmgr;

public interface SmsCallBacks {
    void approveSms(long id);

    void deleteSms(long id);

    void editSms(long id);

    void turnBackSms(long id);

    void turnAuditSms(long id);
}
