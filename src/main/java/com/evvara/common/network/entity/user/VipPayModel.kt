package com.evvara.common.network.entity.user

/** Payment parameters of a membership order; no field is used yet. */
class VipPayModel
