package com.evvara.health.model.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

/** One page of the first-run sport guide; the type (0, 1, 2) picks its layout. */
class MaskGuideBean(override val itemType: Int) : MultiItemEntity
