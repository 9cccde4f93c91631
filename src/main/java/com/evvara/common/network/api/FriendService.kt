package com.evvara.common.network.api

/** Friends and family sharing endpoints. Its methods come in with their callers. */
interface FriendService
