package be;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.hh.hts.R;

/**
 * The 3-D model page (route /model3d/show); without a 3-D engine it says the model can't be shown.
 */
public class ShowActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText(R.string.model3d_unavailable);
        setContentView(text);
    }
}
