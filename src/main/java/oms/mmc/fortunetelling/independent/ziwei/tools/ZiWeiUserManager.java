/*
 * Wraps the contact currently selected in the shared ContactManager as a ZiWeiPersonWrap, falling
 * back to the manager's example contact when none is selected, so callers always receive a
 * wrapper.
 */
package oms.mmc.fortunetelling.independent.ziwei.tools;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.velviria.ziweibazicommon.contact.ContactManager;

import oms.mmc.fortunetelling.independent.ziwei.bean.ZiWeiPersonWrap;
import oms.mmc.fortunetelling.independent.ziwei.provider.ZiWeiBaseUserManager;

public class ZiWeiUserManager extends ZiWeiBaseUserManager {

    /**
     * 获取用户的实体类
     *
     * @return 用户的实体类
     */
    public static ZiWeiPersonWrap getPersonWrap(boolean ziweiTr) {
        ContactWrapper contact = ContactManager.getInstance().getCurrentContact(ziweiTr);
        contact = contact == null ? ContactManager.getInstance().getExampleContact() : contact;

        return new ZiWeiPersonWrap(contact);
    }
}
