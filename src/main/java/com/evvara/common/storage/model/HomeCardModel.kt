package com.evvara.common.storage.model

import java.io.Serializable

/**
 * A home card type and its place: position >= 0 is its order among the shown cards, < 0 hidden.
 */
class HomeCardModel(var type: Int = 0, var position: Int = 0) : Serializable
