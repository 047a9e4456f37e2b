/*
 * Pairs a thread's header details with its comment page; the constructor fixes both, with no
 * setters and no null checks.
 */
package cn.brilelix.goa.model;

/**
 * Description: 帖子详情
 */
public class BbsThreadItem extends BaseModel {
    private BbsThreadHeaderItem params;//详情
    private BbsCommentItem page;//评论列表

    public BbsThreadItem(BbsThreadHeaderItem params, BbsCommentItem page) {
        this.params = params;
        this.page = page;
    }

    public BbsThreadHeaderItem getParams() {
        return params;
    }

    public BbsCommentItem getPage() {
        return page;
    }
}
