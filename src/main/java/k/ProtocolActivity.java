/*
 * Screen with two links that open the user agreement and the privacy policy in the in-app H5
 * viewer, each titled from a string resource.
 */
package k;

import com.evvara.common.base.BaseActivity;
import com.evvara.common.base.NoViewModel;
import com.evvara.commponent.ServiceManager;
import com.evvara.commponent.module.h5.H5Config;
import com.hh.hts.R;
import com.hh.hts.databinding.ActivityProtocolBinding;

public class ProtocolActivity extends BaseActivity<NoViewModel, ActivityProtocolBinding> {

    @Override
    public void initViews() {
        mBinding.topBar.setCallBack(this::finish);

        mBinding.tvUser.setOnClickListener(v -> {
            // Each tap builds a fresh H5Config; only the title resource and the fixed URL differ
            // between the two handlers.
            ServiceManager.getH5Service().open(context,
                    new H5Config.Builder()
                            .setTitle(getString(R.string.protocol_yonghuxieyi))
                            .setUrl("https://docs.example/UserAgreement.html").build());
        });

        mBinding.tvPrivacy.setOnClickListener(v -> {
            ServiceManager.getH5Service().open(context,
                    new H5Config.Builder()
                            .setTitle(getString(R.string.protocol_yinsizhengce))
                            .setUrl("https://docs.example/PrivacyAgreement.html").build());
        });
    }

}
