package oms.mmc.app.baziyunshi.compent;

import android.content.Context;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.velviria.ziweibazicommon.contact.ContactManager;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Hands the bazi pages the current person of the app's contact store; with no current contact
 * the store's example person is shown.
 */
public class LingjiBaziPayController {

    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());

    public static BaziPerson getCurrentPerson(Context context, boolean queryService) {
        ContactManager manager = ContactManager.getInstance();
        ContactWrapper contact = manager.getCurrentContact(queryService);
        return new BaziPerson(contact != null ? contact : manager.getExampleContact());
    }
}
