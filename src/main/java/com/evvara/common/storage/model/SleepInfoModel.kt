package com.evvara.common.storage.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * One row of the sleep information text: itemType 0 is a title, 1 a paragraph.
 */
class SleepInfoModel(override val itemType: Int, val content: String?) : MultiItemEntity, Serializable
