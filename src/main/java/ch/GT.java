/*
 * Edit screen for one stored card: its name, its background and writing the name to an NFC tag.
 * The card comes from the "cardInfo" intent extra. The name editor (request 10002) and the
 * background picker (10003) return through onActivityResult, and each result is saved with
 * CardInfoDao. The sync button turns on NFC foreground dispatch and shows the in-progress dialog;
 * a tag then arrives in onNewIntent, which writes cardName and switches the dialog to success or
 * failure. The top-bar menu deletes the card after confirmation and opens GW when no cards remain.
 */
package ch;

import a.TopBar;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvara.common.base.BaseActivity;
import com.evvara.common.base.BaseViewModel;
import com.evvara.common.log.LogUtils;
import com.evvara.common.storage.CardInfoDao;
import com.evvara.common.storage.model.CardInfo;
import com.evvara.commonui.dialog.CommonTipDialog;
import com.evvara.commponent.Navigator;
import com.hh.hre.che.R;
import com.hh.hre.che.databinding.ActivityCardEditBinding;

public class GT extends BaseActivity<BaseViewModel, ActivityCardEditBinding> {
    private final static String TAG = "GT";
    public static final int D_OPEN_TYPE1 = 1;
    public static final int D_OPEN_TYPE2 = 2;
    public static final int D_OPEN_TYPE3 = 3;

    /**
     * Built in initData and used by the sync button, onNewIntent and onDestroy.
     */
    private NfcUtils nfcUtils;
    /**
     * One dialog reused for all three styles, created on the first sync tap or tag.
     */
    private SyDialog syDialog;

    /**
     * The text onNewIntent writes to the tag and the "nickName" passed to GU; empty until a card
     * or an edited name sets it.
     */
    private String cardName = "";
    /**
     * Current background, passed to GV; updateCardBg has images for 1..12 and defaults to 1.
     */
    private int bgID = 1;
    /**
     * Null when no card was passed in; then edits change only the screen, and nothing is saved or
     * deleted.
     */
    private CardInfo cardInfo;

