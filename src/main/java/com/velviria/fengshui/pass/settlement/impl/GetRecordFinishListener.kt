package com.velviria.fengshui.pass.settlement.impl

/**
 * 类描述: 获取用户记录
 */
interface GetRecordFinishListener
