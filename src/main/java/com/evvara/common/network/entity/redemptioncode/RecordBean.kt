package com.evvara.common.network.entity.redemptioncode

/** One redemption code record; no field is used yet. */
class RecordBean
