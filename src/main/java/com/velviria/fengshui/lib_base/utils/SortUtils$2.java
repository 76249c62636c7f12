package com.velviria.fengshui.lib_base.utils;

import java.lang.reflect.Field;
import java.util.Comparator;

/**
 * 根据一个对象的属性的值进行排序，该属性值为int类型
 */
class SortUtils$2 implements Comparator<Object> {
    /**
     * Must be set before sorting; while it is null every comparison fails and returns 0.
     */
    String fieldName;

    @Override
    public int compare(Object t1, Object t2) {
        Field f1, f2;
        int v1, v2;
        try {
            f1 = t1.getClass().getDeclaredField(fieldName); // 获取字段
            f1.setAccessible(true); // 抑制Java对修饰符的检查
            // The field value is parsed from its string form, so non-integer text makes the pair
            // compare as equal.
            v1 = Integer.parseInt(f1.get(t1).toString());
            f2 = t2.getClass().getDeclaredField(fieldName); // 获取字段
            f2.setAccessible(true); // 抑制Java对修饰符的检查
            v2 = Integer.parseInt(f2.get(t2).toString());

        } catch (Exception e) {
            System.out.println("排序失败，具体失败原因为：" + e.getLocalizedMessage());
            return 0;
        }
        if (v1 > v2) {
            return 1;
        } else if (v1 < v2) {
            return -1;
        }
        return 0;
    }
}
