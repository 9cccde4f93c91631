package com.evvara.common.network.entity.user

/** One completed integral task posted in a batch; no field is used yet. */
class SaveBatchIntegralRecordModel
