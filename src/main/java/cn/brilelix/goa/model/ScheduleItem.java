/*
 * Models one schedule entry: a title, start and end date strings, creator and updater ids,
 * public-scope ids and names, remind and grade settings, and a list of replies. The only
 * constructor takes title, startDate and endDate, so the class has no no-argument constructor.
 * Every instance therefore starts with those three values set and all other fields at null or 0
 * until their setters run. All other members are plain getters and setters with no validation or
 * conversion.
 */
package cn.brilelix.goa.model;

import java.util.List;

public class ScheduleItem extends BaseModel {

    private int createUserId;
    private String updateDate;
    /**
     * Both dates are stored as plain strings. Nothing here parses them or checks that the end
     * comes after the start, so any pair passed in is kept exactly as given.
     */
    private String endDate;
    private int schedulerId;
    private String title;
    /**
     * isPublic, isByLeader and isRemind are ints rather than booleans, so their meaning rests on
     * values the class never checks; an unset one reads 0.
     */
    private int isPublic;
    private String replyContent;
    private String createPersonName;
    /**
     * Element type is unspecified and the list is null until setSchedulerReplyEOs is called.
     */
    private List<?> schedulerReplyEOs;
    private String createDate;
    private int isByLeader;
    private String item;
    private int targetId;
    private int updateUserId;
    private int createOrganId;
    private String publicScopeOrganName;
    /**
     * The public-scope ids are Strings, unlike the int targetId and targetOrganId; their format is
     * not checked here.
     */
    private String publicScopeId;
    /**
     * The name is kept as spelled, and the getter and setter use the same spelling, so the
     * accessor-derived property name is remindStratety.
     */
    private String remindStratety;
    private int targetOrganId;
    private String publicScopeName;
    private String recordStatus;
    private String publicScopeOrganId;
    private int grade;
    private int isRemind;
    private String startDate;

    /**
     * Sets only these three values; passing null stores null, and the setters can still overwrite
     * any of them later.
     */
    public ScheduleItem(String title, String startDate, String endDate) {
        this.title = title;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public void setPublicScopeName(String publicScopeName) {
        this.publicScopeName = publicScopeName;
    }

    public void setCreateUserId(int createUserId) {
        this.createUserId = createUserId;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setSchedulerId(int schedulerId) {
        this.schedulerId = schedulerId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIsPublic(int isPublic) {
        this.isPublic = isPublic;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public void setCreatePersonName(String createPersonName) {
        this.createPersonName = createPersonName;
    }

    public void setSchedulerReplyEOs(List<?> schedulerReplyEOs) {
        this.schedulerReplyEOs = schedulerReplyEOs;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setIsByLeader(int isByLeader) {
        this.isByLeader = isByLeader;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public void setUpdateUserId(int updateUserId) {
        this.updateUserId = updateUserId;
    }

    public void setCreateOrganId(int createOrganId) {
        this.createOrganId = createOrganId;
    }

    public void setPublicScopeOrganName(String publicScopeOrganName) {
        this.publicScopeOrganName = publicScopeOrganName;
    }

    public void setPublicScopeId(String publicScopeId) {
        this.publicScopeId = publicScopeId;
    }

    public void setRemindStratety(String remindStratety) {
        this.remindStratety = remindStratety;
    }

    public void setTargetOrganId(int targetOrganId) {
        this.targetOrganId = targetOrganId;
    }

    public void setRecordStatus(String recordStatus) {
        this.recordStatus = recordStatus;
    }

    public void setPublicScopeOrganId(String publicScopeOrganId) {
        this.publicScopeOrganId = publicScopeOrganId;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setIsRemind(int isRemind) {
        this.isRemind = isRemind;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getPublicScopeName() {
        return publicScopeName;
    }

    public int getCreateUserId() {
        return createUserId;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getSchedulerId() {
        return schedulerId;
    }

    public String getTitle() {
        return title;
    }

    public int getIsPublic() {
        return isPublic;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public String getCreatePersonName() {
        return createPersonName;
    }

    public List<?> getSchedulerReplyEOs() {
        return schedulerReplyEOs;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getIsByLeader() {
        return isByLeader;
    }

    public String getItem() {
        return item;
    }

    public int getTargetId() {
        return targetId;
    }

    public int getUpdateUserId() {
        return updateUserId;
    }

    public int getCreateOrganId() {
        return createOrganId;
    }

    public String getPublicScopeOrganName() {
        return publicScopeOrganName;
    }

    public String getPublicScopeId() {
        return publicScopeId;
    }

    public String getRemindStratety() {
        return remindStratety;
    }

    public int getTargetOrganId() {
        return targetOrganId;
    }

    public String getRecordStatus() {
        return recordStatus;
    }

    public String getPublicScopeOrganId() {
        return publicScopeOrganId;
    }

    public int getGrade() {
        return grade;
    }

    public int getIsRemind() {
        return isRemind;
    }

    public String getStartDate() {
        return startDate;
    }
}
