package oms.mmc.app.baziyunshi.entity;

/**
 * 在线测算实体类
 *
 */
public class ZaixianCalravioBean {
}
