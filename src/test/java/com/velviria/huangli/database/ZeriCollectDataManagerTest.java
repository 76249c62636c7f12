/*
 * Saves one chosen 结婚 day through ZeriCollectDataManager, then checks it is listed, found by day
 * and event with its ZeriType and score, and removed. The store must start empty, since the test
 * expects exactly one item after saving and none after deleteItem reports one removed row.
 */
package com.velviria.huangli.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velviria.huangli.bean.ResultData;
import com.velviria.huangli.bean.ZeriType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** A chosen date is saved as a favourite, listed, found by day and event, and removed. */
@RunWith(RobolectricTestRunner.class)
public class ZeriCollectDataManagerTest {

    @Test
    public void favouriteIsSavedListedAndRemoved() {
        ZeriCollectDataManager manager = ZeriCollectDataManager.getInstance(RuntimeEnvironment.getApplication());
        ResultData.Item item = new ResultData.Item();
        item.year = "2024";
        item.month = "2";
        item.day = "10";
        item.yi = "结婚";
        item.lunar = "正月初一";
        item.detail = new ArrayList<>();
        item.score = 30;
        // The ZeriType is stored with the item and read back through found.zeriType.
        manager.saveItem(item, new ZeriType("结婚", 13, true, true));

        assertEquals(1, manager.getAllItems().size());
        ResultData.Item found = manager.findItems(item).get(0);
        assertEquals("结婚", found.zeriType.name);
        assertEquals(30, found.score);
        assertEquals(1, manager.deleteItem(item));
        assertTrue(manager.getAllItems().isEmpty());
    }
}
