/*
 * Registers the item binders that a MultiTypeAdapter needs to show ad page content. Empty
 * placeholders get one fixed binder, and each AdBlockModel is mapped to one of several binders
 * chosen by its layoutType. toViewDelegate builds the delegate instances from the activity and
 * config, and lets the caller append extra delegates. The class linker then picks among those
 * delegates for each item, and hands layout types it does not know to moreClassLinker. The extra
 * delegates and the linker work as a pair, because each class the linker returns has to be one of
 * the delegates passed in.
 */
package oms.mmc.bcpage.util

import androidx.fragment.app.FragmentActivity
import com.drakeet.multitype.ItemViewDelegate
import com.drakeet.multitype.MultiTypeAdapter
import kotlin.jvm.JvmStatic
import kotlin.reflect.KClass
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.bcpage.viewbinder.AdBlockLinearViewBinder
import oms.mmc.bcpage.viewbinder.AdBlockTwoColumnGridViewBinder
import oms.mmc.bcpage.viewbinder.AdBlockFourColumnGridViewBinder
import oms.mmc.bcpage.viewbinder.AdBlockBannerViewBinder
import oms.mmc.bcpage.viewbinder.AdBlockThreeColumnGridViewBinder
import oms.mmc.bcpage.viewbinder.AdBlockHorizontalViewBinder
import oms.mmc.bcpage.viewbinder.AdBlockSlideGridViewBinder
import oms.mmc.bcpage.viewbinder.AdEmptyViewBinder
import oms.mmc.repository.dto.model.AdBlockModel
import oms.mmc.repository.dto.model.AdEmptyModel

object BCPageCommonHelper {

    /**
     * Call this before the adapter binds items. With the defaults, no extra delegates are added,
     * and unknown layout types fall back to the linear binder.
     */
    @JvmStatic
    fun registerBCPageCommonViewBinder(
        activity: FragmentActivity,
        adapter: MultiTypeAdapter,
        config: BCPageConfig,
        moreViewDelegates: ((FragmentActivity, MutableList<ItemViewDelegate<AdBlockModel, *>>) -> Unit)? = ::internalMoreViewDelegate,
        moreClassLinker: ((AdBlockModel) -> KClass<out ItemViewDelegate<AdBlockModel, *>>)? = ::internalMoreClassLinker
    ) {
        // Empty models use their own single registration, so the layout-type linker below never
        // sees them.
        adapter.register(AdEmptyModel::class.java, AdEmptyViewBinder())

        // This is a one-to-many registration. All AdBlockModel items share this entry, and the
        // linker returns the delegate class that renders each one.
        adapter.register(AdBlockModel::class.java)
            .to(
                *toViewDelegate(activity, config, moreViewDelegates)
            )
            .withKotlinClassLinker { _, block ->
                // Layout types without a built-in binder are resolved by moreClassLinker
                when (block.layoutType) {
                    // Example: layoutType 3 selects the banner binder. Type 6 is not listed here,
                    // so it goes to moreClassLinker, which by default returns the linear binder.
                    0 -> AdBlockLinearViewBinder::class
                    1 -> AdBlockTwoColumnGridViewBinder::class
                    2 -> AdBlockFourColumnGridViewBinder::class
                    3 -> AdBlockBannerViewBinder::class
                    4 -> AdBlockThreeColumnGridViewBinder::class
                    5 -> AdBlockHorizontalViewBinder::class
                    7 -> AdBlockSlideGridViewBinder::class
                    else -> moreClassLinker!!(block)
                }
            }
    }

    private fun toViewDelegate(
        activity: FragmentActivity,
        config: BCPageConfig,
        moreViewDelegates: ((FragmentActivity, MutableList<ItemViewDelegate<AdBlockModel, *>>) -> Unit)? = ::internalMoreViewDelegate
    ): Array<ItemViewDelegate<AdBlockModel, *>> {
        // The linker selects binders by class, not by index, so the order of this array does not
        // decide which binder renders a block.
        val defaultDelegates = arrayOf<ItemViewDelegate<AdBlockModel, *>>(
            AdBlockLinearViewBinder(activity, config),
            AdBlockTwoColumnGridViewBinder(activity, config),
            AdBlockFourColumnGridViewBinder(activity, config),
            AdBlockBannerViewBinder(activity, config),
            AdBlockThreeColumnGridViewBinder(activity, config),
            AdBlockHorizontalViewBinder(activity, config),
            AdBlockSlideGridViewBinder(activity, config)
        )

        // The array is copied into a mutable list so that moreViewDelegates can append its own
        // delegates. The list is then turned back into an array for the vararg spread in to().
        val allDelegates = defaultDelegates.toMutableList().also {
            moreViewDelegates!!(activity, it)
        }

        return allDelegates.toTypedArray()
    }

    /**
     * This default hook adds nothing, which leaves only the seven built-in delegates.
     */
    private fun internalMoreViewDelegate(activity: FragmentActivity, list: MutableList<ItemViewDelegate<AdBlockModel, *>>) = Unit

    /**
     * This default fallback renders any layout type without a built-in binder with the linear
     * binder, which is always registered.
     */
    private fun internalMoreClassLinker(model: AdBlockModel): KClass<out ItemViewDelegate<AdBlockModel, *>> {
        return AdBlockLinearViewBinder::class
    }

}
