/*
 * Holds the list of replies under data. Each DataBean is one reply and exposes read-only getters
 * for the replier's id, nick and avatar, the reply text, a display time string, and the user it
 * answers.
 */
package com.selrato.yichat.acitivity.main.tiktok;

import java.util.List;

/** The replies to a comment, as the server sends them. */
public class TikTokCommentApplyBean {
    /**
     * This field has no initializer, so data is null until something fills it.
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
        /**
         * The id and nick of the user this reply answers; as an int, the id is 0 when unset.
         */
        private int replyUserId;
        private String replyNick;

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

        public int getReplyUserId() {
            return replyUserId;
        }

        public String getReplyNick() {
            return replyNick;
        }
    }
}
