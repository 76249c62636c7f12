/*
 * An empty class whose only member is an empty companion object.
 */
package oms.mmc.fast.base.config

class FastConfig {
    companion object

}
