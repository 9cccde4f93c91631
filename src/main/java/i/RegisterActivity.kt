/*
 * Drives an email-based registration screen: the user enters an address, requests a code, ticks
 * the agreement box, picks a region and continues to password setup. Text and checkbox listeners
 * call setLoginView, which enables the next button only for a valid address plus a non-empty code.
 * The code button hands the address to the view model. Observers in addObserve react to the view
 * model: a send result starts a 60-second countdown, a verification result opens SetPwdActivity,
 * and a country result fills the region row. The region row's tag holds the selected country, set
 * from a location lookup or from the picker's result, and next() refuses to verify while it is
 * null.
 */
package i

import a.TopBar
import a.SimpleTextWatcher
import android.Manifest
import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.content.Intent
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import androidx.activity.result.contract.ActivityResultContracts
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.evvara.common.base.BaseActivity
import com.evvara.common.network.entity.BasicResponse
import com.evvara.commponent.ServiceManager
import com.evvara.commponent.module.h5.H5Config
import com.evvara.health.view.user.login.viewmodel.RegisterViewModel
import com.hh.hts.R
import com.hh.hts.databinding.ActivityRegBinding
import j.S
import y.LI
import y.LK

class RegisterActivity : BaseActivity<RegisterViewModel, ActivityRegBinding>() {

    /**
     * Country found from the device location, kept apart from the current choice stored in the
     * region row's tag; it is passed to the picker as param_1.
     */
    private var locationCountryModel: BasicResponse.CountryModel? = null
    private val mLocationManager: LK by lazy {
        LK.Builder().build()
    }

