/*
 * Writes two person rows straight into the user database and reads them back through the
 * provider's male path, which must return only the row whose gender is 1.
 */
package oms.mmc.user;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The old user database: people are read back by their URIs. */
@RunWith(RobolectricTestRunner.class)
public class UsersProviderTest {

    @Test
    public void malePersonUriListsTheMen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // getInstance keeps its provider in this static field, so the field is cleared first to
        // make getInstance build a provider for this test's application.
        java.lang.reflect.Field kept = UsersProvider.class.getDeclaredField("instance"); // an earlier test's database
        kept.setAccessible(true);
        kept.set(null, null);
        try {
            for (String[] person : new String[][] {{"p1", "张三", "1"}, {"p2", "李四", "0"}}) {
                ContentValues row = new ContentValues();
                row.put("person_id", person[0]);
                row.put("name", person[1]);
                row.put("gender", Integer.parseInt(person[2]));
                new UserDBOpenHelper(app).getWritableDatabase().insert("person", null, row);
            }
            // Of the two rows, gender 1 and gender 0, only the first matches the male path, so the
            // count is 1.
            Cursor men = UsersProvider.getInstance(app).query(Uri.withAppendedPath(UsersProvider.personUri, "male"), null, null, null, null);
            assertEquals(1, men.getCount());
            men.moveToFirst();
            assertEquals("张三", men.getString(men.getColumnIndex("name")));
            men.close();
        } finally {
            kept.set(null, null); // later tests open their own database
        }
    }
}
