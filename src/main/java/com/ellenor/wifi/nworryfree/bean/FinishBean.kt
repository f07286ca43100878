/*
 * itemType is fixed at construction for MultiItemEntity. itemId starts at 0, outside 1..4, until
 * it is set.
 */
package com.ellenor.wifi.nworryfree.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/** A row of the result screen's list: itemType picks the layout, itemId (1..4) the tool. */
class FinishBean(override val itemType: Int) : MultiItemEntity {
    var itemId: Int = 0
}
