package com.evvara.module.device.work.transfer;

import com.evvara.commponent.ServiceManager;
import com.evvara.commponent.module.ble.BleOrderManager;
import com.evvara.commponent.module.device.qibla.KoranPlayerManager;

/**
 * The watch's Koran controls (0xE4 from the watch, [5]: 0 pause, 1 play, 2 previous, 3 next); the player then tells the
 * watch its state through the same command.
 */
final class KoranControl {
    private KoranControl() {
    }

    static void onFrame(int action) {
        KoranPlayerManager player = KoranPlayerManager.Companion.getInstance();
        player.setPlayerDeviceCallback((state, title) ->
                ServiceManager.getDeviceService().sendData(BleOrderManager.getWatchService().sendKoranPlayState(state)));
        if (action == 2) {
            player.handlePrevious();
        } else if (action == 3) {
            player.handleNext();
        } else if (action == 0 && player.isPlaying()) {
            player.handlePlayPause();
        } else if (action == 1 && player.getPlayMusicId() <= 0) {
            // Nothing chosen yet: the watch starts from the first sura.
            player.setPlay(1, -1);
        } else if (action == 1 && !player.isPlaying()) {
            player.handlePlayPause();
        }
    }
}
