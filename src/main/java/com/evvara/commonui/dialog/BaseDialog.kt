package com.evvara.commonui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/** Base dialog whose content is the view binding named by its type argument. */
open class BaseDialog<VB : ViewBinding>(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    @JvmField
    protected val mContext: Context = context

    @JvmField
    protected val mBinding: VB = inflateBinding()

    init {
        setContentView(mBinding.root)
    }

    @Suppress("UNCHECKED_CAST")
    private fun inflateBinding(): VB {
        var type = javaClass.genericSuperclass
        while (type !is ParameterizedType) type = (type as Class<*>).genericSuperclass
        val cls = type.actualTypeArguments[0] as Class<*>
        return cls.getMethod("inflate", LayoutInflater::class.java).invoke(null, layoutInflater) as VB
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
        initData()
    }

    open fun initViews() {}

    open fun initData() {}
}
