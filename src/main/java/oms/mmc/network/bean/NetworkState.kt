package oms.mmc.network.bean

/** The kind of connection the device has now. */
enum class NetworkState { NONE, WIFI, MOBILE, OTHER }
