/*
 * Shows a new-version prompt with the version text and release notes; the upgrade button opens the
 * app's store page and then closes the dialog. goStore asks for the Google Play store app first.
 * If starting that activity throws, launchAppDetail tries once more without a package, so any
 * installed app that handles market links can open the page.
 */
package com.evvara.health.view.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.evvara.commonui.dialog.BaseDialog;
import com.evvara.health.R;
import com.hh.hts.databinding.DialogAppUploadBinding;

public class AppUploadDialog extends BaseDialog<DialogAppUploadBinding> {

    private final Activity activity;
    private static final String PACKAGE_NAME_GOOGLE_PLAY = "com.android.vending";
    private static final String PACKAGE_NAME_HUAWEI = "com.huawei.appmarket";

    public AppUploadDialog(Activity activity, String version, String releaseNotes) {
        super(activity, R.style.BaseDialog);
        this.activity = activity;
        mBinding.ivClose.setOnClickListener(view -> {
            dismiss();
        });

        // Title and button texts are fixed English strings, not string resources.
        mBinding.tvTitle.setText("NEW VERSION");
        mBinding.tvUploadTitle.setText("Update Content:");
        mBinding.tvGo.setText("UPGRADE");

        mBinding.tvVersion.setText(version);
        mBinding.tvDetail.setText(releaseNotes);

        mBinding.tvGo.setOnClickListener(v -> {
            goStore();
            dismiss();
        });
    }

    private void goStore() {
        launchAppDetail(activity, activity.getPackageName(), PACKAGE_NAME_GOOGLE_PLAY);
    }

    private void launchAppDetail(Activity activity, String appPkg, String marketPkg) {
        try {
            // An empty package name gives no page to open, so nothing happens.
            if (TextUtils.isEmpty(appPkg)) return;

            // The market scheme points to the details page for the given package id.
            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // The retry passes null, so on the second attempt this branch is skipped; a second
            // failure is only logged, and the recursion stops there.
            if (!TextUtils.isEmpty(marketPkg)) {
                // The chosen store app is missing; let any installed store handle the link.
                launchAppDetail(activity, appPkg, null);
            }
        }
    }

    private void launchApp(Activity activity, String marketPkg) {
        Uri uri = Uri.parse("https://a.app.qq.com/o/simple.jsp?pkgname=" + marketPkg);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

}
