/*
 * Binds a normal-compass section of the picker as a five-column grid. Each `CompassBean` cell is
 * handed to `CompassItemBinder`, which receives the same `isUnlock` and `watchVideoCallback`.
 * Unlike the HD section, there is no help callback and no download step.
 */
package oms.mmc.fslp.compass.ui.adapter

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velviria.fengshui.pass.module.bean.CompassBean

import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fast.multitype.RItemViewBinder
import oms.mmc.fast.multitype.RViewHolder
import oms.mmc.fslp.compass.R
import oms.mmc.fslp.compass.entiy.CompassChooseNormalBean

class CompassChooseNormalCompassItemBinder(
    private val activity: AppCompatActivity,
    private val isUnlock: (String) -> Boolean,
    private val watchVideoCallback: (String, String, () -> Unit) -> Unit,
) : RItemViewBinder<CompassChooseNormalBean>() {
    override fun getLayoutId(): Int = R.layout.item_compass_choose_common_rv

    override fun onBindViewHolder(holder: RViewHolder, item: CompassChooseNormalBean) {
        val rvList = holder.getView<RecyclerView>(R.id.CompassChooseItem_commonRv)
        // The grid and adapter are rebuilt on each bind, so a recycled holder never keeps the
        // previous section's list.
        rvList.layoutManager = GridLayoutManager(activity, 5)

        val adapter = RAdapter(item.list)
        adapter.register(
            CompassBean::class.java, CompassItemBinder(
                activity,
                isUnlock = isUnlock,
                watchVideoCallback = watchVideoCallback
            )
        )
        rvList.adapter = adapter
    }
}
