package com.evvara.common.network.entity.user

/** One membership kind and its price; no field is used yet. */
class VipPriceModel
