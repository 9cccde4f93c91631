/*
 * Waits for an NFC tag and stores its ID as a new card. NfcUtils enables foreground dispatch in
 * onResume and disables it in onDestroy, so tags arrive through onNewIntent while the screen is
 * shown. There the tag ID is read and checked against the stored cards. A new ID is saved with a
 * default name and background 1, and then the card list GZ opens.
 */
package ch;

import android.content.Intent;
import android.nfc.Tag;
import android.widget.Toast;

import com.evvara.common.base.BaseActivity;
import com.evvara.common.base.NoViewModel;
import com.evvara.common.log.LogUtils;
import com.evvara.common.storage.CardInfoDao;
import com.evvara.common.storage.model.CardInfo;
import com.evvara.commponent.Navigator;
import com.hh.hre.che.databinding.ActivitySearchCCardBinding;

public class GY extends BaseActivity<NoViewModel, ActivitySearchCCardBinding> {

    //nfc工具类
    private NfcUtils nfcUtils;

    @Override
    protected void initData() {
        super.initData();

        //对象实例化
        nfcUtils = new NfcUtils(this);

        mBinding.mTopBar.setCallBack(this::finish);

        mBinding.tvContent3.setOnClickListener(v -> Navigator.INSTANCE.start(context, GS.class));

    }

    /**
     * 界面可见时调用
     */
    @Override
    protected void onResume() {
        super.onResume();

        //启用前台调度系统
        try {
            // If enabling fails, NfcUtils is rebuilt and the call is retried once. A second
            // exception is caught and logged.
            nfcUtils.enableForegroundDispatch(this);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "请重试!", Toast.LENGTH_LONG).show();
            //对象实例化
            nfcUtils = new NfcUtils(this);
            try {
                nfcUtils.enableForegroundDispatch(this);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

    }

    /**
     * 销毁时
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //关闭前台调度系统
        try {
            // Failures are only logged, since the screen is being destroyed anyway.
            nfcUtils.disableForegroundDispatch(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Called when an NFC tag is dispatched to this activity
     *
     * @param intent 数据
     */

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        try {
            // The message content is only logged; the card is keyed by the tag ID alone.
            String read = nfcUtils.readMessage(intent);
            LogUtils.i(TAG, "readMessage:" + read);

            String id = nfcUtils.readNFCId(nfcUtils.getNFCTag(intent));

            LogUtils.i(TAG, "id:" + id);

            // Fetches the tag a second time only to log it.
            Tag nfcTag = nfcUtils.getNFCTag(intent);
            LogUtils.i(TAG, "nfcTag:" + nfcTag.toString());

            // If a card with the same ID is already stored, a toast shows and the method returns,
            // so each tag ID is added at most once through this path.
            CardInfo cardInfo = CardInfoDao.queryById(id);

            if (cardInfo != null) {
                Toast.makeText(this, "此卡已经录入卡包", Toast.LENGTH_LONG).show();
                return;
            }

            cardInfo = new CardInfo();
            cardInfo.setCardName("门卡");
            cardInfo.setBgID(1);
            cardInfo.setNFCCardUID(id);

            CardInfoDao.addCard(cardInfo);

            Navigator.INSTANCE.start(context, GZ.class);


        } catch (Exception e) {
            // Any failure while reading or saving ends in a toast that carries the exception
            // message and leaves the screen open for another try.
            Toast.makeText(this, "录入失败,请重试" + e.getMessage(), Toast.LENGTH_LONG).show();
        }


    }
}
