package oms.mmc.app.baziyunshi.compent;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper;

import java.util.List;

/**
 * The person a bazi chart is drawn for: a contact of the app's contact store with its orders.
 * The unlock checks read the services of those orders (product codes of the bazi module, as
 * OrderRecoverHelper imports them).
 */
public class BaziPerson {

    public static final String SERVICE_HUNLIAN = "102020017";
    public static final String SERVICE_LIUNIAN = "102020016";

    private final ContactWrapper contact;

    public BaziPerson(ContactWrapper contact) {
        this.contact = contact;
    }

    public ContactWrapper getContact() {
        return contact;
    }

    public ContactWrapper getPersonInfo() {
        return contact;
    }

    public boolean isPaid() {
        List<OrderWrapper> orders = contact.getOrders();
        return orders != null && !orders.isEmpty();
    }

    public boolean hasPaid() {
        return isPaid();
    }

    public boolean hasEmotionService() {
        return findOrder(SERVICE_HUNLIAN, null);
    }

    /** A yearly-fortune order names its years in its extend info ("buyliunian_time"). */
    public boolean hasBaziYearOf(int year) {
        return findOrder(SERVICE_LIUNIAN, String.valueOf(year));
    }

    private boolean findOrder(String service, String extend) {
        List<OrderWrapper> orders = contact.getOrders();
        if (orders == null) {
            return false;
        }
        for (OrderWrapper order : orders) {
            if (service.equals(order.getService()) && (extend == null
                    || (order.getExtendInfo() != null && order.getExtendInfo().contains(extend)))) {
                return true;
            }
        }
        return false;
    }
}
