package cl;

import android.view.View;

import com.evvara.common.base.BaseActivity;
import com.evvara.common.base.BaseViewModel;
import com.evvara.commponent.Navigator;
import com.hh.hts.databinding.ActivityMyDataBinding;

/** "My data" of the mine tab: entries to the user's heart rate, blood oxygen, blood pressure and sleep records. */
public class MyDataActivity extends BaseActivity<BaseViewModel, ActivityMyDataBinding> {

    @Override
    protected void initViews() {
        mBinding.topBar.setCallBack(this::finish);
        open(mBinding.llHeart, "/health/heart");
        open(mBinding.llBo, "/health/bo");
        open(mBinding.llBp, "/health/bp");
        open(mBinding.llSleep, "/health/sleep");
    }

    private void open(View view, String path) {
        view.setOnClickListener(v -> Navigator.INSTANCE.start(this, path));
    }
}
