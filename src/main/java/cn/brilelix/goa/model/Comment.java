package cn.brilelix.goa.model;

/**
 * One opinion in a comment field, parsed with fastjson, which fills it through the setters. field
 * names the handwritten-signature field of the row; dealDate is a millisecond timestamp.
 */
public class Comment {
    private String field;
    private String content;
    private String dealPersonName;
    private String dealDate;
    private String webSignFieldId;

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDealPersonName() {
        return dealPersonName;
    }

    public void setDealPersonName(String dealPersonName) {
        this.dealPersonName = dealPersonName;
    }

    public String getDealDate() {
        return dealDate;
    }

    public void setDealDate(String dealDate) {
        this.dealDate = dealDate;
    }

    public String getWebSignFieldId() {
        return webSignFieldId;
    }

    public void setWebSignFieldId(String webSignFieldId) {
        this.webSignFieldId = webSignFieldId;
    }
}
