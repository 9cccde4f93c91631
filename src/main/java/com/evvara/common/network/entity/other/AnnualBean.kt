package com.evvara.common.network.entity.other

/** Switch list read from a dynamic URL; no field is used yet. */
class AnnualBean
