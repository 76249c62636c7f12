/*
 * Fills the View-typed fields of an object by reflection. Each field name is looked up as an "id"
 * resource in the activity's package, the view is found under parent or else in the activity, an
 * optional click listener is attached, and the view is written into the field.
 */
package com.velviria.fengshui.pass.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

import java.lang.reflect.Field;

public class FindViewUtils {
    public static FindViewUtils create() {
        return new FindViewUtils();
    }

    /**
     * 按属性名查找同名id的view并赋值给对象中的View类型属性
     * 父布局为null时从activity中查找
     * 注意，id也要命名成和属性一样的名字
     * 再次注意 参数...点击事件可以为null，此时不会有点击事件
     */
    public void bindViews(Object object, View parent, View.OnClickListener listener, Activity activity) {
        // Only fields declared on the object's own class are visited, not inherited ones.
        Field[] fields = object.getClass().getDeclaredFields();

        for (Field field : fields) {
            try {
                field.setAccessible(true);
                if (field.getType().isPrimitive()) continue;
                if (!View.class.isAssignableFrom(field.getType())) continue;

                // Takes the text after the last dot of the field's description, e.g. "private
                // android.widget.TextView com.a.Foo.title" gives "title".
                String fieldName = field.toString().substring(field.toString().lastIndexOf(".") + 1);
                Resources resources = activity.getResources();
                String packageName = activity.getPackageName();
                int id = resources.getIdentifier(fieldName, "id", packageName);

                View find;
                if (parent == null) {
                    find = activity.findViewById(id);
                } else {
                    find = parent.findViewById(id);
                }
                if (listener != null && find != null) {
                    find.setOnClickListener(listener);
                }
                // When no view matches, null is written, overwriting any earlier value; an
                // IllegalAccessException skips only this field.
                field.set(object, find);
            } catch (IllegalAccessException e) {
                e.getLocalizedMessage();
                e.printStackTrace();
            }
        }
    }


}
