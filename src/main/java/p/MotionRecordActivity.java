/*
 * Builds one row per month, newest first, from the current month back to a fixed start month, and
 * lists them. Tapping a row either fetches that month's movement records through the view model
 * or, once records are held, just toggles the row. Each fetch result comes back as a row index
 * paired with records, and setData writes it into that row. Tapping a record opens one of two
 * screens chosen by movement type.
 */
package p;

import android.content.Intent;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.evvara.common.base.BaseActivity;
import com.evvara.common.network.entity.MovementModel;
import com.evvara.common.network.entity.sport.MovementByMonthModel;
import com.evvara.common.utils.DateUtil;
import com.evvara.commponent.module.adv.AdvManger;
import com.evvara.commponent.module.bi.PageEventConstants;
import com.evvara.commponent.module.bi.PageEventManager;
import com.evvara.health.view.adapter.MotionRecordTimeAdapter;
import com.hh.hts.databinding.ActivityMotionrecordBinding;

import cr.IV;

import e.BL;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MotionRecordActivity extends BaseActivity<MotionRecordViewModel, ActivityMotionrecordBinding> implements MotionRecordTimeAdapter.OnMotionRecordTimeAdapterCallBack {
    private final MotionRecordTimeAdapter adapter = new MotionRecordTimeAdapter();
    //当前点击的position
    private int index = 0;

    @Override
    public void initViews() {
        mBinding.topBar.setCallBack(this::finish);
        List<MovementByMonthModel> datas = new ArrayList<>();
        // Each pass steps back one month, keeping the day of month, and stops once the date falls
        // before the start month's first day. For example, with a start three months back the rows
        // are now, -1, -2 and -3 months.
        for (Date date = TimeUtils.getNowDate(); date.getTime() >= DateUtil.String2Data("2020-5-1", "yyyy-MM-dd").getTime(); date = new Date(DateUtil.addMonth(date.getTime(), -1))) {
            datas.add(new MovementByMonthModel(DateUtil.toString(date, "yyyy-MM"), false, date.getTime()));
        }
        adapter.setNewInstance(datas);
        adapter.setCallBack(this);
        mBinding.recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener((adapter, view, position) -> onClickSection(position));
        /*加载广告数据*/
        AdvManger.Companion.getInstance().loadData(this, Integer.parseInt("26"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageEventManager.get().onPageStart(PageEventConstants.PAGE_HOME_SPORT);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageEventManager.get().onPageEnd(PageEventConstants.PAGE_HOME_SPORT);
    }

    @Override
    public void loadData() {
        // index is the last tapped row and is 0 (the newest month) before any tap. The millisecond
        // timestamp is divided by 1000 so the request carries seconds, and the row index travels
        // with it so the reply lands on that row.
        MovementByMonthModel data = adapter.getItem(index);
        mViewModel.getMotion(index, data.getTimestamp() / 1000);
    }

    @Override
    public void addObserve() {
        // Each result goes to the row it was requested for.
        mViewModel.getMotionData().observe(this, rowAndBeans -> setData(rowAndBeans.getFirst(), rowAndBeans.getSecond()));
    }


    /**
     * 点击时间选择
     */
    private void onClickSection(int position) {
        PageEventManager.get().onEventMessage(PageEventConstants.EVENT_SPORT_HISTORY);
        index = position;
        MovementByMonthModel data = adapter.getItem(position);
        // A null or empty list counts as not loaded, so a month whose fetch returned no records is
        // fetched again on every tap.
        if (null == data.getItem() || data.getItem().isEmpty()) {
            loadData();
        } else {
            data.setShow(!data.isShow());
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onClickItem(int position, MovementModel item) {
        // Type 6 records open through IV by id; every other type goes to BL with its type and sync
        // id as extras.
        if (item.getMovementType() == 6) {
            IV.Companion.start(this, item.id);
            return;
        }
        Intent intent = new Intent(MotionRecordActivity.this, BL.class);
        intent.putExtra("movementType", item.getMovementType());
        intent.putExtra("syncId", item.getSyncId());
        startActivity(intent);
    }

    private void setData(int position, List<MovementModel> list) {
        LogUtils.d(TAG, "运动记录数据：" + list);
        MovementByMonthModel data = adapter.getItem(position);
        // The show flag is flipped, not set; rows start collapsed, so a first load opens the row.
        data.setShow(!data.isShow());
        data.setItem(list);
        adapter.notifyItemChanged(position);

    }

}
