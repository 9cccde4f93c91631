package com.evvara.common.network.entity.other

/** Detail of one membership order; no field is used yet. */
class MyOrderModel
