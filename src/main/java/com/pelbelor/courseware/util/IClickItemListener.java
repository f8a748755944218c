/*
 * Callback for a tap or long press on an item, given the item and its index.
 */
package com.pelbelor.courseware.util;

public interface IClickItemListener<T> {
    
    void onClickItem(T model, int position);
    
    void onLongClickItem(T model, int position);
}
