/*
 * Keeps the locally stored contacts and their orders in step with RecordModel data, and remembers
 * which contact is current. Incoming records are converted to ContactWrapper objects, and that
 * conversion also replaces the contact's stored orders. The contacts are then saved through the
 * contact controller, and reads go back through the same controller. The current contact id is
 * kept in the default MMKV store under the defaultPersonId key. One shared instance, created
 * lazily on first access, holds both database controllers.
 */
package com.velviria.ziweibazicommon.contact

import android.content.Context
import android.text.TextUtils
import com.talvavan.pay.model.RecordModel
import com.talvavan.pay.model.ResultModel
import com.talvavan.pay.model.ServiceModel
import com.velviria.fengshui.lib_base.FslpBaseApplication
import com.velviria.talvavan.plugin.talvavan_database.control.iml.ContactDbCotroller
import com.velviria.talvavan.plugin.talvavan_database.control.iml.OrderDbCotroller
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper
import com.tencent.mmkv.MMKV
import oms.mmc.fortunetelling.independent.ziwei.ext.genderName
import oms.mmc.fortunetelling.independent.ziwei.ext.isMale

class ContactManager private constructor() {

	fun saveContact(recordModel: RecordModel) {
		// Conversion rewrites this contact's orders in the order store before the contact itself
		// is saved.
		val contactWrapper: ContactWrapper = toContactWrapper(recordModel)
		contactDb?.saveContact(contactWrapper)

	}

	fun saveContacts(recordModels: ResultModel<RecordModel>) {
		// A null or empty list saves nothing and leaves both stores untouched.
		if (recordModels.list != null && recordModels.list.isNotEmpty()) {
			for (recordModel in recordModels.list) {
				val contactWrapper: ContactWrapper = toContactWrapper(recordModel)
				contactDb?.saveContact(contactWrapper)
			}
		}
	}

	val contacts: List<ContactWrapper>
		get() = contactDb?.allContacts ?: ArrayList()

	fun getContactById(id: String?): ContactWrapper? {
		return contactDb?.getContactWithOrders(id)
	}

	/**
	 * With queryService true the contact is loaded together with its orders; otherwise only the
	 * contact is loaded. An id that was never stored reads as empty and gives null without
	 * touching the database.
	 */
	fun getCurrentContact(queryService: Boolean): ContactWrapper? {
		val currentRecordId: String = this.currentRecordId
		if (TextUtils.isEmpty(currentRecordId)) {
			return null
		}
		return if (queryService) {
			contactDb?.getContactWithOrders(currentRecordId)
		} else {
			contactDb?.getContactWrapper(currentRecordId)
		}
	}

	/**
	 * Reads "" when nothing has been stored. After resetCurrentRecordId it holds the key string
	 * itself, which is the same value as exampleContact's contactId.
	 */
	val currentRecordId: String
		get() = MMKV.defaultMMKV().decodeString(defaultPersonId, "") ?: ""

	/**
	 * Built fresh on each read and never saved by this class; isExample sets it apart from
	 * converted records, which always get false.
	 */
	val exampleContact: ContactWrapper
		get() {
			val example = ContactWrapper()
			example.contactId = (defaultPersonId)
			example.calendarType = ("lunar")
			example.isExample = (true)
			example.name = ("李四")
			example.birthday = ("19890725000000")
			example.appId = ("1003")
			return example
		}

	fun clearAll() {
		contactDb?.deleteAll()
	}

	fun deleteContact(recordId: String) {
		contactDb?.deleteByContactId(recordId)
	}

	fun reset() {
	}

	fun resetCurrentRecordId() {
		saveCurrentRecordId(defaultPersonId)
	}

	fun saveCurrentRecordId(recordId: String?) {
		MMKV.defaultMMKV().encode(defaultPersonId, recordId)
	}

	fun isDefaultContact(recordId: String): Boolean {
		return defaultPersonId == recordId
	}

