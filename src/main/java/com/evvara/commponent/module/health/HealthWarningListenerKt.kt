@file:JvmName("HealthWarningListenerKt")

package com.evvara.commponent.module.health

//高压
const val HIGH_TYPE = 1
//低压;
const val LOW_TYPE = 2
//心率类型
const val HEART_WARNING_TYPE = 1
//上一次警告时间
const val lastWarningTime = "warningTime"
