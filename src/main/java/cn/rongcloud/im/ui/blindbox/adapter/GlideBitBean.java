package cn.rongcloud.im.ui.blindbox.adapter;

/** The size a picture was loaded at (the adapter keeps it by the picture's url). */
public class GlideBitBean {
    private final int width;
    private final int height;

    public GlideBitBean(String url, int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
