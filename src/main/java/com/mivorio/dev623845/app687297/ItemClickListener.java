/*
 * Callback that receives the position of a tapped list item.
 */
package com.mivorio.dev623845.app687297;

public interface ItemClickListener {
    void onItemClick(int position);
}
