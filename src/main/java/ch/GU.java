/*
 * Lets the user edit a card name and hands it back to the calling screen. initData fills the text
 * field from the "nickName" extra and wires the top bar. The menu action returns the text under
 * "result" with RESULT_OK, while back just finishes without setting a result.
 */
package ch;

import a.TopBar;

import android.content.Intent;

import com.evvara.common.base.BaseActivity;
import com.evvara.common.base.BaseViewModel;
import com.evvara.common.utils.StringUtils;
import com.evvara.common.utils.ToastUtils;
import com.hh.hre.che.R;
import com.hh.hre.che.databinding.ActivityEditCardNameBinding;

public class GU extends BaseActivity<BaseViewModel, ActivityEditCardNameBinding> {

    @Override
    protected void initData() {
        super.initData();

        setStatusBarColor(false);
        mBinding.mTopBar.setStatusBarColor(getResources().getColor(R.color.bg));
        mBinding.mTopBar.setMenuText("保存");

        // Any exception while filling the field is only logged, so the screen still opens with the
        // field as laid out.
        try {
            String nickName = getIntent().getStringExtra("nickName");
            mBinding.etName.setText(nickName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        initListener();

    }

    /**
     * init listener
     */
    protected void initListener() {
        mBinding.mTopBar.setCallBack(new TopBar.OnTopBarCallBack() {
            @Override
            public void onClickBack() {
                finish();
            }

            @Override
            public void onClickMenu() {
                // An empty field shows a tip and keeps the screen open, so no empty name is
                // returned; text of only spaces still passes this check.
                if (mBinding.etName.getText().length() == 0) {
                    ToastUtils.showToast(StringUtils.getString(R.string.tip9));
                    return;
                }

                Intent intent = new Intent();
                intent.putExtra("result", mBinding.etName.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
