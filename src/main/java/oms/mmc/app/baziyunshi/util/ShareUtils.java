package oms.mmc.app.baziyunshi.util;

/**
 * 分享
 */
public class ShareUtils {
}
