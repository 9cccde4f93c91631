/*
 * Offers two ways to add a card and opens GX for either, passing "from" as 0 for the first tile
 * and 1 for the second. Both taps first check that the device reports NFC; if it does not, a tip
 * is shown and the screen stays. The top bar's back closes the screen.
 */
package ch;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.evvara.common.base.BaseActivity;
import com.evvara.common.base.NoViewModel;
import com.evvara.common.utils.ToastUtils;
import com.hh.hre.che.R;
import com.hh.hre.che.databinding.ActivityNoCardBagBinding;

public class GW extends BaseActivity<NoViewModel, ActivityNoCardBagBinding> {
    @Override
    protected void initViews() {

        mBinding.cl1.setOnClickListener(v -> {

                    if (!isSupport()) {
                        ToastUtils.showToast(getString(R.string.device_tip_1005));
                        return;
                    }

                    startActivity(new Intent(context, GX.class).putExtra("from", 0));
                }
        );

        mBinding.cl2.setOnClickListener(v -> {
            if (!isSupport()) {
                ToastUtils.showToast(getString(R.string.device_tip_1005));
                return;
            }

            startActivity(new Intent(context, GX.class).putExtra("from", 1));
        });

        mBinding.mTopBar.setCallBack(() -> finish());

    }

    /**
     * Checks only that the NFC hardware feature is present, not whether NFC is switched on.
     */
    private boolean isSupport() {
        boolean hasFeature = getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC);
        return hasFeature;
    }
}
