package com.evvara.common.network.entity.sport

/** Device sport data uploaded in a batch; no field is used yet. */
class HttpSportModel
