/*
 * Feedback form: the user picks a problem type from FeedBackTypeActivity, writes a description,
 * attaches up to three images and submits through EditHelpViewModel.postHttp. Type and content are
 * required, and an unchecked log box triggers a dialog asking whether to attach logs. When the
 * view model posts a result code, the screen opens IssueDetailActivity with "issueCode" and
 * finishes. selectionData holds the chosen media, and setData rebuilds the adapter list from it
 * after every change.
 */
package l;

import a.SimpleTextWatcher;
import a.TopBar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.evvara.common.base.BaseActivity;
import com.evvara.commonui.dialog.CommonBottomTipDialog;
import com.evvara.commonui.dialog.LoadingDialog;
import com.evvara.commonui.utils.UIHelper;
import com.evvara.commonui.utils.pictureselector.PictureSelectorUtil;
import com.evvara.commponent.Navigator;
import com.hh.hts.R;
import com.hh.hts.databinding.ActivityEdithelpBinding;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import j.FeedBackTypeActivity;

import java.util.ArrayList;
import java.util.List;

public class EditHelpActivity extends BaseActivity<EditHelpViewModel, ActivityEdithelpBinding> {

    public static final String NETWORK_EXCEPTION = "network_exception";
    private final List<LocalMedia> selectionData = new ArrayList<>();
    private IssueImageAdapter mAdapter = new IssueImageAdapter();
    private int equipmentType = -1;
    private boolean isFromEar;
    /**
     * Set from the type screen's result and defaults to 0 when that result carries no number.
     */
    private int problemTypeNum;

    private ActivityResultLauncher activityResultLauncher;

    @Override
    public void initData() {
        // Registered in initData so the launcher exists before any click on llType can use it.
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // A cancelled type screen keeps the previous type and number.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        String typeName = result.getData().getStringExtra("typeName");
                        mBinding.tvType.setText(typeName);
                        problemTypeNum = result.getData().getIntExtra("problemTypeNum", 0);
                    }
                });
        mBinding.rvImg.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        mBinding.rvImg.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item, including the last, gets an 8dp gap on its right.
                outRect.right = UIHelper.dp2px(8.0f);
            }
        });
        mBinding.rvImg.setAdapter(mAdapter);
        // With nothing selected this shows only the add-image tile.
        setData(selectionData);
    }


    @Override
    public void initViews() {

        initListener();
    }


    private void initListener() {
        mBinding.mTopBar.setCallBack(new TopBar.OnTopBarCallBack() {
            @Override
            public void onClickBack() {
                onBackPressed();
            }

            @Override
            public void onClickMenu() {

            }
        });
        mBinding.etContent.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Only the background changes, not whether the view can be clicked, so submit
                // checks the content again.
                String content = mBinding.etContent.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    mBinding.tvSubmit.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_dddddd_r12));
                } else {
                    mBinding.tvSubmit.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_ff7300_r6));
                }
            }
        });

        mBinding.tvSubmit.setOnClickListener(v -> {
            submit();
        });
        mBinding.llType.setOnClickListener(view -> {
            activityResultLauncher.launch(new Intent(EditHelpActivity.this, FeedBackTypeActivity.class));
        });
        // Any tile, thumbnail or add tile, opens the picker with a limit of 3 and the current
        // selection. The picker's result replaces the whole selection, and cancelling keeps the
        // current selection.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            PictureSelectorUtil.selectPicMultiple(EditHelpActivity.this, 3, selectionData, new OnResultCallbackListener<LocalMedia>() {
                @Override
                public void onResult(ArrayList<LocalMedia> result) {
                    selectionData.clear();
                    selectionData.addAll(result);
                    setData(selectionData);
                }

                @Override
                public void onCancel() {

                }
            });
        });
        // Only the delete icon fires this, and only thumbnails carry that icon. Images come first
        // and the add tile last, so position equals the index in selectionData.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            selectionData.remove(position);
            setData(selectionData);
        });
    }

    /**
     * Example: 2 images give 3 items, the last being the add tile, while 3 images give 3
     * thumbnails and no tile.
     */
    private void setData(List<LocalMedia> result) {
        List<IssueImageItem> list = new ArrayList<>();
        for (LocalMedia localMedia : result) {
            list.add(new IssueImageItem(localMedia.getPath()));
        }
        // an empty path adds the "add image" item while fewer than 3 images are selected
        if (result.size() < 3) {
            list.add(new IssueImageItem(""));
        }
        mAdapter.setNewInstance(list);
    }

    private void submit() {
        // Checks run in order (type, content, log consent), and the first that fails stops the
        // submit.
        if (TextUtils.isEmpty(mBinding.tvType.getText().toString())) {
            ToastUtils.showShort(R.string.tip_21_0630_01);
            return;
        }
        if (TextUtils.isEmpty(mBinding.etContent.getText().toString())) {
            ToastUtils.showShort(R.string.tip9);
            return;
        }
        if (!mBinding.checkBoxLog.isChecked()) {
            showLogTipDialog();
            return;
        }

        compressImage(true, false);

    }

    private void compressImage(Boolean submitLog, Boolean agreeToLog) {
        // Example: a checked box passes (true, false), giving true. The dialog's agree path passes
        // (false, true), giving true, and its other path passes (false, false), giving false.
        boolean isLogcatFileSelected = submitLog || agreeToLog;
        mViewModel.postHttp(problemTypeNum, mBinding.tvType.getText().toString(), mBinding.etContent.getText().toString(), selectionData, equipmentType, isLogcatFileSelected);
    }

    @Override
    public void showLoading() {
        LoadingDialog.showLoading(context);
    }

    @Override
    public void dismissLoading() {
        LoadingDialog.dismissLoading();
    }

    @Override
    public void addObserve() {
        // Any posted code opens the detail screen, and finish removes the form from the back
        // stack.
        mViewModel.getPostResult().observe(this, code -> {
            Bundle bundle = new Bundle();
            bundle.putString("issueCode", code);
            Navigator.start(context, IssueDetailActivity.class, bundle);
            finish();
        });
    }


    private void showLogTipDialog() {
        String title = getString(R.string.device_logcat_dialog_title);
        String msg = getString(R.string.device_logcat_dialog_desc);
        String subMit = getString(R.string.device_logcat_submit_directly);
        String agree = getString(R.string.device_logcat_agree_and_submit);
        CommonBottomTipDialog dialog = new CommonBottomTipDialog(context, title, msg, new String[]{subMit, agree});
        dialog.setCallBack(new CommonBottomTipDialog.OnCommonBottomTipDialogCallBack() {
            @Override
            public void onSuccess() {
                // The onSuccess path attaches logs and the onFail path does not; both submit.
                compressImage(false, true);
            }

            @Override
            public void onFail() {
                compressImage(false, false);
            }
        });
        // Not cancelable, so the dialog closes only through a callback, and both callbacks submit.
        dialog.setCancelable(false);
        dialog.show();
    }

}
