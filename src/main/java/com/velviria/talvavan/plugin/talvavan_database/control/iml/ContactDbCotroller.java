/*
 * Single shared controller for the contact table that turns stored ContactEntity rows into
 * ContactWrapper objects and back through ContactConvert. It takes its DAO from the DaoSession
 * shared through MmcDbManager and also holds the OrderDbCotroller singleton, which it uses to
 * attach each contact's orders. Lookups by contact id use limit(1), because the column is UNIQUE.
 * Most methods check isDaoNull before isEmpty, because isEmpty calls count() on the DAO. Callers
 * get null, an empty list or -1 when the guards fail.
 */
package com.velviria.talvavan.plugin.talvavan_database.control.iml;

import android.app.Activity;
import android.content.Context;

import com.velviria.talvavan.plugin.talvavan_database.control.base.MmcDbManager;
import com.velviria.talvavan.plugin.talvavan_database.dao.ContactEntityDao;
import com.velviria.talvavan.plugin.talvavan_database.dao.DaoSession;
import com.velviria.talvavan.plugin.talvavan_database.entity.ContactEntity;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.convert.ContactConvert;

import java.util.ArrayList;
import java.util.List;

public class ContactDbCotroller extends ContactBaseControl {

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed controller.
     */
    private static volatile ContactDbCotroller instance;

    /**
     * Contact-table DAO from the shared session; isDaoNull reports whether it is missing.
     */
    protected ContactEntityDao contactEntityDao;
    /**
     * Source of each contact's orders for getAllContacts and getContactWithOrders.
     */
    protected OrderDbCotroller orderDbController;

    public static ContactDbCotroller getInstance(Context context) {
        if (instance == null) {
            synchronized (ContactDbCotroller.class) {
                if (instance == null) {
                    instance = new ContactDbCotroller(context);
                }
            }
        }
        return instance;
    }

    private ContactDbCotroller(Context context) {
        if (context instanceof Activity) {
            context = ((Activity) context).getApplicationContext();
        }
        // Uses the same MmcDbManager session that OrderDbCotroller uses, so contacts and orders
        // live in one database.
        MmcDbManager mmcDbManager = MmcDbManager.getInstance(context);
        DaoSession daoSession = mmcDbManager.getDaoSession();
        contactEntityDao = daoSession.getContactEntityDao();
        //借用orderDao的实现
        orderDbController = OrderDbCotroller.getInstance(context);
    }


    /**
     * 根据联系人的Id 删除数据库中的联系人
     */
    public void deleteByContactId(String contactId) {
        // Skips the query when there is no DAO or the table has no rows.
        if (!isDaoNull() && !isEmpty()) {
            // MMC_CONTACTID is UNIQUE, so at most one row can match and limit(1) loses nothing.
            List<ContactEntity> contactEntities = contactEntityDao.queryBuilder().where(ContactEntityDao.Properties.ContactId.eq(contactId)).limit(1).list();
            if (hasElements(contactEntities)) {
                ContactEntity entity = contactEntities.get(0);
                if (entity != null) {
                    contactEntityDao.delete(entity);
                }
            }
        }
    }

    /**
     * 删除所有联系人
     */
    public void deleteAll() {
        if (!isDaoNull() && !isEmpty()) {
            // Clears only the contact table; order rows that carry the same contact ids are left
            // in place.
            contactEntityDao.deleteAll();
        }
    }

    @Override
    public boolean isDaoNull() {
        return contactEntityDao == null;
    }

    @Override
    public boolean isEmpty() {
        // Runs a COUNT query on every call, so it throws if the DAO is null.
        return contactEntityDao.count() <= 0;
    }

    /**
     * 获取联系人的包装类
     */
    public ContactWrapper getContactWrapper(String contactID) {
        // Converts the contact alone and attaches no orders; null when the id is not found.
        if (!isDaoNull() && !isEmpty()) {
            List<ContactEntity> contactEntities = contactEntityDao.queryBuilder().where(ContactEntityDao.Properties.ContactId.eq(contactID)).limit(1).list();
            if (hasElements(contactEntities)) {
                ContactEntity contactEntity = contactEntities.get(0);
                if (contactEntity != null) {
                    return new ContactConvert().convertToWrapper(contactEntity);
                }
            }
        }
        return null;
    }

    /**
     * 查询所有contact
     */
    public List<ContactWrapper> getAllContacts() {
        List<ContactWrapper> list = new ArrayList<>();
        // With no contacts stored, returns the new empty list rather than null.
        if (isEmpty() || isDaoNull()) {
            return list;
        }
        // Newest rows first, by autoincrement id: ids 1, 2, 3 come back as 3, 2, 1.
        List<ContactEntity> contactEntities = contactEntityDao.queryBuilder().orderDesc(ContactEntityDao.Properties.Id).list();
        if (hasElements(contactEntities)) {
            ContactConvert convert = new ContactConvert();
            for (ContactEntity contactEntity : contactEntities) {
                ContactWrapper wrapper = convert.convertToWrapper(contactEntity);
                String contactId = contactEntity.getContactId();
                // One order query per contact; the list it returns is never null, but it may be
                // empty.
                List<OrderWrapper> wrapperList = orderDbController.getOrdersByContactId(contactId);
                wrapper.setOrders(wrapperList);
                list.add(wrapper);
            }
        }
        return list;
    }


    /**
     * 查询联系人及其订单
     *
     * @param contactId 联系人id
     */
    public ContactWrapper getContactWithOrders(String contactId) {
        // Returns null when there is no DAO, the table is empty or the contact id has no row.
        if (!isDaoNull() && !isEmpty()) {
            List<ContactEntity> contactEntities = contactEntityDao.queryBuilder().where(ContactEntityDao.Properties.ContactId.eq(contactId)).limit(1).list();
            List<OrderWrapper> wrapperList;
            if (orderDbController != null) {
                // Orders are fetched before the contact's existence is checked, so this query runs
                // even when null is returned.
                wrapperList = orderDbController.getOrdersByContactId(contactId);
            } else {
                wrapperList = null;
            }

            if (hasElements(contactEntities)) {
                ContactEntity contactEntity = contactEntities.get(0);
                if (contactEntity != null) {
                    ContactWrapper wrapper = new ContactConvert().convertToWrapper(contactEntity);
                    wrapper.setOrders(wrapperList);
                    return wrapper;
                }
            }
        }
        return null;
    }

    /**
     * 保存数据
     */
    public long saveContact(ContactWrapper wrapper) {
        // -1 signals that nothing was written.
        if (isDaoNull() || wrapper == null) {
            return -1;
        }
        ContactEntity entity = new ContactConvert().convertToEntity(wrapper);
        // INSERT OR REPLACE: if another row already has this contactId, SQLite deletes it and
        // inserts the new one. When the converted entity has no id, the new row gets the next
        // autoincrement id (an old row with _id 5 might come back as _id 6). The returned value is
        // that row id.
        return contactEntityDao.insertOrReplace(entity);
    }
}
