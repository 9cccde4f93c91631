package com.evvara.commponent.module.friends;

import com.evvara.common.network.entity.friend.LocationPoint;

/** The phone's last known location, as the location service last reported it. */
public class AMapLocationService {
    public static LocationPoint locationPoint = new LocationPoint();
}
