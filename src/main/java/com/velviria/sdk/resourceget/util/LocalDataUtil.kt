/*
 * Persists the list of resource records as one JSON array under a single MMKV key, using Gson to
 * convert in both directions. Every read parses the whole stored string and every write re-encodes
 * and replaces it, so each call returns new bean objects. A change to a returned bean is stored
 * only when it goes back through saveResource, saveResources or updateResource. Records are
 * matched by resourceUrl alone: the add methods skip URLs already stored, while updateResource
 * replaces them. When MMKV is null, reads return an empty list and writes do nothing.
 */
package com.velviria.sdk.resourceget.util

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velviria.sdk.resourceget.bean.ResourceBean
import com.tencent.mmkv.MMKV

/**
 * 功能：本地数据处理类
 */
internal class LocalDataUtil {

    private val cacheKey = "request_resource_list_data"
    private val gson = Gson()
    private val mmkv = MMKV.defaultMMKV()

    /**
     * 获取所有资源请求
     */
    fun getAllResourceRequestList(): ArrayList<ResourceBean> {
        // A null MMKV and an absent key both give a string that TextUtils.isEmpty accepts, so
        // either case returns an empty list.
        val shareString = mmkv?.decodeString(cacheKey, "")
        if (TextUtils.isEmpty(shareString)) {
            return ArrayList()
        }
        val type = object : TypeToken<ArrayList<ResourceBean>>() {}.type
        // Malformed JSON is caught and read as an empty list instead of being thrown.
        return try {
            gson.fromJson<ArrayList<ResourceBean>>(shareString, type)
        } catch (e: Exception) {
            ArrayList<ResourceBean>()
        }
    }

    /**
     * 查找存在的资源
     */
    fun findByResourceUrl(resourceUrl: String?): ResourceBean? {
        // Null or empty URLs return null without reading storage; otherwise the first stored
        // record with an equal URL is returned.
        if (resourceUrl.isNullOrEmpty()) {
            return null
        }
        val resourceList = getAllResourceRequestList()
        return resourceList.find { it.resourceUrl == resourceUrl }
    }

    /**
     * 新增资源
     */
    fun saveResource(resourceBean: ResourceBean) {
        var saveString = gson.toJson(listOf(resourceBean))
        // 获取已保存的所有资源请求
        val resourceShareString = mmkv?.decodeString(cacheKey, "") ?: ""
        // With nothing stored yet, the bean is written as a one-entry array. Otherwise a record
        // with the same URL leaves the stored string untouched, and a stored string that fails to
        // parse is replaced by a list holding only the new bean.
        if (!TextUtils.isEmpty(resourceShareString)) {
            // 是否需要保存（尚未存在）
            val isShouldSave: Boolean
            // 参数类型
            val type = object : TypeToken<ArrayList<ResourceBean>>() {}.type
            val resourceRequestList = try {
                gson.fromJson<ArrayList<ResourceBean>>(resourceShareString, type)
            } catch (e: Exception) {
                ArrayList<ResourceBean>()
            }
            isShouldSave = !resourceRequestList.any { it.resourceUrl == resourceBean.resourceUrl }
            saveString = if (isShouldSave) {
                resourceRequestList.add(resourceBean)
                gson.toJson(resourceRequestList)
            } else {
                resourceShareString
            }
        }
        mmkv?.encode(cacheKey, saveString)
    }

    /**
     * 新增资源列表
     */
    fun saveResources(resourceBeanList: List<ResourceBean>) {
        var saveString = gson.toJson(resourceBeanList)
        // 获取已保存的所有资源请求
        val resourceShareString = mmkv?.decodeString(cacheKey, "")
        if (!TextUtils.isEmpty(resourceShareString)) {
            // 参数类型
            val type = object : TypeToken<ArrayList<ResourceBean>>() {}.type
            val resourceRequestList = try {
                gson.fromJson<ArrayList<ResourceBean>>(resourceShareString, type)
            } catch (e: Exception) {
                ArrayList<ResourceBean>()
            }
            // Keeps only input beans whose URL is not already stored and appends them in input
            // order; e.g. stored [a, b] and input [b, c] becomes [a, b, c].
            resourceBeanList
                .map { it.resourceUrl }
                .filterNot { resourceRequestList.map { it.resourceUrl }.contains(it) }
                .let { url ->
                    resourceBeanList.filter { it.resourceUrl in url }
                }.let { bean ->
                    resourceRequestList.addAll(bean)
                }
            // 新列表数据
            saveString = gson.toJson(resourceRequestList)
        }
        mmkv?.encode(cacheKey, saveString)
    }

    /**
     * 更新资源
     */
    fun updateResource(resourceBean: ResourceBean) {
        // 获取已保存的所有资源请求
        val resourceRequestList = getAllResourceRequestList()
        // The old record with the same URL is removed and the new one appended, so an updated
        // entry moves to the end of the list; an unknown URL is simply added.
        resourceRequestList.find { it.resourceUrl == resourceBean.resourceUrl }?.let {
            resourceRequestList.remove(it)
        }
        resourceRequestList.add(resourceBean)
        // 新列表数据
        val saveString = gson.toJson(resourceRequestList)
        mmkv?.encode(cacheKey, saveString)
    }
}
