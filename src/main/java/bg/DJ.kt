/*
 * Builds a shareable card for one set of step figures passed in through intent extras, with a
 * background the user can choose. startStepShareActivity packs four strings that initData reads
 * back into the text views, together with the stored user's avatar and name. initViews sets up a
 * horizontal grid whose first item opens the photo picker and whose other items are images from
 * the view model. loadData fetches those images and addObserve appends them and sets the first as
 * the background. The top bar menu renders the card to a PNG file and shares it.
 */
package bg

import a.TopBar
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ImageUtils
import com.evvara.common.base.BaseActivity
import com.evvara.common.network.entity.health.StepShareBean
import com.evvara.common.storage.UserDao
import com.evvara.common.utils.AppPath
import com.evvara.common.utils.ShareUtils
import com.evvara.commonui.utils.ImageUtil
import com.evvara.commonui.utils.UnitConvertUtils
import com.evvara.commonui.utils.pictureselector.PictureSelectorUtil
import com.evvara.commponent.module.health.StepShareAdapter
import com.evvara.feature.health.viewmodel.StepShareViewModel
import com.hh.hre.thh.R
import com.hh.hre.thh.databinding.ActivityStepShareBinding
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

class DJ :
BaseActivity<StepShareViewModel, ActivityStepShareBinding>()
{
    companion object{
        /**
         * All four values are strings; the extra keys must match those read in initData.
         */
        fun startStepShareActivity(context: Context, timeStamp:String, step:String,kcal:String,distance:String){
            val intent = Intent(context, DJ::class.java)
            intent.putExtra("timeStamp",timeStamp)
            intent.putExtra("step",step)
            intent.putExtra("kcal",kcal)
            intent.putExtra("distance",distance)
            context.startActivity(intent)
        }
    }

    private val mAdapter = StepShareAdapter()

    override fun initData() {
        super.initData()
        val dateTimeStamp = intent.getStringExtra("timeStamp")
        val step = intent.getStringExtra("step")
        val kcal = intent.getStringExtra("kcal")
        val distance = intent.getStringExtra("distance")

        // Null or empty extras fall back to "0", or "0.0" for distance.
        mBinding.stepTv.text = if (TextUtils.isEmpty(step)) "0" else step
        mBinding.calorieTv.text = if (TextUtils.isEmpty(kcal)) "0" else kcal
        mBinding.distanceTv.text = if (TextUtils.isEmpty(distance)) "0.0" else distance

        mBinding.time.text = dateTimeStamp
        // Unit 1 shows the unit_gongli string; any other value shows miles.
        mBinding.distanceUnit.text=if (UnitConvertUtils.getUnit()==1) getString(R.string.unit_gongli) else getString(R.string.mile)
        // Avatar and nickname are filled only when a stored user exists.
        val weRunData = UserDao.getUser()
        if(weRunData!=null){
            ImageUtil.loadImageWithCircleCrop(mBinding.icon,weRunData.avatar)
            mBinding.name.text=weRunData.nickname
        }
    }

    override fun initViews() {
        super.initViews()

        mBinding.mTopBar.setCallBack(object : TopBar.OnTopBarCallBack {
            override fun onClickBack() {
                finish()
            }

            override fun onClickMenu() {
                super.onClickMenu()
                // Captures shareLayout as currently drawn, so the chosen background is part of the
                // image.
                val bitmap = ImageUtils.view2Bitmap(mBinding.shareLayout)
                // The timestamp prefix gives each share a new file rather than overwriting the
                // previous one.
                val path = AppPath.getAppImageCache() + System.currentTimeMillis() + "_${"temp_share"}.png"
                ImageUtils.save(bitmap, path, Bitmap.CompressFormat.PNG)
                ShareUtils.shareImage(this@DJ, path)
            }

        })

        // Two rows that scroll horizontally.
        mBinding.recyclerview.layoutManager = GridLayoutManager(this, 2, RecyclerView.HORIZONTAL, false)
        mBinding.recyclerview.adapter = mAdapter
        // The camera item goes in first, so image i sits at adapter position i + 1.
        mAdapter.addData(R.drawable.ic_step_camera)
        mAdapter.setOnItemClickListener { _, _, position ->
            if (position != 0) {
                // Position 3, for example, loads imagesData[2].
                val img = mViewModel.imagesData.value!![position - 1].img
                ImageUtil.load(mBinding.ivBg, img)
                (mAdapter.data.find { if(it is StepShareBean.StepShareDetailBean) it.select else false} as? StepShareBean.StepShareDetailBean)?.let {
                    it.select = false
                    val indexOf = mAdapter.data.indexOf(it)
                    mAdapter.notifyItemChanged(indexOf, indexOf)
                }
                (mAdapter.data[position] as StepShareBean.StepShareDetailBean).select = true
                mAdapter.notifyItemChanged(position, position)
            } else {
                selectImg()
            }
        }
    }

    private fun selectImg() {
        PictureSelectorUtil.selectPicSingle(this@DJ, null, object : OnResultCallbackListener<LocalMedia?> {
            override fun onResult(results: java.util.ArrayList<LocalMedia?>?) {
                // Only the first picked result is used.
                var path = results?.get(0)?.getRealPath()
                ImageUtil.load(mBinding.ivBg, path)
            }

            override fun onCancel() {}
        })
    }

    override fun loadData(){
        super.loadData()
        mViewModel.getImages()
    }

    override fun addObserve() {
        super.addObserve()
        mViewModel.imagesData.observe(this) {
            // Appends after the camera item; each emission appends again rather than replacing.
            mAdapter.addData(it)
            // The first image becomes the default background; an empty list leaves it unchanged.
            if (it.isNotEmpty()) {
                ImageUtil.load(mBinding.ivBg, it[0].img)
            }
        }
    }
}
