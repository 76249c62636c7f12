package oms.mmc.bcpage.listener

import oms.mmc.repository.dto.model.AdBlockModel
import oms.mmc.repository.dto.model.AdContentModel

/**
 * adModel may be null when the block has no content at index.
 */
fun interface BCPageListener {
    /**
     * 广告内容回调
     * @param blockModel 广告块数据
     * @param index 当前位置
     * @param adModel 广告内容数据
     */
    fun onAdContentSelected(blockModel: AdBlockModel, index: Int, adModel: AdContentModel?)
}
