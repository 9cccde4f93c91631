/*
 * Redeems a code for either a watch dial or a membership, chosen by the "exchange_type" intent
 * extra. Only 1 means dial. Any other value gets the membership title, texts, type and user id.
 * initData sets the screen texts and fixes the type and target id that the request will carry.
 * initListener strips spaces from the input and enables the confirm button for non-empty text. It
 * posts the code, id and type to the redemption endpoint. On success the screen closes with
 * RESULT_OK after a toast. A failed result shows a mapped error message, and a network error is
 * only logged.
 */
package cm;

import a.SimpleTextWatcher;

import android.app.Activity;
import android.os.Handler;
import android.text.Editable;

import com.evvara.common.base.BaseActivity;
import com.evvara.common.base.NoViewModel;
import com.evvara.common.log.LogUtils;
import com.evvara.common.network.BaseResult;
import com.evvara.common.network.NetworkScheduler;
import com.evvara.common.network.RetrofitManager;
import com.evvara.common.network.entity.BasicRequest;
import com.evvara.common.storage.UserDao;
import com.evvara.common.utils.ToastUtils;
import com.evvara.commonui.dialog.LoadingDialog;
import com.evvara.commonui.utils.ResponseErrorUtils;
import com.hh.hre.ehr.R;
import com.hh.hre.ehr.databinding.ActivityDialExchangeBinding;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 表盘兑换/会员码兑换
 */
public class DialExchangeActivity extends BaseActivity<NoViewModel, ActivityDialExchangeBinding> {
    /**
     * Type values sent to the server as the exchange type. mExChangeType is set to one of them in
     * initData.
     */
    private final int MEMBER_REDEMPTION = 2;//会员码兑换
    private final int DIAL_REDEMPTION = 1;//表盘兑换
    /**
     * This is the raw intent value. The title, texts, type and id are all branched on it, with 1
     * meaning dial.
     */
    private int exCode = -1;//兑换样式
    private int mExChangeType = -1;//兑换类型
    /**
     * This is the id sent with the code: the dial id for a dial exchange, or the user's uid for a
     * membership exchange.
     */
    private int mExChangeId = -1;//兑换ID
    /**
     * Stays -1 when the caller passes no "dialId". That -1 is then sent as the exchange id for a
     * dial exchange.
     */
    private int dialId = -1;//表盘ID

    @Override
    protected void initData() {
        // With no extra the default is 1, so the screen opens as a dial exchange.
        exCode = getIntent().getIntExtra("exchange_type", 1);
        dialId = getIntent().getIntExtra("dialId", -1);
        String title = getString(exCode == 1 ? R.string.dial_exchange : R.string.member_redemption);
        mBinding.mTopBar.setTitle(title);
        String precautions = getString(exCode == 1 ? R.string.dial_ex_precautions : R.string.member_ex_precautions);
        mBinding.exchangeTitle.setText(precautions);
        String channel = getString(exCode == 1 ? R.string.dial_ex_channel : R.string.member_ex_channel);
        mBinding.tvExchangeChannel.setText(channel);
        String channelContentOne = getString(R.string.channel_content_one);
        String channelContentTwo = getString(R.string.channel_content_two);
        mBinding.tvChannelContent.setText(channelContentOne.concat(channelContentTwo));
        mExChangeType = exCode == 1 ? DIAL_REDEMPTION : MEMBER_REDEMPTION;
        mExChangeId = exCode == 1 ? dialId : UserDao.getUser().getUid();
        StringBuilder builderRule = new StringBuilder();
        if(exCode == 1){
            // the first dial rule is skipped and the rest are renumbered
            getString(R.string.rule_dial_one);
            String dialRuleTwo = getString(R.string.rule_dial_two);
            String dialRuleThree = getString(R.string.rule_dial_three);
            String dialRuleFour = getString(R.string.rule_dial_four);
            String dialRuleFive = getString(R.string.rule_dial_five);
            // replace changes every occurrence of the digit in the text, not only the leading rule
            // number.
            builderRule.append(dialRuleTwo.replace("2", "1"));
            builderRule.append(dialRuleThree.replace("3", "2"));
            builderRule.append(dialRuleFour.replace("4", "3"));
            builderRule.append(dialRuleFive.replace("5", "4"));
        }else if(exCode == 2){
            builderRule.append(getString(R.string.rule_member_one));
            builderRule.append(getString(R.string.rule_member_two));
            builderRule.append(getString(R.string.rule_member_three));
            builderRule.append(getString(R.string.rule_member_four));
        }

        mBinding.tvRuleContent.setText(builderRule.toString());
    }

    @Override
    protected void initViews() {
        mBinding.mTopBar.setStatusBarColor(getResources().getColor(R.color.bg));
        initListener();
    }

    private void initListener() {
        mBinding.mTopBar.getIvBack().setOnClickListener(v -> finish());
        mBinding.edExchangeCode.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().contains(" ")) {
                    // Replacing the whole Editable fires afterTextChanged again. That second pass
                    // finds no space and goes straight to setExchangeView. For example, "AB 12"
                    // becomes "AB12".
                    s.replace(0, s.length(), s.toString().replace(" ", ""));
                }
                // Spaces are taken out as they are typed; the confirm button is enabled for any
                // non-empty text.
                setExchangeView(s.toString());
            }
        });
        // The code is read from the field at click time. Each tap sends a new request.
        mBinding.btnSure.setOnClickListener(v ->
                RetrofitManager.Companion.getInstance().apiWake()
                        .redemptionCode(new BasicRequest.ExAssetsCode(mBinding.edExchangeCode.getText().toString(), mExChangeId, mExChangeType))
                        .compose(NetworkScheduler.INSTANCE.compose())
                        .subscribe(new Observer<BaseResult<String>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(BaseResult<String> Result) {
                                LoadingDialog.dismissLoading();
                                if (Result.isSuccess()) {
                                    ToastUtils.showToast(getString(R.string.reward_reminder));
                                    // finish is delayed by 2000 ms, so the toast shows while the
                                    // screen is still open. The caller then receives RESULT_OK.
                                    new Handler().postDelayed(() -> {
                                        setResult(Activity.RESULT_OK);
                                        finish();
                                    }, 2000);
                                } else {
                                    // ResponseErrorUtils builds the message from the server code
                                    // and msg.
                                    ToastUtils.showToast(ResponseErrorUtils.INSTANCE.getExchangeMsg(context, Result.code(), Result.msg()));
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A network error is only logged. No toast appears, and the screen
                                // stays open so the user can tap again.
                                LogUtils.i(TAG, "兑换码 接口异常" + e.getMessage());
                            }

                            @Override
                            public void onComplete() {
                            }
                        }));

    }

    private void setExchangeView(String exchangeCode) {
        // An empty code disables the button.
        mBinding.btnSure.setEnabled(exchangeCode.length() > 0);
    }
}
