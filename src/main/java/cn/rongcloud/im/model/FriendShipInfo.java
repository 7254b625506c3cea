/*
 * Pairs the name the user gave a friend with that friend's own user record (id and nickname). Both
 * parts are fixed in the constructor and can only be read.
 */
package cn.rongcloud.im.model;

/** A friend: the name the user gave them and their own user. */
public class FriendShipInfo {
    public static class User {
        private final String id;
        private final String nickname;

        public User(String id, String nickname) {
            this.id = id;
            this.nickname = nickname;
        }

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }
    }

    /**
     * Kept apart from the user's own nickname in User; the two may differ.
     */
    private final String displayName;
    private final User user;

    public FriendShipInfo(String displayName, User user) {
        this.displayName = displayName;
        this.user = user;
    }

    public String getDisplayName() {
        return displayName;
    }

    public User getUser() {
        return user;
    }
}
