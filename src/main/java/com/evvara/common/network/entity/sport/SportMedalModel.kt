package com.evvara.common.network.entity.sport

/** Sport totals over all days; no field is used yet. */
class SportMedalModel