    /**
     * On RESULT_OK the chosen country arrives as param_2 and replaces the region row's text and
     * tag through showRegionViewData.
     */
    private val selectCountryActivityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                val data: Intent? = result.data
                showRegionViewData(data?.getSerializableExtra("param_2") as BasicResponse.CountryModel)
            }
        }

    override fun initViews() {
        // The account field is set up for email entry, so this input type never equals
        // TYPE_CLASS_PHONE and setLoginView always takes its email branch.
        mBinding.rlRegion.visibility = View.VISIBLE
        mBinding.etPhone.setHint(R.string.login_dianziyouxiang)
        mBinding.etPhone.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS

        SpanUtils.with(mBinding.btnLogin)
            .append(getString(R.string.login_have_account))
            .appendLine(getString(R.string.login_go_login))
            .setForegroundColor(resources.getColor(R.color.color_1357FE))
            .create()
        // Two clickable spans open the user agreement and privacy policy pages through the H5
        // service; the other parts are plain text.
        SpanUtils.with(mBinding.tvTip)
            .append(getString(R.string.login_protocol_tip))
            .append(getString(R.string.tip69))
            .setClickSpan(resources.getColor(R.color.color_1C80C5), false) {
                ServiceManager.getH5Service().open(
                    context, H5Config.Builder().setTitle(getString(R.string.protocol_yonghuxieyi))
                        .setUrl("https://docs.example/UserAgreement.html")
                        .build()
                )
            }
            .append(getString(R.string.tip70))
            .append(getString(R.string.tip71))
            .setClickSpan(resources.getColor(R.color.color_1C80C5), false) {
                ServiceManager.getH5Service().open(
                    context, H5Config.Builder().setTitle(getString(R.string.protocol_yinsizhengce))
                        .setUrl("https://docs.example/PrivacyAgreement.html")
                        .build()
                )
            }
            .create()
        // A transparent highlight keeps the tapped span from being tinted when clicked.
        mBinding.tvTip.highlightColor = resources.getColor(android.R.color.transparent)
        initListener()
        // If permission is already granted, location starts right away; otherwise it starts only
        // after the user grants it.
        reqPermission()
    }

    override fun onDestroy() {
        // Cancelling the timer here stops onTick and onFinish from writing to the views of a
        // destroyed screen.
        countDownTimer.cancel()
        mLocationManager.destroyLocation()
        super.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back always returns to LoginActivity by starting it explicitly and closing this screen;
        // the top-bar back action and the have-account button both route through here.
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }

    private fun initListener() {
        mBinding.topBar.setCallBack(object : TopBar.OnTopBarCallBack {
            override fun onClickBack() {
                onBackPressed()
            }

            override fun onClickMenu() {
                ServiceManager.getH5Service().open(
                    context, H5Config.Builder().setTitle(getString(R.string.help))
                        .setUrl("https://docs.example/login/login_problem/login_problem.html")
                        .build()
                )
            }
        })
        mBinding.btnLogin.setOnClickListener {
            onBackPressed()
        }

        mBinding.etPhone.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                if (s.toString().contains(" ")) {
                    val numText = s.toString().replace(" ", "")
                    mBinding.etPhone.setText(numText)
                    mBinding.etPhone.setSelection(numText.length)
                }
                setLoginView()
            }
        })
        mBinding.etCode.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                setLoginView()
            }
        })

        mBinding.tvCode.setOnClickListener {
            // The address is validated before sending; on success the code button is swapped for a
            // progress bar until sendCodeResult arrives.
            if (!RegexUtils.isEmail(mBinding.etPhone.text.toString())) {
                ToastUtils.showShort(R.string.tip50)
                return@setOnClickListener
            }
            mBinding.tvCode.visibility = View.GONE
            mBinding.smallPb.visibility = View.VISIBLE
            mViewModel.sendCode(mBinding.etPhone.text.toString())
        }

        mBinding.cbOk.setOnCheckedChangeListener { buttonView, isOk ->
            setLoginView()
        }

        mBinding.btnNext.setOnClickListener {
            // A tap that comes within 1000 ms of the previous accepted tap is ignored, so
            // verification is not requested twice.
            if (!DebouncingUtils.isValid(mBinding.btnNext, 1000)) {
                return@setOnClickListener
            }
            next()
        }

        mBinding.rlRegion.setOnClickListener {
            val intent = Intent(this, S::class.java)
            // The located country is sent as param_1 and the current choice as param_2; each extra
            // is added only when it is present.
            locationCountryModel?.let {
                intent.putExtra("param_1", it)
            }
            if (mBinding.rlRegion.tag != null) {
                intent.putExtra("param_2", mBinding.rlRegion.tag as BasicResponse.CountryModel)
            }
            selectCountryActivityResultLauncher.launch(intent)
        }
    }

    override fun addObserve() {
        mViewModel.sendCodeResult.observe(this) {
            mBinding.smallPb.visibility = View.GONE
            // A null or empty result is treated as success and starts the countdown; any other
            // value brings back the code button so the user can retry.
            if (it.isNullOrEmpty()) {
                countDownTimer.start()
            } else {
                mBinding.tvCode.visibility = View.VISIBLE
            }
        }

        mViewModel.verificationResult.observe(this) {
            // The cast of the region tag relies on next() having checked that a country was chosen
            // before it calls verification.
            startActivity(
                Intent(this, SetPwdActivity::class.java)
                    .putExtra("account", mBinding.etPhone.text.toString())
                    .putExtra("code", mBinding.etCode.text.toString())
                    .putExtra("param_1", (mBinding.rlRegion.tag as BasicResponse.CountryModel).areaId)
            )
            finish()
        }

        mViewModel.countryModelData.observe(this) {
            // A located country overwrites both the stored location country and the current choice
            // in the region row.
            if (it != null) {
                locationCountryModel = it
                showRegionViewData(it)
            }
        }
    }

    /**
     * Counts down sixty seconds in one-second ticks; the code button stays disabled until onFinish
     * restores its label.
     */
    private val countDownTimer = object : CountDownTimer(60 * 1000, 1000) {
        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // Whole seconds come from integer division: 42300 ms left shows '42 S'.
            val residue = "${(millisUntilFinished / 1000).toInt()} S"
            mBinding.tvCode.visibility = View.VISIBLE
            mBinding.tvCode.text = residue
            mBinding.tvCode.isEnabled = false
        }

        override fun onFinish() {
            mBinding.tvCode.setText(R.string.registered_fasongyanzhengma)
            mBinding.tvCode.isEnabled = true
        }
    }

    private fun setLoginView() {
        val account: String = mBinding.etPhone.text.toString()
        val code: String = mBinding.etCode.text.toString()

        if (mBinding.etPhone.inputType == InputType.TYPE_CLASS_PHONE) {
            mBinding.btnNext.isEnabled = RegexUtils.isMobileSimple(account) && !TextUtils.isEmpty(code)
        } else {
            mBinding.btnNext.isEnabled = RegexUtils.isEmail(account) && !TextUtils.isEmpty(code)
        }
    }


    /*πίεση πλήκτρου επόμενο*/
    private fun next() {
        // The checks run in order: first the agreement, with a toast and a shake of its row, then
        // the region. The code is verified only when both pass.
        if (!mBinding.cbOk.isChecked) {
            ToastUtils.showShort(R.string.privacy_check_tip)
            mBinding.llAgreement.startAnimation(AnimationUtils.loadAnimation(this, R.anim.translate_checkbox_shake))
            return
        }
        if (mBinding.rlRegion.tag == null) {
            ToastUtils.showShort(R.string.register_tip_03)
            return
        }
        mViewModel.verification(mBinding.etPhone.text.toString(), mBinding.etCode.text.toString())
    }

    private val locationListener = LI {
        // One country name is mapped to a different label before the lookup; a null name is sent
        // to findCountryModel as an empty string.
        val countryName: String? = if ("中国".contentEquals(it.countryName)) {
            "中国大陆"
        } else {
            it.countryName
        }
        mViewModel.findCountryModel(countryName ?: "")
    }

    /** Get location permissions */
    private fun reqPermission() {
        // Both coarse and fine location permissions are required; a denial does nothing, so the
        // region must then be picked by hand.
        if (PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            mLocationManager.startLocation(locationListener)
        } else {
            PermissionUtils.permission(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
                .callback(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        mLocationManager.startLocation(locationListener)
                    }

                    override fun onDenied() {
                    }
                }).request()
        }
    }

    private fun showRegionViewData(countryModel: BasicResponse.CountryModel) {
        // The tag holds the selected country and is read by next(), by the picker launch and by
        // the verification observer.
        mBinding.tvCountry.text = countryModel.locale
        mBinding.rlRegion.tag = countryModel
    }
}
