/*
 * Declares the RecyclerViewBindingAdapter object, which holds no members.
 */
package oms.mmc.fast.bindingadapter

object RecyclerViewBindingAdapter
