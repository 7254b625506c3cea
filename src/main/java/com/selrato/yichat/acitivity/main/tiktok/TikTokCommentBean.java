/*
 * Holds one page of comments parsed from a server response: a list of DataBean entries, each one
 * comment with its ids, author nick and avatar, text, a display time and its praise and reply
 * counters.
 */
package com.selrato.yichat.acitivity.main.tiktok;

import java.util.List;

/** A page of a video's comments, as the server sends it. */
public class TikTokCommentBean {
    /**
     * No setter or initializer is given here, so this holds whatever deserialization put in it, or
     * null.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int commentId;
        private int userId;
        private String nick;
        private String avatar;
        private String content;
        private String timeDesc;
        private int praiseCount;
        private int praiseStatus;
        private int replyCount;

        public int getCommentId() {
            return commentId;
        }

        public int getUserId() {
            return userId;
        }

        public String getNick() {
            return nick;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getContent() {
            return content;
        }

        public String getTimeDesc() {
            return timeDesc;
        }

        public int getPraiseCount() {
            return praiseCount;
        }

        /**
         * Only the praise count, praise status and reply count have setters, so they are the only
         * fields this class lets callers change after the object is built.
         */
        public void setPraiseCount(int praiseCount) {
            this.praiseCount = praiseCount;
        }

        public int getPraiseStatus() {
            return praiseStatus;
        }

        public void setPraiseStatus(int praiseStatus) {
            this.praiseStatus = praiseStatus;
        }

        public int getReplyCount() {
            return replyCount;
        }

        public void setReplyCount(int replyCount) {
            this.replyCount = replyCount;
        }
    }
}