	/**
	 * A record without an id is compared by name, birthday, calendar type and gender name against
	 * each stored contact. On the first hit it takes that contact's id and orders, and it is
	 * changed in place. Example: a record with an empty id whose fields equal those of stored
	 * contact "c1" leaves with id "c1". A record that has an id is only checked for presence.
	 */
	fun matchContact(recordModel: RecordModel): Boolean {
		if (TextUtils.isEmpty(recordModel.id)) {
			val contacts: List<ContactWrapper> = this.contacts
			var matched = false
			for (contact in contacts) {
				if ((contact.name == recordModel.name && contact.birthday == recordModel.birthday && contact.calendarType == recordModel.calendarType
							&& genderName(contact.gender) == recordModel.gender)
				) {
					recordModel.id = contact.contactId
					matched = true
					attachServices(contact, recordModel)
					break
				}
			}
			return matched
		}
		return containsContact(recordModel.id)
	}

	fun containsContact(id: String): Boolean {
		val contacts: List<ContactWrapper> = this.contacts
		val idList = ArrayList<String>()
		for (contact in contacts) {
			idList.add(contact.contactId)
		}
		return idList.contains(id)
	}

	/**
	 * Leaves recordModel.services as it was when the contact has no orders.
	 */
	private fun attachServices(contact: ContactWrapper, recordModel: RecordModel) {
		if (contact.orders != null && contact.orders.isNotEmpty()) {
			val serviceModels: MutableList<ServiceModel> = ArrayList()
			for (orderWrapper in contact.orders) {
				val serviceModel = ServiceModel()
				serviceModel.orderId = orderWrapper.orderId
				serviceModel.name = orderWrapper.service
				serviceModels.add(serviceModel)
			}
			val model = ResultModel<ServiceModel>()
			model.list = serviceModels
			recordModel.services = model
		}
	}

	private fun toContactWrapper(recordModel: RecordModel): ContactWrapper {
		val contactWrapper = ContactWrapper()
		contactWrapper.contactId = recordModel.id
		contactWrapper.calendarType = recordModel.calendarType
		contactWrapper.setDefaultHour(recordModel.defaultHour)
		contactWrapper.gender = recordModel.gender.isMale()
		contactWrapper.isExample = (false)
		contactWrapper.name = recordModel.name
		contactWrapper.birthday = recordModel.birthday
		contactWrapper.timeZone = (recordModel.timezone)
		contactWrapper.appId = "1003"


		// Runs before the null check, so a record without services loses any orders stored for its
		// id.
		orderDb?.deleteByContactId(recordModel.id)
		if (recordModel.services != null) { //有订单数据
			val list = recordModel.services.list
			if (list.isNotEmpty()) {
				val orders: MutableList<OrderWrapper> = ArrayList()
				for (orderRecordModel in recordModel.services.list) {
					val order = OrderWrapper()
					order.contactId = contactWrapper.contactId
					order.orderId = orderRecordModel.orderId
					order.appId = contactWrapper.appId
					order.service = orderRecordModel.name
					order.extendInfo = orderRecordModel.params.toString()
					orders.add(order)
				}
				orderDb?.saveOrders(orders)
				contactWrapper.orders = orders
			}
		}
		return contactWrapper
	}

	/**
	 * Both controllers are taken once in init from the application context. While a controller is
	 * null, every call on it does nothing, and contacts then reads as an empty list.
	 */
	private val orderDb: OrderDbCotroller?
	private val contactDb: ContactDbCotroller?
	private val defaultPersonId = "default_person_id"

	init {
		val context: Context = FslpBaseApplication.appContext
		contactDb = ContactDbCotroller.getInstance(context)
		orderDb = OrderDbCotroller.getInstance(context)
	}

	companion object {
		@JvmStatic
		val instance: ContactManager
			get() = obtainInstance()

		fun obtainInstance(): ContactManager {
			return instanceLazy.value
		}

		private val instanceLazy: Lazy<ContactManager> = lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { createInstance() }

		private fun  createInstance(): ContactManager {
			return ContactManager()
		}
	}
}
