/*
 * Supplies a wheel's item texts by index, along with the item count and the length of the longest
 * text.
 */
package com.app.gotit.adapter.wheel;

public interface WheelAdapter {
    /**
     * 获取某个指定项的文本
     *
     * @param index the item index
     * @return the item text
     */
    String getItem(int index);

    /**
     * @return the items count
     */
    int getItemsCount();

    /**
     * @return the maximum length of item text
     */
    int getMaximumLength();
}
