package com.evvara.common.network.entity.other

/** The integral task list; no field is used yet. */
class IntegralListModel
