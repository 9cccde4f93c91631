package com.evvara.common.network.api

/** Sport data endpoints. Its methods come in with their callers. */
interface SportService
