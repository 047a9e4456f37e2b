package cn.brilelix.goa.model;

/**
 * Description: 帖子详情的帖子部分
 */
public class BbsThreadHeaderItem extends BaseModel {
}
