/*
 * Shows web content described by an H5Config read from the intent extra "config", finishing at
 * once when it is missing. initViews sets up the top bar from that config, then initWebView
 * applies WebView settings, exposes CommonJsApi plus the config's JS APIs, and loads the URL or,
 * failing that, inline HTML. The chrome client moves fullscreen video into flVideo on the main
 * looper and switches orientation, which onConfigurationChanged mirrors with fullscreen window
 * flags. Links with schemes other than http and https go to an ACTION_VIEW intent, and back
 * presses walk the WebView history first.
 */
package z

import a.TopBar
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.evvara.common.base.BaseActivity
import com.evvara.common.base.BaseViewModel
import com.evvara.common.log.LogUtils
import com.evvara.common.utils.ShareUtils
import com.evvara.commponent.module.h5.H5Config
import com.evvara.commponent.module.h5.JsApi
import com.evvara.commponent.module.h5.api.CommonJsApi
import com.hh.lhe.hh5.R
import com.hh.lhe.hh5.databinding.ActivityH5ContainerBinding

class CR : BaseActivity<BaseViewModel, ActivityH5ContainerBinding>() {

    /**
     * Assigned only in initData; any read before that throws UninitializedPropertyAccessException.
     */
    lateinit var mConfig: H5Config

    /**
     * Non-null while a fullscreen video view sits in flVideo; both chrome callbacks use it as
     * their guard.
     */
    private var mCustomView: View? = null                       //全屏播视频的View
    private var mCustomViewCallback: WebChromeClient.CustomViewCallback? =
        null //全屏播视频的返回

    /**
     * Exposed to JavaScript before any API from the config's apiList.
     */
    private val mCommonApiList: ArrayList<JsApi> = arrayListOf(CommonJsApi())//全局默认JS API

    /**
     * Bound to the main looper so fullscreen view changes posted from chrome callbacks run on the
     * UI thread.
     */
    private var mHandler = Handler(Looper.getMainLooper())

    override fun initData() {
        val config = intent.getSerializableExtra("config") as H5Config?
        if (config == null) {
            LogUtils.e(TAG, "initData config is null")
            finish()
            return
        }
        mConfig = config
    }

    override fun initViews() {
        if (!TextUtils.isEmpty(mConfig.title)) {
            mBinding.titleBar.setTitle(mConfig.title)
        }
        if (!TextUtils.isEmpty(mConfig.shareText)) {
            mBinding.titleBar.setIvMenu(R.drawable.ic_share_gray_black)
        }
        // Applied after the share icon, so with both shareText and titleImg set the menu shows
        // titleImg, yet onClickMenu still shares and then also jumps or finishes.
        if (mConfig.titleImg != 0) {
            mBinding.titleBar.setBackgroundColor(Color.WHITE)
            mBinding.titleBar.setIvMenu(mConfig.titleImg)
        }
        if (!mConfig.isShowTitle) {
            mBinding.titleBar.visibility = View.GONE
            // The placeholder takes the hidden bar's place.
            mBinding.placeholderView.visibility = View.VISIBLE
        }
        mBinding.titleBar.setCallBack(object : TopBar.OnTopBarCallBack {
            override fun onClickBack() {
                // isFinish closes the page even when WebView history remains; otherwise back goes
                // through onBackPressed and steps back a page first.
                if (mConfig.isFinish) {
                    finish()
                } else {
                    onBackPressed()
                }
            }

            override fun onClickMenu() {
                if (!TextUtils.isEmpty(mConfig.shareText)) {
                    // The text is shareText joined straight to the URL: shareText "Read " and url
                    // "page" give "Read page".
                    ShareUtils.shareTextUrl(context, "", mConfig.shareText + mConfig.url)
                }
                if (mConfig.titleImg != 0 && mConfig.jumpClass != null) {
                    startActivity(Intent(context, mConfig.jumpClass!!))
                }
                if (mConfig.titleImg != 0 && mConfig.jumpClass == null) {
                    finish()
                }
            }
        })
        initWebView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        val webSettings: WebSettings = mBinding.webView.settings
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        // An https page will not load http subresources.
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        webSettings.displayZoomControls = false
        // 设置Js可用
        webSettings.javaScriptEnabled = true
        // 开启DOM,sessionStorage及LocalStorage可存储
        webSettings.setDomStorageEnabled(true)
        // 开启自动加载图片
        webSettings.loadsImagesAutomatically = true
        //  将图片调整到适合webview的大小
        webSettings.loadWithOverviewMode = true
        // Together with loadWithOverviewMode, a page is laid out at its viewport width and zoomed
        // out to fit the screen.
        webSettings.useWideViewPort = true
        // 设置编码format
        //设置WebView的编码
        webSettings.defaultTextEncodingName = "utf-8"
        // 设置缓存模式
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        //是否支持多窗口
        webSettings.setSupportMultipleWindows(false)
        if (mConfig.isSupportZoom) {
            setZoom(webSettings)
        } else {
            webSettings.builtInZoomControls = false
            webSettings.setSupportZoom(false)
        }
        //构建自定义的webview
        mBinding.webView.webChromeClient = createWebChromeClient()
        mBinding.webView.webViewClient = createWebViewClient()
        //加入供JS调用的接口API
        for (api in mCommonApiList) {
            mBinding.webView.addJavascriptInterface(api, api.getName())
            api.onMount(context, mConfig)
        }
        //加入供JS调用的接口API
        mConfig.apiList?.let { apiList ->
            for (api in apiList) {
                mBinding.webView.addJavascriptInterface(api, api.getName())
                api.onMount(context, mConfig)
            }
        }
        //加载URL
        if (!TextUtils.isEmpty(mConfig.url)) {
            LogUtils.i(TAG, "loadUrl: ${mConfig.url}")
            mBinding.webView.loadUrl(mConfig.url)
        } else if (!TextUtils.isEmpty(mConfig.content)) {
            LogUtils.i(TAG, "loadContent: ${mConfig.content}")
            // A null base URL gives the content the about:blank origin, so relative links in it do
            // not resolve against any site.
            mBinding.webView.loadDataWithBaseURL(null,
                mConfig.content,
                "text/html",
                "utf-8",
                null)
        }
    }

