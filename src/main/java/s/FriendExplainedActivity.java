/*
 * Shows a static help page: it sets the top bar title, fills a series of text views from string
 * resources, and finishes the activity when the top bar's back action fires. Three of the texts
 * are built as HTML so that selected fragments appear in bold.
 */
package s;

import a.TopBar;

import android.text.Html;
import android.text.Spanned;

import com.evvara.common.base.BaseActivity;
import com.evvara.common.base.BaseViewModel;
import com.evvara.common.utils.StringUtils;
import com.hh.hts.R;
import com.hh.hts.databinding.ActivityFriendExplainedBinding;

public class FriendExplainedActivity extends BaseActivity<BaseViewModel, ActivityFriendExplainedBinding> {

    @Override
    protected void initData() {
        // Passes false to the base class's status bar setup before the views are filled.
        setStatusBarColor(false);
    }

    @Override
    protected void initViews() {
        mBinding.mTopBar.setTitle(StringUtils.getString(R.string.ke_21_8_11_3));
        mBinding.tv1.setText(StringUtils.getString(R.string.tip_21_0812_01));
        mBinding.tv2.setText(StringUtils.getString(R.string.tip_21_0812_02));
        mBinding.tv3.setText(StringUtils.getString(R.string.tip_21_0812_03));
        // Each fragment is fetched on its own and wrapped in b tags before Html.fromHtml parses
        // the whole string. The bold pieces are therefore styled spans inside one TextView, not
        // separate views.
        Spanned tip4 = Html.fromHtml(StringUtils.getString(R.string.tip_21_0812_04) + "<b>" + StringUtils.getString(R.string.tip_21_0812_05) + "</b>" + StringUtils.getString(R.string.tip_21_0812_06) + "<b>" + StringUtils.getString(R.string.tip_21_0812_07) + "</b>");
        mBinding.tv4.setText(tip4);
        // The same pattern as tip4 is used here: plain text, then a bold middle part, then plain
        // text.
        Spanned tip12 = Html.fromHtml(StringUtils.getString(R.string.tip_21_0812_08) +"<b>"+ StringUtils.getString(R.string.tip_21_0812_09)+"</b>" + StringUtils.getString(R.string.tip_21_0812_10));
        mBinding.tv12.setText(tip12);
        Spanned tip13 = Html.fromHtml(StringUtils.getString(R.string.tip_21_0812_19) +"<b>"+ StringUtils.getString(R.string.tip_21_0812_11)+"</b>" + StringUtils.getString(R.string.tip_21_0812_12));
        mBinding.tv13.setText(tip13);

        mBinding.tv5.setText(StringUtils.getString(R.string.tip_21_0118_03));
        mBinding.tv6.setText(StringUtils.getString(R.string.tip_21_0812_13));
        mBinding.tv7.setText(StringUtils.getString(R.string.tip_21_0812_14));
        mBinding.tv8.setText(StringUtils.getString(R.string.tip_21_0812_15));
        mBinding.tv9.setText(StringUtils.getString(R.string.tip_21_0812_16));
        mBinding.tv10.setText(StringUtils.getString(R.string.tip_21_0812_17));
        mBinding.tv11.setText(StringUtils.getString(R.string.tip_21_0812_18));
        // Only the back action has behaviour. The menu callback is left empty, so tapping the menu
        // does nothing on this screen.
        mBinding.mTopBar.setCallBack(new TopBar.OnTopBarCallBack() {
            @Override
            public void onClickBack() {
                finish();
            }

            @Override
            public void onClickMenu() {

            }
        });
    }
}
