/*
 * Lets the user edit a nickname passed in the launching intent as "nickName" and returns it to the
 * caller as an activity result. The top bar's menu action refuses an empty field and otherwise
 * finishes with RESULT_OK and the text under "result". Back finishes without setting any result.
 */
package cn;

import a.TopBar;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.evvara.common.base.BaseActivity;
import com.evvara.common.base.NoViewModel;
import com.evvara.commonui.utils.InputFilterUtils;
import com.hh.hre.ehr.R;
import com.hh.hre.ehr.databinding.ActivitySetnicknameBinding;

public class SetNicknameActivity extends BaseActivity<NoViewModel, ActivitySetnicknameBinding> {


    @Override
    public void initViews() {
        String nickName = getIntent().getStringExtra("nickName");
        mBinding.etName.setText(nickName);
        // Input filters reject spaces, special characters and emoji and stop the text at 8
        // characters, so the returned value is already within these limits.
        mBinding.etName.setFilters(new InputFilter[]{InputFilterUtils.getInputFilterWithSpace(),InputFilterUtils.getInputFilterWithSpecial()
                , InputFilterUtils.getInputFilterWithEmoji(),InputFilterUtils.getInputFilterWithMaxLength(8)});
        mBinding.topBar.setCallBack(new TopBar.OnTopBarCallBack() {
            @Override
            public void onClickBack() {
                finish();
            }

            @Override
            public void onClickMenu() {
                // Only an empty string is refused. A name the filters let through is returned as
                // typed.
                if(TextUtils.isEmpty(mBinding.etName.getText().toString())){
                    ToastUtils.showShort(getString(R.string.tip9));
                }else {
                    Intent intent = new Intent();
                    intent.putExtra("result",mBinding.etName.getText().toString());
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                }
            }
        });

    }
}
