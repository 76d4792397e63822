/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's multi-type item: the item's view type.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
