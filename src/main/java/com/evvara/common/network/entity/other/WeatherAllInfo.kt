package com.evvara.common.network.entity.other

/** Weather for a location: type (0 sunny, 1 cloudy, 2 overcast, 3 rain, 4 snow, 5 fog, 6 other) and °C temperatures. */
class WeatherAllInfo {
    var weatherType: Int = 0
    var temp: Int = 0
    var minTemp: Int = 0
    var maxTemp: Int = 0
}
