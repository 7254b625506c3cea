/*
 * Holds one sticker package: the tab id, which the tab loads as a drawable resource for its icon,
 * and the list of sticker entries the tab pages through.
 */
package custom.location.extension.model;

import java.util.ArrayList;

public class CoustomSticker {
    private int tabId;
    private ArrayList<CoustomStickerData> list;

    /**
     * @return 获取页签ID
     */
    public int getTabId() {
        return tabId;
    }

    /**
     * @param tabId 设置页签ID
     */
    public void setTabId(int tabId) {
        this.tabId = tabId;
    }

    public ArrayList<CoustomStickerData> getList() {
        return list;
    }

    public void setList(ArrayList<CoustomStickerData> imgs) {
        this.list = imgs;
    }

}
