package oms.mmc.app.baziyunshi;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import oms.mmc.app.baziyunshi.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class BaziHomeScratchTest {
    @Test
    public void all() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] ids = {R.id.xiantian_mingpan_layout_main, R.id.bazi_mingyun_layout_main, R.id.dayun_liunian_layout_main, R.id.caiyun_fenxi_layout_main, R.id.shiye_fenxi_layout_main, R.id.jiankang_yangsheng_layout_main, R.id.hunlian_jianyi_layout_main, R.id.meinian_yunshi_layout_main, R.id.benyue_yuncheng_layout_main, R.id.meiri_yuncheng_layout_main, R.id.xingge_tezheng_layout_main, R.id.main_bottom_change_user_btn};
        for (int id : ids) {
            home.findViewById(id).performClick();
            Intent i = shadowOf(home).getNextStartedActivity();
            System.out.println("SCRATCH " + home.getResources().getResourceEntryName(id) + " -> " + i.getComponent().getClassName());
            Class<? extends android.app.Activity> c = (Class) Class.forName(i.getComponent().getClassName());
            android.app.Activity a = Robolectric.buildActivity(c, i).setup().get();
            for (int k = 0; k < 20; k++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10); }
            System.out.println("SCRATCH ok " + a.getClass().getSimpleName() + " " + a.isFinishing());
        }
    }
}
