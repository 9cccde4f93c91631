/*
 * Hosts MyAssetsOrderFragment.newInstance(1) in a FrameLayout built in code, with the title taken
 * from a string resource.
 */
package cm;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

/** The assets record: the codes the user has already redeemed (status 1). */
public class AssetsRecordActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(android.view.View.generateViewId());
        setContentView(root);
        setTitle(com.hh.hre.ehr.R.string.hd_assets_record);
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(root.getId(), MyAssetsOrderFragment.newInstance(1)).commit();
    }
}
