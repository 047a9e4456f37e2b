package cn.brilelix.goa.model;

/**
 * Description: 帖子详情的评论列表
 */
public class BbsCommentItem extends BaseModel {
}
