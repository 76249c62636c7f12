/*
 * UI contract with two hooks: binding a view and initialising data.
 */
package com.velviria.lib.jieyizhuanqu.Interface;

import android.view.View;

public interface JieYiBaseUiInterface {
    void onBindView(View view);

    void initData();
}
