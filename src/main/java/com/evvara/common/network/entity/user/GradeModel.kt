package com.evvara.common.network.entity.user

/** The user's grade (level) info; no field is used yet. */
class GradeModel
