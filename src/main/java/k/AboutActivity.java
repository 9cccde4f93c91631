package k;

import android.view.View;

import com.blankj.utilcode.util.TimeUtils;
import com.evvara.common.base.BaseActivity;
import com.evvara.common.base.BaseViewModel;
import com.hh.hts.R;
import com.hh.hts.databinding.ActivityAboutBinding;

import java.util.Calendar;

public class AboutActivity extends BaseActivity<BaseViewModel, ActivityAboutBinding> {

    private int count = 0;

    @Override
    protected void initViews() {
        // The version text is a fixed literal appended to the label rather than read from the
        // installed package.
        mBinding.tvName.setText(getString(R.string.tip_21_0116_11) + "1.2.2");
        mBinding.tvTip.setText("Powered by " + getResources().getString(com.necer.R.string.app_name) + " © 2015-" + TimeUtils.getValueByCalendarField(Calendar.YEAR));
        mBinding.topBar.setCallBack(this::finish);
        mBinding.tvName.setOnClickListener(v -> {
        });

        // The email row is hidden.
        mBinding.tvEmail.setVisibility(View.GONE);
    }
}
