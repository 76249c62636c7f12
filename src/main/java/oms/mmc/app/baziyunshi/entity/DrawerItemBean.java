package oms.mmc.app.baziyunshi.entity;

/**
 * 侧滑菜单条目
 *
 */
public class DrawerItemBean {
}
