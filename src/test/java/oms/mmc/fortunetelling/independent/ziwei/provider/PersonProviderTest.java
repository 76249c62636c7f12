/*
 * Saves one contact from a server record through ContactManager, then reads it back through
 * PersonProvider.getAllPersons. It checks that the record's id and name come through unchanged,
 * and that its gender and calendar-type strings come back as numbers.
 */
package oms.mmc.fortunetelling.independent.ziwei.provider;

import static org.junit.Assert.assertEquals;

import com.talvavan.pay.model.RecordModel;
import com.velviria.ziweibazicommon.contact.ContactManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A person saved from the server's record is listed for the reminder settings and the H5 bridge. */
@RunWith(RobolectricTestRunner.class)
public class PersonProviderTest {

    @Test
    public void savedPersonIsListed() {
        // Without this clear, contacts saved by earlier tests would still be listed, and the size
        // check of exactly one would fail.
        ContactManager.getInstance().clearAll(); // the contact store outlives a test
        RecordModel record = new RecordModel();
        record.setId("r1");
        record.setName("张三");
        record.setGender("female");
        record.setBirthday("19900101120000");
        record.setCalendarType("lunar");
        ContactManager.getInstance().saveContact(record);

        // The expected values show how the strings map to numbers: gender "female" reads back as
        // 0, and calendar type "lunar" reads back as 1.
        List<Person> persons = PersonProvider.getAllPersons(RuntimeEnvironment.getApplication());
        assertEquals(1, persons.size());
        assertEquals("r1", persons.get(0).getContactId());
        assertEquals("张三", persons.get(0).getName());
        assertEquals(0, persons.get(0).getGender());
        assertEquals(1, persons.get(0).getCalendarType());
    }
}
