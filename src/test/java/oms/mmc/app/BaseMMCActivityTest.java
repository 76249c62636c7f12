package oms.mmc.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import oms.mmc.R;
import oms.mmc.widget.MMCTopBarView;

/** A base screen: its content sits under the MMC top bar, whose title and back button work. */
@RunWith(RobolectricTestRunner.class)
public class BaseMMCActivityTest {

    public static class Screen extends BaseMMCActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            TextView body = new TextView(this);
            body.setId(android.R.id.text1);
            body.setText("body");
            setContentView(body);
            setTitle("罗盘");
        }
    }

    @Test
    public void contentUnderTopBarWithTitleAndBack() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        MMCTopBarView topBar = screen.findViewById(R.id.oms_mmc_bottom_mmtopbarview);
        assertEquals("罗盘", topBar.getTopTextView().getText().toString());
        TextView body = screen.findViewById(android.R.id.text1);
        assertEquals("body", body.getText().toString());
        assertTrue(screen.findViewById(R.id.oms_mmc_base_container_layout) == body.getParent());
        assertFalse(screen.isFinishing());
        topBar.getLeftButton().performClick();
        assertTrue(screen.isFinishing());
    }
}
