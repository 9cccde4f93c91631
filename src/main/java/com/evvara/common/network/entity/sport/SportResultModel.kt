package com.evvara.common.network.entity.sport

/** Detail of one sport session; no field is used yet. */
class SportResultModel
