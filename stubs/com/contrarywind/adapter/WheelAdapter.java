// Stand-in for the wheelview library's adapter interface (com.contrarywind:wheelview): what WheelView reads.
package com.contrarywind.adapter;

/**
 * The library's WheelAdapter also declares indexOf; this stub does not.
 */
public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);
}
