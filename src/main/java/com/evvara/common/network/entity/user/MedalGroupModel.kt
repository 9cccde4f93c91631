package com.evvara.common.network.entity.user

/** One kind of medal with its medals; isExpand is whether the screen shows all of them. */
class MedalGroupModel {
    var typeTitle: String = ""
    var medalInfoVoList: MutableList<MedalItemModel> = mutableListOf()
    var isExpand: Boolean = false
}
