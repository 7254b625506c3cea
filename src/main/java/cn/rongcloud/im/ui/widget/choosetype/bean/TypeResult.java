package cn.rongcloud.im.ui.widget.choosetype.bean;

/** A picked spec value: its name, its group's name, and the group's position. */
public class TypeResult {
    private final String name;
    private final String typeName;
    private final String position;

    public TypeResult(String name, String typeName, String position) {
        this.name = name;
        this.typeName = typeName;
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getPosition() {
        return position;
    }
}
