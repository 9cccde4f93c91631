/*
 * Holds one course comment as loaded from the server; only the like flag and like count have
 * setters, so those two are the only fields that can change in place.
 */
package com.evvara.common.network.entity.course;

/** One comment on a course, with the current user's like state (isLike 1 liked) and its like count. */
public class CourseCommentBean {
    /**
     * Boxed, so getId() may return null and must be checked before unboxing.
     */
    private Integer id;
    private String nickName;
    private String avatar;
    private String content;
    private long createTime;
    private int isLike;
    private int likeNum;

    public Integer getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Returns the int flag, not a boolean: compare with 1.
     */
    public int isLike() {
        return isLike;
    }

    public void setLike(int like) {
        isLike = like;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }
}
