package com.evvara.common.network.api

/** Device list and dial market endpoints on the main API. Its methods come in with their callers. */
interface DeviceService