    @Override
    protected void initData() {
        super.initData();
        mBinding.mTopBar.setStatusBarColor(this.getResources().getColor(R.color.bg));
        initLister();
        // NfcUtils must exist before any click or new intent reaches it.
        nfcUtils = new NfcUtils(this);
        try {
            // A missing or wrong-typed extra leaves the defaults in place. updateCardName and
            // updateCardBg write through cardInfo only when it is set here.
            cardInfo = (CardInfo) getIntent().getSerializableExtra("cardInfo");
            if (cardInfo != null) {
                cardName = cardInfo.getCardName();
                bgID = cardInfo.getBgID();
                mBinding.tvCardName.setText(cardName);
                mBinding.tvCardName2.setText(cardName);
                updateCardBg(bgID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The codes match those given to Navigator in initLister: 10002 returns from GU and 10003
        // from GV. The 10002 path runs even without data.
        switch (requestCode) {
            case 10002:
                updateCardName(data);
                break;
            case 10003:
                // Without data the background stays and nothing is saved; data without "bgID"
                // falls back to 1.
                if (data == null) return;
                int dID = data.getIntExtra("bgID", 1);
                LogUtils.i(TAG, "bgID:" + dID);
                updateCardBg(dID);
                break;
        }
    }

    /**
     * Updates both name views, cardInfo and cardName, so the next tag write uses the new text; a
     * result without "result" sets them to null.
     */
    public void updateCardName(Intent data) {
        // With no data the name stays as it is, but a loaded card is still saved.
        if (data != null) {
            String result = data.getStringExtra("result");
            LogUtils.i(TAG, "result: =" + result);
            mBinding.tvCardName.setText(result);
            if (cardInfo != null) {
                cardInfo.setCardName(result);
            }
            mBinding.tvCardName2.setText(result);
            cardName = result;
        }
        if (cardInfo != null) {
            CardInfoDao.updateCardInfo(cardInfo);
        }
    }

    /**
     * Values 1..12 set the matching drawable on both the large card and the thumbnail. Any other
     * value leaves the images unchanged but is still stored and saved. initData calls this too, so
     * opening a stored card saves it once.
     */
    public void updateCardBg(int bgID) {
        LogUtils.i(TAG, "bgID:" + bgID);
        switch (bgID) {
            case 1:
                mBinding.ivCard.setBackgroundResource(R.drawable.ic_card_color1);
                mBinding.ivBgSmall.setImageResource(R.drawable.ic_card_color1);
                break;
            case 2:
                mBinding.ivCard.setBackgroundResource(R.drawable.ic_card_color2);
                mBinding.ivBgSmall.setImageResource(R.drawable.ic_card_color2);
                break;
            case 3:
                mBinding.ivCard.setBackgroundResource(R.drawable.ic_card_color3);
                mBinding.ivBgSmall.setImageResource(R.drawable.ic_card_color3);
                break;
            case 4:
                mBinding.ivCard.setBackgroundResource(R.drawable.ic_card_color4);
                mBinding.ivBgSmall.setImageResource(R.drawable.ic_card_color4);
                break;
            case 5:
                mBinding.ivCard.setBackgroundResource(R.drawable.ic_card_color5);
                mBinding.ivBgSmall.setImageResource(R.drawable.ic_card_color5);
                break;
            case 6:
                mBinding.ivCard.setBackgroundResource(R.drawable.ic_card_color6);
                mBinding.ivBgSmall.setImageResource(R.drawable.ic_card_color6);
                break;
            case 7:
                mBinding.ivCard.setBackgroundResource(R.drawable.ic_card_color7);
                mBinding.ivBgSmall.setImageResource(R.drawable.ic_card_color7);
                break;
            case 8:
                mBinding.ivCard.setBackgroundResource(R.drawable.ic_card_color8);
                mBinding.ivBgSmall.setImageResource(R.drawable.ic_card_color8);
                break;
            case 9:
                mBinding.ivCard.setBackgroundResource(R.drawable.ic_card_color9);
                mBinding.ivBgSmall.setImageResource(R.drawable.ic_card_color9);
                break;
            case 10:
                mBinding.ivCard.setBackgroundResource(R.drawable.ic_card_color10);
                mBinding.ivBgSmall.setImageResource(R.drawable.ic_card_color10);
                break;
            case 11:
                mBinding.ivCard.setBackgroundResource(R.drawable.ic_card_color11);
                mBinding.ivBgSmall.setImageResource(R.drawable.ic_card_color11);
                break;
            case 12:
                mBinding.ivCard.setBackgroundResource(R.drawable.ic_card_color12);
                mBinding.ivBgSmall.setImageResource(R.drawable.ic_card_color12);
                break;

        }


        // Stored so the cl2 tap passes the current choice to GV.
        this.bgID = bgID;
        if (cardInfo != null) {
            cardInfo.setBgID(bgID);
            CardInfoDao.updateCardInfo(cardInfo);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The try keeps an exception from disabling dispatch from skipping the dialog cleanup
        // below.
        try {
             nfcUtils.disableForegroundDispatch(this);
         } catch (Exception e) {
             e.printStackTrace();
         }
        // Stops the spinner and dismisses the dialog so it closes along with the activity.
        if (syDialog != null) {
            if (syDialog.animationDrawable != null) {
                syDialog.animationDrawable.stop();
            }
            syDialog.dismiss();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.i(TAG, "onNewIntent");
        try {
            // The write comes before any dialog change; if it throws, control goes to the catch,
            // which shows style 3 instead of 2.
            nfcUtils.writeNFCToTag(cardName, intent);
            if (!isFinishing()) {
                LogUtils.i(TAG, "isFinishing ?");
                // Dismissing before show makes onStart run again, which is where the new style is
                // applied to the reused dialog.
                if (syDialog != null) {
                    syDialog.dismiss();
                }
                if (syDialog == null) {
                    syDialog = new SyDialog(this);
                }
                syDialog.setStyle(2);
                syDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (!isFinishing()) {
                LogUtils.e(TAG, "isFinishing ?");
                if (syDialog != null) {
                    syDialog.dismiss();
                }
                if (syDialog == null) {
                    syDialog = new SyDialog(this);
                }
                syDialog.setStyle(3);
                syDialog.show();
            }
        }

    }

    public void initLister() {
        mBinding.btSynchronization.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getDefaultAdapter gives null on a device without NFC.
                NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(GT.this);
                // Without an enabled adapter, NfcUtils's showSettingDailog handles it and no dispatch is
                // started.
                if (nfcAdapter == null || !nfcAdapter.isEnabled()) {
                    nfcUtils.showSettingDailog(GT.this);
                } else {
                    try {
                        // A failed enable is only logged; the in-progress dialog is still shown.
                        nfcUtils.enableForegroundDispatch(GT.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Style 1 starts the spinner, and the dialog stays up until a tag reaches
                    // onNewIntent or the user closes it.
                    if (!isFinishing()) {
                        if (syDialog == null) {
                            syDialog = new SyDialog(GT.this);
                        }
                        syDialog.setStyle(1);
                        syDialog.show();
                    }
                }
            }
        });
        // Opens the name editor with the current name; the result returns under 10002.
        mBinding.cl1.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("nickName", cardName);
            Navigator.INSTANCE.start(context, GU.class, bundle, 10002);
        });
        // Opens the background picker with the current bgID; the result returns under 10003.
        mBinding.cl2.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putInt("bgID", bgID);
            Navigator.INSTANCE.start(context, GV.class, bundle, 10003);
        });

        mBinding.mTopBar.setCallBack(new TopBar.OnTopBarCallBack() {
            @Override
            public void onClickBack() {
                finish();
            }

            @Override
            public void onClickMenu() {
                // With no card loaded the menu does nothing.
                if (cardInfo != null) {
                    LogUtils.i(TAG, "ID:" + cardInfo.getId());
                    CommonTipDialog tipDialog = new CommonTipDialog(GT.this,
                           "", "确认删除该门禁卡", new String[]{"取消", "删除"});
                    tipDialog.setCancelable(true);
                    tipDialog.show();
                    tipDialog.setCallBack(new CommonTipDialog.OnCommonTipDialogCallBack() {
                        @Override
                        public void onFail() {
                            LogUtils.w(TAG, "onFail");
                        }

                        @Override
                        public void onSuccess() {
                            // On a successful delete, GW is opened if the store is now empty, then
                            // this screen closes. On failure a toast is shown and the screen
                            // stays.
                            if (CardInfoDao.deleteCardById(cardInfo.getId())) {
                                if (CardInfoDao.queryAllCard().size() < 1) {
                                    Navigator.INSTANCE.start(context, GW.class);
                                }
                                finish();
                            } else {
                                Toast.makeText(GT.this, "删除失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                }

            }
        });
    }


    /**
     * Bottom dialog with three styles: 1 syncing with a spinner, 2 done, 3 failed. onStart reads
     * the style, so setStyle must come before show. As an inner class it uses the outer syDialog
     * field.
     */
    public class SyDialog extends Dialog {

        private ImageView iv_status;
        private TextView tv_title;
        private TextView tv_ok;
        private int style;
        /**
         * Set only by style 1; the two buttons and the outer onDestroy stop it.
         */
        private AnimationDrawable animationDrawable;

        public SyDialog(Context context) {
            super(context, R.style.BaseDialog);
        }

        public void setStyle(int style) {
            this.style = style;
        }

        /**
         * Runs once per instance, on the first show; the views found here are reused by every
         * later onStart.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {

            super.onCreate(savedInstanceState);
            View view = LayoutInflater.from(getContext())
                    .inflate(R.layout.dialog_sy, null);
            setContentView(view);
            tv_ok = view.findViewById(R.id.tv_ok);
            ImageButton ib_close = view.findViewById(R.id.ib_close);
            iv_status = view.findViewById(R.id.iv_status);
            tv_title = view.findViewById(R.id.tv_title);

            // Both buttons dismiss through the outer syDialog field, which holds this instance
            // once GT has created it, then stop the spinner.
            tv_ok.setOnClickListener(v -> {
                if (syDialog != null) {
                    syDialog.dismiss();
                }
                if (animationDrawable != null) {
                    animationDrawable.stop();
                }
            });
            ib_close.setOnClickListener(v -> {
                if (syDialog != null) {
                    syDialog.dismiss();
                }
                if (animationDrawable != null) {
                    animationDrawable.stop();
                }
            });

            // Taps outside do not close it; only the two buttons or onDestroy do.
            syDialog.setCanceledOnTouchOutside(false);
        }

        /**
         * Runs on every show: the dialog sits at the bottom, spans the full screen width, keeps
         * its height and gets the style's icon and texts.
         */
        @Override
        protected void onStart() {
            super.onStart();
            Window window = getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.bottom_int_out_dialog_style);
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = window.getWindowManager();
            windowManager.getDefaultDisplay().getMetrics(dm);
            window.setLayout(dm.widthPixels, window.getAttributes().height);

            // ColorDrawable(0) is fully transparent, so only the layout's own background shows.
            window.setBackgroundDrawable(new ColorDrawable(0));

            // Style 1 casts the drawable to AnimationDrawable to start it and clears tv_ok; styles
            // 2 and 3 set a static icon and button text; any other value leaves the views as last
            // set.
            switch (style) {
                case 1:
                    iv_status.setImageDrawable(getResources().getDrawable(R.drawable.progress_round));
                    animationDrawable = (AnimationDrawable) iv_status.getDrawable();
                    animationDrawable.start();
                    tv_title.setText("同步中");
                    tv_ok.setText("");
                    break;
                case 2:
                    iv_status.setImageDrawable(getResources().getDrawable(R.drawable.v_ok));
                    tv_title.setText("同步完成");
                    tv_ok.setText("完成");
                    break;
                case 3:
                    iv_status.setImageDrawable(getResources().getDrawable(R.drawable.v_fail));
                    tv_title.setText("同步失败");
                    tv_ok.setText("完成");
                    break;
            }
        }
    }


}
