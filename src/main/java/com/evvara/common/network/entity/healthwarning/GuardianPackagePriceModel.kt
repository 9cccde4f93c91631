package com.evvara.common.network.entity.healthwarning

/** A guardian-service package on sale: its id, name, alert count and price. */
class GuardianPackagePriceModel(val id: Int = 0, val name: String? = null, val times: Int = 0, val price: String? = null)
