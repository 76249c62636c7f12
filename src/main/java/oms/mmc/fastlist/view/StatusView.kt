/*
 * A placeholder view that shows one of four states over a list: loading, empty, error, or hidden
 * once content is complete. Each setStatus call removes the previous children, then inflates
 * either the given layout or a bundled one. It then looks up the image, text and button views by
 * id for the setters below. currentStatus records the state that FastListView reads.
 */
package oms.mmc.fastlist.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import oms.mmc.fastlist.R
import oms.mmc.fastlist.util.ClickUtils

open class StatusView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    companion object {
        /**
         * Values for setStatus and currentStatus; any other value only clears the children.
         */
        const val STATUS_NORMAL = 0
        const val STATUS_EMPTY = 1
        const val STATUS_COMPLETE = 2
        const val STATUS_ERROR = 3
    }

    private var imageView: ImageView? = null
    private var contentView: TextView? = null
    private var buttonView: TextView? = null

    /**
     * FastListView's timeout reads this to tell whether the loading state is still showing.
     */
    var currentStatus = 0
        private set

    init {
        gravity = Gravity.CENTER
        orientation = VERTICAL
    }

    fun setStatus(status: Int, layoutId: Int = 0, listener: View.OnClickListener? = null) {
        // Each call starts from an empty container, so the new layout replaces the old one instead
        // of stacking on it.
        if (childCount > 0) {
            removeAllViews()
        }
        when (status) {
            STATUS_NORMAL -> {
                if (visibility == GONE) visibility = VISIBLE
                currentStatus = STATUS_NORMAL
                // A non-zero layoutId takes precedence over the bundled layout.
                var resId = if (layoutId != 0) {
                    layoutId
                } else {
                    R.layout.fast_list_loading_status_view
                }
                LayoutInflater.from(context).inflate(resId, this, true)
                // A custom layout needs these ids; otherwise the field becomes null and the
                // setters do nothing.
                contentView = findViewById(R.id.vStatusViewContent)
            }

            STATUS_EMPTY -> {
                if (visibility == GONE) visibility = VISIBLE
                currentStatus = STATUS_EMPTY

                var resId = if (layoutId != 0) {
                    layoutId
                } else {
                    R.layout.fast_list_empty_status_view
                }
                LayoutInflater.from(context).inflate(resId, this, true)
                imageView = findViewById(R.id.vStatusViewImg)
                contentView = findViewById(R.id.vStatusViewContent)
                buttonView = findViewById(R.id.vStatusViewBtn)
                // The listener is the retry action FastListView passes; it is attached to the
                // button through the ClickUtils debouncing helper.
                ClickUtils.setDebouncingClick(buttonView, listener)
            }

            STATUS_COMPLETE -> {
                // Nothing is inflated here, so with the children already removed, hiding the view
                // lets the list show through.
                if (visibility == VISIBLE) visibility = GONE
                currentStatus = STATUS_COMPLETE
            }

            STATUS_ERROR -> {
                if (visibility == GONE) visibility = VISIBLE
                currentStatus = STATUS_ERROR

                var resId = if (layoutId != 0) {
                    layoutId
                } else {
                    R.layout.fast_list_network_error_status_view
                }
                LayoutInflater.from(context).inflate(resId, this, true)
                imageView = findViewById(R.id.vStatusViewImg)
                contentView = findViewById(R.id.vStatusViewContent)
                buttonView = findViewById(R.id.vStatusViewBtn)
                ClickUtils.setDebouncingClick(buttonView, listener)
            }

            else -> Unit
        }
    }

    /**
     * These setters act on views from the current layout and do nothing when that layout lacks
     * them.
     */
    fun setImage(@DrawableRes imageId: Int) {
        imageView?.setImageResource(imageId)
    }

    fun setContent(@StringRes textId: Int) {
        contentView?.setText(textId)
    }

    fun setContent(content: String) {
        contentView?.text = content
    }

}
