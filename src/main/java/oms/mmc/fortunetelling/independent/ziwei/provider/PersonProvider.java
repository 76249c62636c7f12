/*
 * Builds Person objects from the contacts held by ContactManager. toPerson maps each
 * ContactWrapper, parsing its birthday string and turning the calendar type into 1 for lunar and 0
 * otherwise. getAllPersons converts every contact. getPerson looks one contact up by id and
 * attaches its orders. For the default id, an unknown id or any exception, getPerson falls back to
 * the example contact.
 */
package oms.mmc.fortunetelling.independent.ziwei.provider;

import android.content.Context;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.velviria.ziweibazicommon.contact.ContactManager;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PersonProvider {

    private static Person toPerson(ContactWrapper contactWrapper) {
        // Calling equals on the constant means a null calendar type also maps to 0.
        int type = "lunar".equals(contactWrapper.getCalendarType()) ? 1 : 0;
        Calendar c = parseBirthday(contactWrapper.getBirthday());

        return new Person(contactWrapper.getContactId(),
                contactWrapper.getIsExample(),
                contactWrapper.getName(),
                contactWrapper.getGender(),
                type,
                c.getTimeInMillis());
    }

    public static List<Person> getAllPersons(Context context) {
        List<Person> personList = new ArrayList<>();
        // Persons built here carry no orders, so isPaid is true only for example persons.
        for (ContactWrapper contactWrapper : ContactManager.getInstance().getContacts()) {
            personList.add(toPerson(contactWrapper));
        }
        return personList;
    }

    public static Calendar parseBirthday(String date) {
        // Expects 14 digits; for example, 19900515083000 is 15 May 1990 08:30:00 in the default
        // time zone. The parser is lenient by default, so out-of-range fields roll over instead of
        // failing.
        DateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        Calendar c = Calendar.getInstance();
        try {
            Date d = format.parse(date);
            c.setTime(d);
            return c;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // After a ParseException the Calendar still holds the current time, so a bad birthday
        // becomes now.
        return c;
    }

    public static Person getCurrentPerson() {
        ContactWrapper contactWrapper = ContactManager.getInstance().getExampleContact();
        return toPerson(contactWrapper);
    }

    public static Person getPerson(Context context, String skuId) {
        try {
            // skuId is used as a contact id for both the default check and the lookup.
            if (ContactManager.getInstance().isDefaultContact(skuId)) {
                return getCurrentPerson();
            }
            ContactWrapper contactWrapper = ContactManager.getInstance().getContactById(skuId);
            if (contactWrapper == null) {
                return getCurrentPerson();
            }
            Person person = toPerson(contactWrapper);
            // Only this path attaches orders; every fallback return comes without them.
            person.setOrders(contactWrapper.getOrders());
            return person;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception in the lookup above.
        return getCurrentPerson();
    }
}
