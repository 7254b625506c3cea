/*
 * A plain mutable holder for one sticker: the ids of its package and of itself, a drawable
 * resource id, the caption text kept in digest, and a width and height. Every field has an
 * unchecked getter and setter. The grid cell reads resId, digest, width and height.
 */
package custom.location.extension.model;

/** One custom sticker: its drawable and its text. */
public class CoustomStickerData {
    private String packageId;
    private String stickerId;
    private String digest;
    /**
     * An Android drawable resource id, passed straight to ImageView.setImageResource.
     */
    private int resId;
    /**
     * The grid cell multiplies height and width by the display density, so they are read as
     * density-independent units, not pixels.
     */
    private int height;
    private int width;

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getStickerId() {
        return stickerId;
    }

    public void setStickerId(String stickerId) {
        this.stickerId = stickerId;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
