package com.evvara.common.network.entity.sport

/** Music offered for sport share videos; no field is used yet. */
class SportShareMusicBean
