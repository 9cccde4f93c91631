/*
 * initViews sets the title, the back action and the list adapter. loadData asks the server for the
 * order list with the fixed arguments 0, 1 and 100 and replaces the adapter's rows with the
 * reply's list.
 */
package com.evvara.feature.user

import com.evvara.common.base.BaseActivity
import com.evvara.common.base.BaseViewModel
import com.evvara.common.network.RetrofitManager
import com.evvara.feature.user.adapter.NovelOrderAdapter
import com.hh.hts.R
import com.hh.hts.databinding.ActivityUserListBinding

/** My payment orders of every kind, newest first. */
class MyOrderActivity : BaseActivity<BaseViewModel, ActivityUserListBinding>() {
    private val adapter = NovelOrderAdapter()

    override fun initViews() {
        mBinding.topBar.setTitle(getString(R.string.hm_my_orders))
        mBinding.topBar.setCallBack { finish() }
        mBinding.recyclerView.adapter = adapter
    }

    override fun loadData() {
        // setNewInstance replaces every row; no error block is given, so a failed request leaves
        // the list as it was.
        mViewModel.launchOnlyResult({ RetrofitManager.getInstance().apiWake().getMyPayOrderListSync(0, 1, 100) },
            { adapter.setNewInstance(it.list) })
    }
}
