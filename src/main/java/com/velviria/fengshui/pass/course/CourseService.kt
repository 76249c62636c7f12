package com.velviria.fengshui.pass.course

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * 描述:课程模块
 */
interface CourseService : IProvider {
}
