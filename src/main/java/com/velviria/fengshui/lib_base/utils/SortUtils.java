/*
 * Sorts objects by the value of a named field read through reflection. sortByField sorts the given
 * list in place, compares the fields' toString() text with a Simplified Chinese Collator, and
 * returns the same list. IntFieldComparator instead parses each field value as an int and orders
 * the values numerically. Fields are looked up with getDeclaredField on each object's runtime
 * class, so a field declared only in a superclass is not found.
 */
package com.velviria.fengshui.lib_base.utils;

import java.lang.reflect.Field;
import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class SortUtils {


    /**
     * 根据一个对象的属性的值进行排序，则该对象一定要包含该属性
     * @param objs 一个对象包含有某个属性的List集合
     * @param propertyName 对象中的属性名字
     * @param <T> 对象类型
     * @return 排序后的集合
     */
    public static <T> List<T> sortByField(List<T> objs, String propertyName) {
        try {
            // The sort changes objs in place. If an exception escapes it, for example from an
            // unmodifiable list, the method returns null instead.
            Collections.sort(objs, new Comparator<T>() {
                @Override
                public int compare(T t1, T t2) {
                    Field f1, f2;
                    String str1, str2;
                    try {
                        f1 = t1.getClass().getDeclaredField(propertyName); // 获取字段
                        f1.setAccessible(true); // 抑制Java对修饰符的检查
                        str1 = f1.get(t1).toString();
                        f2 = t2.getClass().getDeclaredField(propertyName); // 获取字段
                        f2.setAccessible(true); // 抑制Java对修饰符的检查
                        str2 = f2.get(t2).toString();
                        // A Collator is fetched for every comparison, and it orders by Chinese
                        // collation rules rather than by raw character codes.
                        return Collator.getInstance(Locale.SIMPLIFIED_CHINESE).compare(str1, str2);
                    } catch (Exception e) {
                        System.out.println("排序失败，具体失败原因为：" + e.getLocalizedMessage());
                    }
                    // Any lookup or read failure, such as a missing field or a null field value,
                    // makes the pair compare as equal.
                    return 0;
                }
            });
            return objs;
        } catch (Exception e) {
            System.out.println("排序失败，原因：" + e.getLocalizedMessage());
        }
        return null;
    }

    /**
     * 根据一个对象的属性的值进行排序，该属性值为int类型
     */
    static class IntFieldComparator implements Comparator<Object> {
        /**
         * If this is null, getDeclaredField throws and every pair compares as equal.
         */
        String fieldName;

        @Override
        public int compare(Object t1, Object t2) {
            Field f1, f2;
            int v1, v2;
            try {
                f1 = t1.getClass().getDeclaredField(fieldName); // 获取字段
                f1.setAccessible(true); // 抑制Java对修饰符的检查
                // The field's text must parse as an int: Integer 7 or String "7" works, while
                // "7.5" throws and the pair counts as equal.
                v1 = Integer.parseInt(f1.get(t1).toString());
                f2 = t2.getClass().getDeclaredField(fieldName); // 获取字段
                f2.setAccessible(true); // 抑制Java对修饰符的检查
                v2 = Integer.parseInt(f2.get(t2).toString());

            } catch (Exception e) {
                System.out.println("排序失败，具体失败原因为：" + e.getLocalizedMessage());
                return 0;
            }
            // Explicit comparisons avoid the overflow that v1 - v2 would hit, for example with
            // Integer.MIN_VALUE against 1.
            if (v1 > v2) {
                return 1;
            } else if (v1 < v2) {
                return -1;
            }
            return 0;
        }
    }
}
