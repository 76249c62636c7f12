package com.velviria.sdk.resourceget.constant

/** How a resource is fetched: images through Glide, everything else as a downloaded file. */
enum class ResourceType {
    IMAGE,
    FILE
}
