/*
 * A class with only a private constructor and no other members, so code outside it cannot create
 * an instance.
 */
package oms.mmc.app.baziyunshi.util;

/**
 * 获取数据显示 和隐藏的总工具类
 */
public class ShowHideUtil {

    private ShowHideUtil() {
    }
}
