package com.evvara.common.network.entity.other

/** Weather for a location; no field is used yet. */
class WeatherAllInfo
