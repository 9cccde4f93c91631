/*
 * Builds the main screen's tab host. initViews creates one fragment per tab and adds them all to
 * fl_main_content in a single transaction, hiding every fragment but the first and capping it at
 * STARTED, then adds the matching tab titles. Selecting a tab hides the current fragment and shows
 * the chosen one. current holds the visible index and fragments holds the fixed list, so tab
 * positions and array indexes must stay in the same order. The menu's scan entry chains a
 * camera-permission check, a scan and then a QR login with the scanned text.
 */
package h;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.evvara.common.base.BaseActivity;
import com.evvara.common.base.BaseViewModel;
import com.evvara.common.permissions.PermissionGroup;
import com.evvara.common.permissions.PermissionsManager;
import com.evvara.commonui.dialog.CommonTipDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.evvara.commponent.Navigator;
import com.evvara.health.view.device.home.DeviceHomeFragment;
import com.google.android.material.tabs.TabLayout;
import com.hh.hts.R;
import com.hh.hts.databinding.ActivityMainBinding;

import m.FindFragment;
import n.HomePageFragment;
import t.MineFragment;

/** Base of the main screen: the five tab fragments (home, sport, discover, device, mine) and the home's top-right menu. */
public abstract class JU extends BaseActivity<BaseViewModel, ActivityMainBinding> {
    public DeviceHomeFragment deviceFragment;
    public SportTabFragment sportFragment;
    /**
     * The array is in tab order, with 5 entries when hasDiscover is true and 4 otherwise.
     */
    private Fragment[] fragments;
    /**
     * This is the index of the visible fragment. It starts at 0, matching the first tab selected
     * in initViews.
     */
    private int current;
    private static final int SCAN_LOGIN = 10002;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        deviceFragment = new DeviceHomeFragment();
        sportFragment = new SportTabFragment();
        // hasDiscover() is read separately for fragments and titles, so both arrays must list the
        // tabs in the same order.
        fragments = hasDiscover()
                ? new Fragment[]{new HomePageFragment(), sportFragment, new FindFragment(), deviceFragment, new MineFragment()}
                : new Fragment[]{new HomePageFragment(), sportFragment, deviceFragment, new MineFragment()};
        int[] titles = hasDiscover()
                ? new int[]{R.string.hi_tab_home, R.string.main_yundong, R.string.hi_tab_discover, R.string.hi_tab_device, R.string.hi_tab_mine}
                : new int[]{R.string.hi_tab_home, R.string.main_yundong, R.string.hi_tab_device, R.string.hi_tab_mine};
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        // Tab fragments restored after a recreate are removed, so that only the new ones above show.
        for (Fragment old : mFragmentManager.getFragments()) {
            if (old.getId() == R.id.fl_main_content) ft.remove(old);
        }
        for (int i = 0; i < fragments.length; i++) {
            ft.add(R.id.fl_main_content, fragments[i]);
            // Only the visible fragment may reach RESUMED; the hidden ones stay at STARTED until
            // showTab swaps them.
            if (i != 0) {
                ft.hide(fragments[i]).setMaxLifecycle(fragments[i], Lifecycle.State.STARTED);
            }
            // Only i == 0 is added as selected. The listener is attached after this loop, so this
            // first selection does not call showTab.
            mBinding.tabLayout.addTab(mBinding.tabLayout.newTab().setText(titles[i]), i == 0);
        }
        // commitNow applies the transaction at once, so every fragment is attached before a tab
        // change can hide or show it.
        ft.commitNow();
        mBinding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void showTab(int position) {
        // Reselecting the visible tab does nothing, which avoids hiding and showing the same
        // fragment.
        if (position == current) {
            return;
        }
        // For a switch from 0 to 3, fragment 0 is hidden and capped at STARTED, and fragment 3 is
        // shown and allowed to reach RESUMED.
        mFragmentManager.beginTransaction()
                .hide(fragments[current]).setMaxLifecycle(fragments[current], Lifecycle.State.STARTED)
                .show(fragments[position]).setMaxLifecycle(fragments[position], Lifecycle.State.RESUMED)
                .commitNow();
        current = position;
    }

    /** Whether the discover tab (news) is shown; it sits at tab position 2. */
    public boolean hasDiscover() {
        // This always returns true here, so the five-tab arrays are used.
        return true;
    }

    /** The home's top-right menu: add a watch, scan a login QR code, or show the user's own QR card. */
    public void showMenuDialog() {
        // The paths are indexed by the menu item. Index 1 is never read from this array, because
        // that item goes to scanLogin instead.
        String[] paths = {"/devicePage/connect", "/scanQr/qrLogin", "/userPage/qr"};
        new AlertDialog.Builder(this)
                .setItems(new String[]{getString(R.string.hi_menu_add_device), getString(R.string.hi_menu_scan),
                        getString(R.string.hi_menu_qr)}, (d, which) -> {
                    if (which == 1) {
                        scanLogin();
                    } else {
                        Navigator.INSTANCE.start(this, paths[which]);
                    }
                })
                .show();
    }

    /** The scanner opens once the camera is granted; the scanned code is the login's uid. */
    private void scanLogin() {
        PermissionsManager.queryPermission(new PermissionsManager.Callback() {
            @Override
            public void onGranted() {
                // SCAN_LOGIN is passed as the request code, so the scan result comes back through
                // onActivityResult.
                Navigator.INSTANCE.start(JU.this, ScanActivity.class, null, SCAN_LOGIN);
            }

            @Override
            public void onDenied() {
                CommonTipDialog.showPermissionsTip(JU.this, null);
            }
        }, PermissionGroup.CAMERA_PERMISSIONS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three checks must pass. The SCAN_RESULT extra is passed as uid even when it is null.
        if (requestCode == SCAN_LOGIN && resultCode == RESULT_OK && data != null) {
            ARouter.getInstance().build("/scanQr/qrLogin").withString("uid", data.getStringExtra("SCAN_RESULT")).navigation(this);
        }
    }
}
