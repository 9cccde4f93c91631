package com.evvara.common.base;

import androidx.fragment.app.DialogFragment;

/**
 * Base DialogFragment that reports its buttons to an {@link OnDialogListener} set with setListener.
 */
public class BaseDialogFragment extends DialogFragment {
    protected OnDialogListener mDialogListener;

    public void setListener(OnDialogListener listener) {
        mDialogListener = listener;
    }

    /** Button callbacks of a dialog; override only the ones needed. data is what the dialog chose, or null. */
    public static class OnDialogListener {
        public void onConfirmClickListener(Object data) {
        }

        public void onLeftClickListener(Object data) {
        }

        public void onRightClickListener(Object data) {
        }
    }
}
