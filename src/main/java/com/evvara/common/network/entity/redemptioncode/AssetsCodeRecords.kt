package com.evvara.common.network.entity.redemptioncode

/**
 * One page of the user's redemption code records.
 */
class AssetsCodeRecords {
    @JvmField
    var data: List<RecordBean> = emptyList()
}
