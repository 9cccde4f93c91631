/*
 * Shows twelve card backgrounds, lets the user pick one and returns the chosen number to the
 * caller. The choice starts from the "bgID" extra and lives in the bgID field. Each tap goes
 * through setSelectId, which stores the number, hides every check mark via clear and shows the
 * matching one via showById. Both the hardware back key and the top bar's back callback put the
 * field under "bgID" with RESULT_OK, so either back path reports the current choice.
 */
package ch;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.evvara.common.base.BaseActivity;
import com.evvara.common.base.BaseViewModel;
import com.evvara.common.log.LogUtils;
import com.hh.hre.che.R;
import com.hh.hre.che.databinding.ActivityCardBgShowBinding;

public class GV extends BaseActivity<BaseViewModel, ActivityCardBgShowBinding> {

    private static final String TAG = "GV";

    /**
     * Selected background number, 1 to 12 once set by a tap; the starting value comes from the
     * intent and is not range-checked.
     */
    private int bgID;

    @Override
    protected void initData() {
        super.initData();

        setStatusBarColor(false);
        mBinding.mTopBar.setStatusBarColor(getResources().getColor(R.color.bg));
        // Defaults to 1 when the caller passes no "bgID".
        bgID = getIntent().getIntExtra("bgID", 1);
        LogUtils.i(TAG, "-------bgID:" + bgID);
        initLister();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is set before finish so the caller gets the selection when the user leaves by
        // the back key instead of the top bar.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("bgID", bgID);
            setResult(RESULT_OK, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void initLister() {

        // A single callback given as a lambda; it follows the back-key path and returns the same
        // extra.
        mBinding.mTopBar.setCallBack(() -> {
                    Intent intent = new Intent();
                    intent.putExtra("bgID", bgID);
                    setResult(RESULT_OK, intent);
                    finish();

                }
        );

        mBinding.ibCardBg1.setOnClickListener(v -> setSelectId(1));

        mBinding.ibCardBg2.setOnClickListener(v -> setSelectId(2));

        mBinding.ibCardBg3.setOnClickListener(v -> setSelectId(3));

        mBinding.ibCardBg4.setOnClickListener(v -> setSelectId(4));

        mBinding.ibCardBg5.setOnClickListener(v -> setSelectId(5));

        mBinding.ibCardBg6.setOnClickListener(v -> setSelectId(6));

        mBinding.ibCardBg7.setOnClickListener(v -> setSelectId(7));

        mBinding.ibCardBg8.setOnClickListener(v -> setSelectId(8));

        mBinding.ibCardBg9.setOnClickListener(v -> setSelectId(9));

        mBinding.ibCardBg10.setOnClickListener(v -> setSelectId(10));

        mBinding.ibCardBg11.setOnClickListener(v -> setSelectId(11));

        mBinding.ibCardBg12.setOnClickListener(v -> setSelectId(12));

        // Runs after the listeners are set so the starting choice from the intent is marked before
        // any tap; e.g. a "bgID" of 4 leaves only ivSelect4 visible.
        clear();
        showById(bgID);

    }

    /**
     * Hides all twelve check marks; callers run it before showById so at most one mark is visible.
     */
    private void clear() {
        mBinding.ivSelect1.setVisibility(View.INVISIBLE);
        mBinding.ivSelect2.setVisibility(View.INVISIBLE);
        mBinding.ivSelect3.setVisibility(View.INVISIBLE);
        mBinding.ivSelect4.setVisibility(View.INVISIBLE);
        mBinding.ivSelect5.setVisibility(View.INVISIBLE);
        mBinding.ivSelect6.setVisibility(View.INVISIBLE);
        mBinding.ivSelect7.setVisibility(View.INVISIBLE);
        mBinding.ivSelect8.setVisibility(View.INVISIBLE);
        mBinding.ivSelect9.setVisibility(View.INVISIBLE);
        mBinding.ivSelect10.setVisibility(View.INVISIBLE);
        mBinding.ivSelect11.setVisibility(View.INVISIBLE);
        mBinding.ivSelect12.setVisibility(View.INVISIBLE);

    }

    /**
     * The parameter shadows the field, hence this.bgID; clear must run before the new mark is
     * shown, or the old mark would stay visible.
     */
    private void setSelectId(int bgID) {
        this.bgID = bgID;
        clear();
        showById(this.bgID);
    }

    private void showById(int bgID) {
        // Values outside 1 to 12 match no case, so after clear no mark is shown at all.
        switch (bgID) {
            case 1:
                mBinding.ivSelect1.setVisibility(View.VISIBLE);
                break;
            case 2:
                mBinding.ivSelect2.setVisibility(View.VISIBLE);
                break;
            case 3:
                mBinding.ivSelect3.setVisibility(View.VISIBLE);
                break;
            case 4:
                mBinding.ivSelect4.setVisibility(View.VISIBLE);
                break;
            case 5:
                mBinding.ivSelect5.setVisibility(View.VISIBLE);
                break;
            case 6:
                mBinding.ivSelect6.setVisibility(View.VISIBLE);
                break;
            case 7:
                mBinding.ivSelect7.setVisibility(View.VISIBLE);
                break;
            case 8:
                mBinding.ivSelect8.setVisibility(View.VISIBLE);
                break;
            case 9:
                mBinding.ivSelect9.setVisibility(View.VISIBLE);
                break;
            case 10:
                mBinding.ivSelect10.setVisibility(View.VISIBLE);
                break;
            case 11:
                mBinding.ivSelect11.setVisibility(View.VISIBLE);
                break;
            case 12:
                mBinding.ivSelect12.setVisibility(View.VISIBLE);
                break;
        }
    }
}
