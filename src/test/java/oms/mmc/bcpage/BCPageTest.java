package oms.mmc.bcpage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import me.yokeyword.fragmentation.SupportActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import oms.mmc.bcpage.base.BaseBCPageFragment;
import oms.mmc.bcpage.config.BCPageConfig;
import replacement.server.ServerTestBase;
import replacement.server.SharedEndpoints;

/** A BC page loads its blocks for its tag from the ad server and shows them. */
@RunWith(RobolectricTestRunner.class)
public class BCPageTest extends ServerTestBase {
    public static class HomePage extends BaseBCPageFragment {
        @Override
        public BCPageConfig getPageConfig() {
            BCPageConfig config = new BCPageConfig();
            config.setTag("12");
            return config;
        }
    }

    @Test
    public void pageShowsTheBlocksOfItsTag() throws Exception {
        forward(server);
        server.part(SharedEndpoints.class).adPages.put("12", JsonParser.parseString(
                "[{\"id\":1,\"title\":\"热门测算\",\"layout_type\":0,\"show_title\":1,\"margin\":\"0,0,0,0,0,0\","
                        + "\"calravioList\":[{\"id\":7,\"title\":\"八字精批\",\"show_title\":1,\"width\":60,\"height\":60}]}]").getAsJsonArray());
        SupportActivity activity = Robolectric.buildActivity(SupportActivity.class).setup().get();
        HomePage page = new HomePage();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecyclerView list = page.getView().findViewById(oms.mmc.fastlist.R.id.vRecyclerView);
        for (int i = 0; i < 500 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        TextView title = list.getChildAt(0).findViewById(R.id.vAdBlockTitle);
        assertEquals("热门测算", title.getText().toString());
        RecyclerView ads = list.getChildAt(0).findViewById(R.id.vAdBlockRv);
        assertEquals(1, ads.getAdapter().getItemCount());
    }
}
