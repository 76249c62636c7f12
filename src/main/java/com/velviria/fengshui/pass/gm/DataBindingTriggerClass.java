package com.velviria.fengshui.pass.gm;

import androidx.databinding.BindingBuildInfo;

//触发生成一个对象类
@BindingBuildInfo
public class DataBindingTriggerClass {
}
