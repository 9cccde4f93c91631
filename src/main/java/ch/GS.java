/*
 * Screen with a fixed layout whose top-bar back callback closes it.
 */
package ch;

import com.evvara.common.base.BaseActivity;
import com.evvara.common.base.NoViewModel;
import com.hh.hre.che.databinding.ActivityCommonProblemBinding;

public class GS extends BaseActivity<NoViewModel, ActivityCommonProblemBinding> {

    @Override
    protected void initViews() {
        mBinding.mTopBar.setCallBack(this::finish);
    }
}
