package com.evvara.common.network.entity.other

/** Help or exercise QR code info; no field is used yet. */
class QrCodeInfo
