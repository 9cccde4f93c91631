/*
 * Lets the user choose up to three news categories and switch preference use on or off. Titles
 * come from the view model and become Bean rows. Their selection is restored from cached JSON, or
 * the first three are selected by default. Tapping a row toggles it under the three-item cap. The
 * switch state is saved at once, but the selected beans are written to the cache only when leaving
 * through the top bar callback or the back key.
 */
package m

import android.view.KeyEvent
import android.view.View
import com.blankj.utilcode.util.CollectionUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evvara.common.base.BaseActivity
import com.evvara.common.storage.NewsCacheMgr
import com.evvara.common.utils.ToastUtils
import com.evvara.health.view.find.adapter.PreferenceAdapter
import com.evvara.health.view.find.viewmodel.FindViewModel
import com.hh.hts.R
import com.hh.hts.databinding.ActivityNewsPreferenceBinding

/**
 * 新闻偏好
 */
class BI : BaseActivity<FindViewModel, ActivityNewsPreferenceBinding>() {
    var dataList = mutableListOf<PreferenceAdapter.Bean>()
    var adapter = PreferenceAdapter()

    override fun initData() {
        mViewModel.loadNewsTitleList()
    }

    override fun initViews() {
        super.initViews()
        mBinding.topBar.setCallBack {
            saveSetting()
        }
        hideShow(NewsCacheMgr.getPreferenceToggle())
        mBinding.mSwitch.isChecked = NewsCacheMgr.getPreferenceToggle()
        mBinding.mSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            hideShow(isChecked)
            NewsCacheMgr.savePreferenceToggle(isChecked)
        }
        mBinding.rvPreference.adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            val bean = dataList[position]
            // Deselecting is always allowed. Selecting is refused once three rows are already
            // selected: with 3 selected, tapping an unselected row only shows the toast.
            if (!bean.isSelect && dataList.filter { it.isSelect }.size >= 3) {
                ToastUtils.showToast(getString(R.string.limit_exceeded))
                return@setOnItemClickListener
            }
            bean.isSelect = !bean.isSelect
            adapter.notifyDataSetChanged()
        }
    }

    override fun addObserve() {
        super.addObserve()
        mViewModel.list.observe(this) { list ->
            //服务器直接返回的titles
            dataList = list.map {
                PreferenceAdapter.Bean(it, false)
            }.toMutableList()

            //获取新闻当地偏好
            val newsPreferenceList = NewsCacheMgr.getNewsPreferenceList()
            val cacheList = Gson().fromJson<List<PreferenceAdapter.Bean>>(
                newsPreferenceList,
                object : TypeToken<List<PreferenceAdapter.Bean>>() {}.type
            )

            // With no cached preferences, the first three titles are selected. Otherwise cached
            // entries are matched to server titles by equal title. Cached titles missing from the
            // server list are ignored, and unmatched server titles stay unselected.
            if(CollectionUtils.isEmpty(cacheList)){
                //给dataList默认3个选项
                dataList.take(3).forEach { it.isSelect = true }
            }else{
                //根据偏好记录修改选中
                cacheList.forEach {
                    val title = it.title
                    val select = it.isSelect
                    dataList.forEach {
                        if (title == it.title) {
                            it.isSelect = select
                        }
                    }
                }

            }
            adapter.setNewInstance(dataList)

        }
    }

    /**
     * INVISIBLE rather than GONE keeps the hidden views' layout space.
     */
    private fun hideShow(visible: Boolean) {
        if (visible) {
            mBinding.tvPreferenceDesc.visibility = View.VISIBLE
            mBinding.rvPreference.visibility = View.VISIBLE
        } else {
            mBinding.tvPreferenceDesc.visibility = View.INVISIBLE
            mBinding.rvPreference.visibility = View.INVISIBLE
        }
    }

    private fun saveSetting() {
        val filter = dataList.filter {
            it.isSelect
        }
        // Only selected beans are stored, which is enough because every restored row starts
        // unselected.
        NewsCacheMgr.savePreference(Gson().toJson(filter))
        finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // A back press saves and finishes, and the event is still passed to the default handling
        // afterwards.
        if (event != null && event.keyCode == KeyEvent.KEYCODE_BACK) {
            saveSetting()
        }
        return super.onKeyDown(keyCode, event)
    }
}
