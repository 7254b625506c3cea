/*
 * Holds one group member: user id, name and portrait URI. All three are set in the constructor and
 * can only be read; null values are stored as given.
 */
package cn.rongcloud.im.model;

/** A member of a group. */
public class GroupMember {
    private final String userId;
    private final String name;
    private final String portraitUri;

    public GroupMember(String userId, String name, String portraitUri) {
        this.userId = userId;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getPortraitUri() {
        return portraitUri;
    }
}
