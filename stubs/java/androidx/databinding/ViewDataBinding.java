/*
 * Stand-in for the data-binding runtime's ViewDataBinding, which BRVAH's BaseViewHolder.getBinding()
 * names; the data-binding runtime is not served and the app uses view binding only.
 */
package androidx.databinding;

public abstract class ViewDataBinding implements androidx.viewbinding.ViewBinding {}
