package com.evvara.common.network;

/** Server environments offered by the developer environment switch. */
public enum EnvEnum {
    DEV, SIT, UAT, PRO
}
