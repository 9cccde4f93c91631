/*
 * initViews sets the title, the back action and the list adapter. loadData fetches the guide list
 * for the system language's code and shows it in full.
 */
package com.evvara.feature.user

import com.blankj.utilcode.util.LanguageUtils
import com.evvara.common.base.BaseActivity
import com.evvara.common.base.BaseViewModel
import com.evvara.common.network.RetrofitManager
import com.evvara.feature.user.adapter.OperationGuideAdapter
import com.hh.hts.R
import com.hh.hts.databinding.ActivityUserListBinding

/** Guides to redeeming codes and installing dials, in the phone's language. */
class OperationGuideActivity : BaseActivity<BaseViewModel, ActivityUserListBinding>() {
    private val adapter = OperationGuideAdapter()

    override fun initViews() {
        mBinding.topBar.setTitle(getString(R.string.hm_guides))
        mBinding.topBar.setCallBack { finish() }
        mBinding.recyclerView.adapter = adapter
    }

    override fun loadData() {
        // The language is read when loadData runs, so changing the phone's language takes effect
        // on the next load; toMutableList gives the adapter its own mutable copy of the reply.
        mViewModel.launchOnlyResult({ RetrofitManager.getInstance().apiWake().operationGuideList(LanguageUtils.getSystemLanguage().language) },
            { adapter.setNewInstance(it.toMutableList()) })
    }
}
