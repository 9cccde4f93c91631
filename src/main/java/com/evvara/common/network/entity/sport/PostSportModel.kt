package com.evvara.common.network.entity.sport

/** A phone sport session uploaded to the server; no field is used yet. */
class PostSportModel
