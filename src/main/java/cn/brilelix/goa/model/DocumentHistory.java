/*
 * Models a result holding a status code, a description and a list of history entries, each
 * recording one step with its activity, assignee, agent, comment and two date strings. All values
 * pass through setters and getters unchanged; dates stay as strings and are never parsed here.
 */
package cn.brilelix.goa.model;

import java.util.List;

public class DocumentHistory extends BaseModel{

    /**
     * Null until setData is called; callers listing history must allow for that.
     */
    private List<DataEntity> data;
    private int status;
    private String desc;

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * One history step; every field is a String and null when unset.
     */
    public static class DataEntity {

        /**
         * Both dates are plain strings with no format checks, so ordering entries by them depends
         * on the text the source supplies.
         */
        private String taskEndDate;
        private String descr;
        private String assigneeName;
        private String activityName;
        private String agentName;
        private String signDate;

        public void setTaskEndDate(String taskEndDate) {
            this.taskEndDate = taskEndDate;
        }

        public void setDescr(String descr) {
            this.descr = descr;
        }

        public void setAssigneeName(String assigneeName) {
            this.assigneeName = assigneeName;
        }

        public void setActivityName(String activityName) {
            this.activityName = activityName;
        }

        public void setAgentName(String agentName) {
            this.agentName = agentName;
        }

        public void setSignDate(String signDate) {
            this.signDate = signDate;
        }

        public String getTaskEndDate() {
            return taskEndDate;
        }

        public String getDescr() {
            return descr;
        }

        public String getAssigneeName() {
            return assigneeName;
        }

        public String getActivityName() {
            return activityName;
        }

        public String getAgentName() {
            return agentName;
        }

        public String getSignDate() {
            return signDate;
        }
    }
}
