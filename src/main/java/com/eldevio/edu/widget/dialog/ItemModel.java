/*
 * Holds a grid item's display name and selected flag, which GridItemsRecyclerAdapter reads when
 * binding and writes in selItem.
 */
package com.eldevio.edu.widget.dialog;

public class ItemModel {
    private String itemName;
    private boolean isSel;

    public boolean isSel() {
        return isSel;
    }

    public void setSel(boolean sel) {
        isSel = sel;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    /**
     * The selected flag starts false.
     */
    public ItemModel(String itemName) {
        this.itemName = itemName;
    }

    public ItemModel(boolean isSel, String itemName) {
        this.isSel = isSel;
        this.itemName = itemName;
    }
}
