package com.evvara.common.network.entity.health

import java.io.Serializable

/**
 * One news item of a channel's list.
 */
class NewsListData : Serializable
