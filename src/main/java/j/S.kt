/*
 * Shows a list of countries fetched through the view model, lets the user pick one, and hands the
 * pick back to the caller. The caller can pass a country under "param_1", which is shown in a
 * header row above the list, and a preselected country under "param_2". initData shows a loading
 * dialog and requests the list. Each list that arrives is put into the adapter before
 * findCountryModel is called with the two passed models. Indices from selectModelIndex go to
 * onSelected, which marks the row, scrolls to it and refreshes the header. Next returns the
 * selected item with RESULT_OK.
 */
package j

import a.TopBar
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.evvara.common.base.BaseActivity
import com.evvara.common.log.LogUtils
import com.evvara.common.network.entity.BasicResponse
import com.evvara.commonui.dialog.LoadingDialog
import com.evvara.commonui.utils.ImageUtil
import com.evvara.health.view.adapter.SelectCountryAdapter
import com.hh.hts.R
import com.hh.hts.databinding.ActivitySelectcountryBinding
import i.LoginActivity
import java.io.Serializable

class S : BaseActivity<JY, ActivitySelectcountryBinding>() {
    private val mAdapter = SelectCountryAdapter()
    private var locationCountryModel: BasicResponse.CountryModel? = null
    private var selectCountryModel: BasicResponse.CountryModel? = null
    override fun initViews() {
        // Each extra is cast to CountryModel only when its key is present, so a missing "param_1"
        // leaves locationCountryModel null and hides the header row.
        if (intent.hasExtra("param_1")) {
            locationCountryModel =
                intent.getSerializableExtra("param_1") as BasicResponse.CountryModel
        }
        if (intent.hasExtra("param_2")) {
            selectCountryModel =
                intent.getSerializableExtra("param_2") as BasicResponse.CountryModel
        }
        showCurrentView()
        mBinding.mTopBar.setCallBack(object : TopBar.OnTopBarCallBack {
            override fun onClickBack() {
                finish()
            }

            override fun onClickMenu() {
                startActivity(Intent(context, LoginActivity::class.java))
                finish()
            }
        })
        mBinding.btnNext.setOnClickListener { callBack() }
        // Tapping the header selects whatever index the view model holds in locationModelIndex;
        // while that is unset the tap only logs.
        mBinding.llCurrent.setOnClickListener { mViewModel.locationModelIndex.value?.let { onSelected(it) } ?: run {
            LogUtils.i(this::class.java.simpleName,"locationModelIndex is null")
        }}
        // A list tap changes the selection and then refreshes the header, so its tick follows the
        // new row.
        mAdapter.setOnItemClickListener { _, _, position ->
            mAdapter.setSelect(position)
            showCurrentView()
        }
        mBinding.waveSideBar.setOnSelectIndexItemListener {
            scrollTo(it)
        }
    }

    private fun scrollTo(letter: String) {
        val list = mAdapter.data
        // If no item has this groupName, model is null and indexOf returns -1, so the guard below
        // skips the scroll; otherwise the first item of that letter group is placed at the top.
        val model = list.firstOrNull { it.groupName.contentEquals(letter) }
        val index = list.indexOf(model)
        if (index != -1) {
            (mBinding.recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                index,
                0
            )
        }
    }

    override fun initData() {
        LoadingDialog.showLoading(this)
        mViewModel.reqCountry()
        mBinding.recyclerView.apply {
            adapter = mAdapter
        }
    }

    override fun addObserve() {
        mViewModel.countryListData.observe(this) {
            LoadingDialog.dismissLoading()
            mAdapter.setNewInstance(it)
            // This runs each time a list arrives, and always after the adapter already holds that
            // list.
            mViewModel.findCountryModel(locationCountryModel, selectCountryModel)
        }
        mViewModel.selectModelIndex.observe(this) {
            onSelected(it)
        }
    }

    private fun onSelected(it: Int) {
        mAdapter.setSelect(it)
        (mBinding.recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
            it,
            0
        )
        showCurrentView()
    }

    private fun showCurrentView() {
        mBinding.llCurrent.visibility =
            if (locationCountryModel == null) View.GONE else View.VISIBLE
        locationCountryModel?.apply {
            mAdapter.getNationalFlag(this.areaId, mBinding.ivImage)
            mBinding.tvName.text = this.locale
            
            // A negative selectedIndex means nothing is chosen, and getItem is then skipped.
            // Otherwise the tick shows only when the selected row's areaId equals the header
            // country's areaId.
            if(mAdapter.selectedIndex>=0){
                ImageUtil.load(
                mBinding.ivSelect, if (mAdapter.getItem(mAdapter.selectedIndex)
                        .areaId == this.areaId
                ) R.drawable.ic_select_show else R.drawable.ic_select_hide)
            }
            
        }
    }

    private fun callBack() {
        // With no selection, Next does nothing and the screen stays open.
        if (mAdapter.selectedIndex < 0) return
        val model = mAdapter.getItem(mAdapter.selectedIndex)
        // The result uses the same "param_2" key that the incoming preselection uses.
        setResult(RESULT_OK, Intent().putExtra("param_2", model as Serializable))
        finish()
    }
}
