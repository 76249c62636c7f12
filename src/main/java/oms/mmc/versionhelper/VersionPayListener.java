/*
 * Callbacks a pay version manager fires on success, on cancel, or on failure with a description.
 */
package oms.mmc.versionhelper;

/**
 * 支付版本的回调接口
 */

public interface VersionPayListener {

  void onSuccess();

  void onCancel();

  void onFailed(String desc);
}
