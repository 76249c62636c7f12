/*
 * Callback with three hooks: bazhai progress, completion, and a JSON result with its ids.
 */
package com.velviria.fengshui.pass.iml;

public interface OnBaZhaiCallBack {

    void onBaZhaiComplete(String houfanghao,String zhengfanghao,String bazhai);

    void onBaZhaiProgress(String houfanghao,String zhengfanghao);

    void onBaZhaiResult(String resultJson,String fengshuiid,String gid);


}
