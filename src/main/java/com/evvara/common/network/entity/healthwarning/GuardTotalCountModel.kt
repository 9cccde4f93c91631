package com.evvara.common.network.entity.healthwarning

/** How many families the guardian service watches over and how many alerts it has sent in all. */
class GuardTotalCountModel(val guardHomes: String? = null, val guardTimes: String? = null)
