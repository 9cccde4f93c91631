/*
 * Shows a three-second progress figure built from random steps, then a dialog that confirms the
 * step, and stores a new card once the dialog reports success. The CountDownTimer raises bfb by a
 * random 20 to 25 on each tick and prints it. onFinish sets the text to 100, marks timerFinished
 * and opens the dialog. onStop and onRestart cancel and restart the countdown until it has
 * finished.
 */
package ch;

import android.os.Bundle;
import android.os.CountDownTimer;

import com.evvara.common.base.BaseActivity;
import com.evvara.common.base.NoViewModel;
import com.evvara.common.log.LogUtils;
import com.evvara.common.storage.CardInfoDao;
import com.evvara.common.storage.model.CardInfo;
import com.evvara.commonui.dialog.CommonTipDialog;
import com.evvara.commponent.Navigator;
import com.hh.hre.che.R;
import com.hh.hre.che.databinding.ActivityGenerateCard2Binding;

import java.util.Random;

public class HA extends BaseActivity<NoViewModel, ActivityGenerateCard2Binding> {

    private CountDownTimer countDownTimer;
    /**
     * Percentage shown in tvContent1; it starts at 10 and is set back to 10 on restart.
     */
    private int bfb = 10;
    /**
     * Set only in onFinish; it keeps onRestart from running the countdown and the dialog a second
     * time.
     */
    private boolean timerFinished = false;

    @Override
    protected void initViews() {
        super.initViews();

        mBinding.mTopBar.setCallBack(() -> finish());
        Random rand = new Random();
        countDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                LogUtils.i(TAG, "millisUntilFinished:" + millisUntilFinished);
                // nextInt(6) + 20 yields 20 to 25, e.g. steps of 22 and 25 take 10 to 32 and then
                // to 57; the final 100 comes from onFinish, not from the sum.
                bfb = bfb + (rand.nextInt(25 - 20 + 1) + 20);
                mBinding.tvContent1.setText(getString(R.string.device_tip_1025, bfb ));
            }

            @Override
            public void onFinish() {
                timerFinished = true;
                mBinding.tvContent1.setText(getString(R.string.device_tip_1025,  100));

                CommonTipDialog commonTipDialog = new CommonTipDialog(HA.this, "详情", "请找管理员写入数据，否则将会影响使用", new String[]{"知道了"});
                commonTipDialog.setCancelable(false);
                commonTipDialog.show();
                commonTipDialog.setCallBack(new CommonTipDialog.OnCommonTipDialogCallBack() {
                    @Override
                    public void onFail() {
                        LogUtils.w(TAG, "onFail");
                    }

                    @Override
                    public void onSuccess() {
                        LogUtils.i(TAG, "onSuccess");
                        // The card is saved with background 1 and the default name before GZ
                        // opens, and finish then closes this screen.
                        CardInfo cardInfo = new CardInfo();
                        cardInfo.setCardName("门卡");
                        cardInfo.setBgID(1);
                        cardInfo.setNFCCardUID("");

                        CardInfoDao.addCard(cardInfo);
                        Bundle bundle = new Bundle();
                        Navigator.INSTANCE.start(context, GZ.class, bundle);
                        finish();
                    }
                });
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // If the screen stops before 3 seconds, the progress is cancelled here and started again
        // in onRestart.
        countDownTimer.cancel();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Restarting uses the same timer object, so the progress starts over from 10 instead of
        // resuming.
        if (!timerFinished) {
            bfb = 10;
            countDownTimer.start();
        }
    }
}