    private fun setZoom(webSettings: WebSettings) {
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = true
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        // Denser screens get a farther default zoom; densities not listed, such as DENSITY_XXHIGH
        // (480), fall to MEDIUM.
        when (metrics.densityDpi) {
            DisplayMetrics.DENSITY_HIGH, DisplayMetrics.DENSITY_TV, DisplayMetrics.DENSITY_XHIGH -> {
                webSettings.defaultZoom = WebSettings.ZoomDensity.FAR
            }
            DisplayMetrics.DENSITY_MEDIUM -> {
                webSettings.defaultZoom = WebSettings.ZoomDensity.MEDIUM
            }
            DisplayMetrics.DENSITY_LOW -> {
                webSettings.defaultZoom = WebSettings.ZoomDensity.CLOSE
            }
            else -> {
                webSettings.defaultZoom = WebSettings.ZoomDensity.MEDIUM
            }
        }
    }

    /**
     * 自定义WebChromeClient
     */
    private fun createWebChromeClient(): WebChromeClient {
        return object : WebChromeClient() {

            //获取html头部标题名称
            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                // The page title is shown only when the config title is null; an empty config
                // title is not null, so the bar then gets a title from neither.
                if (mConfig.title == null && !TextUtils.isEmpty(title)) {
                    mBinding.titleBar.setTitle(title)
                }
            }

            /**
             * 全屏播放视频
             */
            override fun onShowCustomView(view: View, callback: CustomViewCallback) {
                super.onShowCustomView(view, callback)
                LogUtils.i(TAG, "onShowCustomView")
                // A second fullscreen request while one is showing is refused by telling its
                // callback the view is hidden.
                if (mCustomView != null) {
                    callback.onCustomViewHidden()
                    return
                }
                mHandler.post(
                    Runnable {
                        mCustomView = view
                        mCustomView!!.visibility = View.VISIBLE
                        mCustomViewCallback = callback
                        mBinding.flVideo.addView(mCustomView)
                        mBinding.flVideo.visibility = View.VISIBLE
                        mBinding.titleBar.visibility = View.GONE
                        mBinding.webView.visibility = View.GONE
                        mBinding.flVideo.bringToFront()
                        // Landscape triggers a configuration change; when it reaches
                        // onConfigurationChanged the window goes fullscreen.
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    }
                )
            }

            /**
             * 隐藏视频全屏
             */
            override fun onHideCustomView() {
                super.onHideCustomView()
                LogUtils.i(TAG, "onHideCustomView")
                // Nothing to hide when no fullscreen view was taken.
                if (mCustomView == null) {
                    return
                }
                mHandler.post(
                    Runnable {
                        mCustomView!!.visibility = View.GONE
                        mBinding.flVideo.removeView(mCustomView)
                        mCustomView = null
                        mBinding.flVideo.visibility = View.GONE
                        mBinding.titleBar.visibility = View.VISIBLE
                        mBinding.webView.visibility = View.VISIBLE
                        try {
                            // The callback is told only after the page views are visible again; a
                            // throw here is ignored and leaves the callback field set.
                            mCustomViewCallback?.onCustomViewHidden()
                            mCustomViewCallback = null
                        } catch (e: Exception) {
                        }
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    }
                )
            }

        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only portrait and landscape change flags; any other orientation value leaves them as
        // they are.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        }
    }

    /**
     * 自定义WebViewClient
     *
     *  tel：数字 ，打开拨号界面
     *  sms：数字 ，打开信息
     *  mailto：邮箱账号：，打开发送邮件
     *  geo：经度，纬度，打开地图定位
     *  market：无，打开应用市场
     */
    private fun createWebViewClient(): WebViewClient {
        return object : WebViewClient() {
            /**
             * 阻止网页重定向
             *
             * @param view WebView
             * @param url  重定向的 URL
             * @return false 不阻止, true 阻止
             */
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                // A null URL is left to the WebView's default handling.
                if (url == null) return false
                try {
                    // For example "tel:123" becomes an ACTION_VIEW intent and true stops the
                    // WebView loading it; if no activity handles it, startActivity throws, the
                    // catch swallows it and false lets the WebView try the URL itself.
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(intent)
                        return true
                    }
                } catch (e: Exception) {
                }
                return false
            }
        }
    }


    override fun onBackPressed() {
        // Back walks the page history first; only at the first page does the activity close.
        if (mBinding.webView.canGoBack()) {
            // 返回上一页面
            mBinding.webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mBinding.webView != null) {
            // Runs after super.onDestroy; clearCache(true) also removes the disk cache, and child
            // views are removed before destroy.
            mBinding.webView.clearCache(true)
            mBinding.webView.clearHistory()
            mBinding.webView.removeAllViews()
            mBinding.webView.destroy()
        }
    }

}
