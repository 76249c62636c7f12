package oms.mmc.bcpage.util

import androidx.fragment.app.FragmentActivity
import com.drakeet.multitype.ItemViewDelegate
import com.drakeet.multitype.MultiTypeAdapter
import kotlin.jvm.JvmStatic
import kotlin.reflect.KClass
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.bcpage.viewbinder.AdBlockViewBinder1
import oms.mmc.bcpage.viewbinder.AdBlockViewBinder2
import oms.mmc.bcpage.viewbinder.AdBlockViewBinder3
import oms.mmc.bcpage.viewbinder.AdBlockViewBinder4
import oms.mmc.bcpage.viewbinder.AdBlockViewBinder5
import oms.mmc.bcpage.viewbinder.AdBlockViewBinder6
import oms.mmc.bcpage.viewbinder.AdBlockViewBinder7
import oms.mmc.bcpage.viewbinder.AdEmptyViewBinder
import oms.mmc.repository.dto.model.AdBlockModel
import oms.mmc.repository.dto.model.AdEmptyModel

object BCPageCommonHelper {

    @JvmStatic
    fun registerBCPageCommonViewBinder(
        activity: FragmentActivity,
        adapter: MultiTypeAdapter,
        config: BCPageConfig,
        moreViewDelegates: ((FragmentActivity, MutableList<ItemViewDelegate<AdBlockModel, *>>) -> Unit)? = ::internalMoreViewDelegate,
        moreClassLinker: ((AdBlockModel) -> KClass<out ItemViewDelegate<AdBlockModel, *>>)? = ::internalMoreClassLinker
    ) {
        adapter.register(AdEmptyModel::class.java, AdEmptyViewBinder())

        // Each class returned by the linker below must match a delegate in this array, so extra
        // layout types need both a delegate added via moreViewDelegates and a class from
        // moreClassLinker.
        adapter.register(AdBlockModel::class.java)
            .to(
                *toViewDelegate(activity, config, moreViewDelegates)
            )
            .withKotlinClassLinker { _, block ->
                // Layout types without a built-in binder are resolved by moreClassLinker
                when (block.layoutType) {
                    // Layout type 6 has no built-in case, so it falls through to moreClassLinker
                    // like any unknown value.
                    0 -> AdBlockViewBinder1::class
                    1 -> AdBlockViewBinder2::class
                    2 -> AdBlockViewBinder3::class
                    3 -> AdBlockViewBinder4::class
                    4 -> AdBlockViewBinder5::class
                    5 -> AdBlockViewBinder6::class
                    7 -> AdBlockViewBinder7::class
                    else -> moreClassLinker!!(block)
                }
            }
    }

    private fun toViewDelegate(
        activity: FragmentActivity,
        config: BCPageConfig,
        moreViewDelegates: ((FragmentActivity, MutableList<ItemViewDelegate<AdBlockModel, *>>) -> Unit)? = ::internalMoreViewDelegate
    ): Array<ItemViewDelegate<AdBlockModel, *>> {
        // The seven built-in delegates always come first; callers can only append to or modify
        // this list, in place.
        val defaultDelegates = arrayOf<ItemViewDelegate<AdBlockModel, *>>(
            AdBlockViewBinder1(activity, config),
            AdBlockViewBinder2(activity, config),
            AdBlockViewBinder3(activity, config),
            AdBlockViewBinder4(activity, config),
            AdBlockViewBinder5(activity, config),
            AdBlockViewBinder6(activity, config),
            AdBlockViewBinder7(activity, config)
        )

        val allDelegates = defaultDelegates.toMutableList().also {
            // Passing null for moreViewDelegates throws on every registration, not only for extra
            // layout types.
            moreViewDelegates!!(activity, it)
        }

        return allDelegates.toTypedArray()
    }

    /**
     * The default adds nothing, leaving just the built-in delegates.
     */
    private fun internalMoreViewDelegate(activity: FragmentActivity, list: MutableList<ItemViewDelegate<AdBlockModel, *>>) = Unit

    private fun internalMoreClassLinker(model: AdBlockModel): KClass<out ItemViewDelegate<AdBlockModel, *>> {
        return AdBlockViewBinder1::class
    }

}
