/*
 * Single shared controller for the order table. It reads OrderEntity rows by contact id, by app id
 * or all at once, and turns them into OrderWrapper lists through OrderConvert. It also deletes and
 * saves rows in batches. Its DAO comes from the DaoSession shared through MmcDbManager, which
 * ContactDbCotroller also uses to attach orders to contacts. Every method checks isDaoNull before
 * isEmpty or the DAO. Each read returns a new ArrayList, so callers get an empty list rather than
 * null when nothing matches.
 */
package com.velviria.talvavan.plugin.talvavan_database.control.iml;

import android.app.Activity;
import android.content.Context;

import com.velviria.talvavan.plugin.talvavan_database.control.base.MmcDbManager;
import com.velviria.talvavan.plugin.talvavan_database.dao.DaoSession;
import com.velviria.talvavan.plugin.talvavan_database.dao.OrderEntityDao;
import com.velviria.talvavan.plugin.talvavan_database.entity.OrderEntity;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.convert.OrderConvert;

import java.util.ArrayList;
import java.util.List;

public class OrderDbCotroller extends OrderBaseControl {

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed controller.
     */
    private static volatile OrderDbCotroller instance;

    /**
     * Order-table DAO from the shared session; checked by isDaoNull before each use.
     */
    private OrderEntityDao orderEntityDao;

    public static OrderDbCotroller getInstance(Context context) {
        if (instance == null) {
            synchronized (OrderDbCotroller.class) {
                if (instance == null) {
                    instance = new OrderDbCotroller(context);
                }
            }
        }
        return instance;
    }

    private OrderDbCotroller(Context context) {
        // An Activity context is swapped for the application context before it reaches
        // MmcDbManager.
        if (context instanceof Activity) {
            context = ((Activity) context).getApplicationContext();
        }
        MmcDbManager mmcDbManager = MmcDbManager.getInstance(context);
        DaoSession daoSession = mmcDbManager.getDaoSession();
        orderEntityDao = daoSession.getOrderEntityDao();
    }


    public void deleteByContactId(String contactId) {
        // Returns early with no DAO, and also when the table is empty, which avoids running the
        // select.
        if (isDaoNull() || isEmpty()) {
            return;
        }
        // No limit: one contact can own many orders, and all of them are removed.
        List<OrderEntity> orderEntities = orderEntityDao.queryBuilder().where(OrderEntityDao.Properties.ContactId.eq(contactId)).list();
        if (hasElements(orderEntities)) {
            // Deletes every match inside one transaction, so a failure leaves none of them
            // deleted.
            orderEntityDao.deleteInTx(orderEntities);
        }
    }

    /**
     * 通过 AppId 删除
     */
    public void deleteByAppId(String appId) {
        if (isDaoNull() || isEmpty()) {
            return;
        }
        // All orders with this app id are selected, then deleted in one transaction.
        List<OrderEntity> orderEntities = orderEntityDao.queryBuilder().where(OrderEntityDao.Properties.AppId.eq(appId)).list();
        if (hasElements(orderEntities)) {
            orderEntityDao.deleteInTx(orderEntities);
        }
    }

    @Override
    public boolean isDaoNull() {
        return orderEntityDao == null;
    }

    @Override
    public boolean isEmpty() {
        // Issues a COUNT query on the DAO, so callers check isDaoNull first.
        return orderEntityDao.count() <= 0;
    }

    /**
     * 查询数据库中与conatctId 相关的数据
     */
    public List<OrderWrapper> getOrdersByContactId(String conatctId) {
        List<OrderWrapper> list = new ArrayList<>();
        if (isDaoNull() || isEmpty()) {
            return list;
        }
        // Each matching entity is converted on its own into the result list.
        List<OrderEntity> orderEntities = orderEntityDao.queryBuilder().where(OrderEntityDao.Properties.ContactId.eq(conatctId)).list();
        if (hasElements(orderEntities)) {
            OrderConvert orderConvert = new OrderConvert();
            for (OrderEntity entity : orderEntities) {
                list.add(orderConvert.convertToWrapper(entity));
            }
        }
        return list;
    }

    /**
     * 查询所有Orders
     */
    public List<OrderWrapper> getAllOrders() {
        List<OrderWrapper> list = new ArrayList<>();
        if (isDaoNull() || isEmpty()) {
            return list;
        }
        // Reads every row of the order table into memory.
        List<OrderEntity> orderEntities = orderEntityDao.loadAll();
        if (hasElements(orderEntities)) {
            OrderConvert convert = new OrderConvert();
            for (OrderEntity entity : orderEntities) {
                list.add(convert.convertToWrapper(entity));
            }
        }
        return list;
    }

    /**
     * 通过AppId查询订单
     */
    public List<OrderWrapper> getOrdersByAppId(String appId) {
        List<OrderWrapper> list = new ArrayList<>();
        if (isDaoNull() || isEmpty()) {
            return list;
        }
        // Same conversion as the contact-id query, filtered on the app id column instead.
        List<OrderEntity> orderEntities = orderEntityDao.queryBuilder().where(OrderEntityDao.Properties.AppId.eq(appId)).list();
        if (hasElements(orderEntities)) {
            OrderConvert convert = new OrderConvert();
            for (OrderEntity entity : orderEntities) {
                list.add(convert.convertToWrapper(entity));
            }
        }
        return list;
    }

    /**
     * 保存订单的数据
     */
    public void saveOrders(List<OrderWrapper> orderWrappers) {
        // A null or empty list is a no-op.
        if (isDaoNull() || orderWrappers == null || orderWrappers.isEmpty()) {
            return;
        }
        OrderConvert convert = new OrderConvert();
        // All the converted rows are inserted or replaced in a single transaction.
        orderEntityDao.insertOrReplaceInTx(convert.convertToEntities(orderWrappers));
    }

}
