/*
 * Drives FinishActivity for each from_statu source and checks its heading texts, its recommended
 * tools and the "finishitemIds" order it stores. finish builds the screen for one source, and ids
 * reads back the order that build saved, so each assertion depends on the finish call just before
 * it.
 */
package com.ellenor.wifi.nworryfree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.ellenor.wifi.nworryfree.AA.AppConfig;
import com.ellenor.wifi.nworryfree.ui.home.*;
import com.ellenor.wifi.nworryfree.ui.tool.PhoneCoolingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The result screen's texts per source, its recommended tools, their order and buttons. */
public class ResultScreenTest extends AppTest {
    private static Activity finish(int from) {
        Intent intent = new Intent(Device.app(), FinishActivity.class).putExtra("from_statu", from);
        return Robolectric.buildActivity(FinishActivity.class, intent).setup().get();
    }

    private static String ids() {
        return SPUtils.getInstance().getString("finishitemIds");
    }

    @Test
    public void recommendsOtherToolsAndOpensThem() {
        String[] names = {"深度清理", "网络加速", "一键省电", "手机降温"};
        Class<?>[] opened = {DeepClearActivity.class, PhoneSpeedActivity.class, BatteryOptActivity.class, PhoneCoolingActivity.class};
        // From source 2 the saved order is 1,3,4,2. Row r must show names[r] and, when clicked,
        // open opened[r] and finish the result screen. A fresh screen is built for every row
        // because the click finishes the old one.
        for (int row = 0; row < 4; row++) {
            Activity result = finish(2);
            assertEquals("1,3,4,2", ids());
            Device.idle(100);
            View item = ((RecyclerView) result.findViewById(R.id.recycle_view)).getChildAt(row);
            assertTrue(Device.texts(item).startsWith(names[row]));
            item.findViewById(R.id.tv_kill).performClick();
            assertEquals(opened[row].getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
            assertTrue(result.isFinishing());
        }
    }

    @Test
    public void titleAndSummaryPerSource() {
        AppConfig config = AppConfig.getInstance();
        config.setTestNet(15.5f);
        SPUtils.getInstance().put("net_speed", 18);
        // One expected heading per source, 1 to 6. Source 3 uses the stored net_speed of 18, and
        // source 6 uses the measured 15.5, which falls in the 100 tier.
        String[] expected = {"深度清理\n清理完成\n共清理了" + config.getDeepSize() + "GB垃圾",
                "手机降温\n降温完成\n当前电池温度" + config.getTem() + "°C", "立即加速\n加速完成\n优化后速度+18%",
                "一键省电\n优化完成\n续航时间已延长" + config.getSaveTime() + "分钟", "安全测试\n检测完成\n该网络未发生安全隐患",
                "网络测速\n15.5MB/S\n相当于100MB带宽"};
        for (int from = 1; from <= 6; from++) {
            assertTrue(Device.screen(finish(from)).startsWith(expected[from - 1] + "\n"));
        }
        // Clearing the AppConfig singleton keeps the test rate from leaking into later tests.
        AppConfig.instance = null;
    }

    @Test
    public void orderOfRecommendations() {
        // A stored list of five ids is kept as it is, but a four-id list is reordered: from source
        // 1, "4,3,2,1" becomes "2,3,4,1". Sources 5 and 6 both save "1,2,3,4".
        SPUtils.getInstance().put("finishitemIds", "4,3,2,1,2");
        finish(1);
        assertEquals("4,3,2,1,2", ids());
        SPUtils.getInstance().put("finishitemIds", "4,3,2,1");
        finish(1);
        assertEquals("2,3,4,1", ids());
        finish(5);
        assertEquals("1,2,3,4", ids());
        finish(6);
        assertEquals("1,2,3,4", ids());
    }

    @Test
    public void bandwidthTiersIncludeTheirLowerBound() {
        // Each rate is paired with the band at the same index. A rate equal to a bound already
        // takes that tier: 5 gives 50, 10 gives 100, 20 gives 200, 50 gives 500 and 100 gives
        // 1000, while 0 gives 0.
        float[] nets = {0, 5, 10, 15, 20, 30, 50, 70, 100, 120, 150};
        int[] bands = {0, 50, 100, 100, 200, 200, 500, 500, 1000, 1000, 1000};
        for (int i = 0; i < nets.length; i++) {
            AppConfig.getInstance().setTestNet(nets[i]);
            assertTrue(Device.screen(finish(6)).contains("相当于" + bands[i] + "MB带宽\n"));
        }
        AppConfig.instance = null;
    }
}
