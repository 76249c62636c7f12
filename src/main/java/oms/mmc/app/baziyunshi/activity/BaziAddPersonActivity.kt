package oms.mmc.app.baziyunshi.activity

import com.kanyun.kace.AndroidExtensions
import com.kanyun.kace.AndroidExtensionsImpl
import oms.mmc.app.BaseMMCActionBarActivity

/**
 * 八字-添加人员activity
 */
class BaziAddPersonActivity: BaseMMCActionBarActivity(), AndroidExtensions by AndroidExtensionsImpl(){

}
