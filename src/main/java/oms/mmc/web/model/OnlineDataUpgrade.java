/*
 * Moves data from the old person and record tables into new_online during a database upgrade.
 * loadPersons and loadRecords read every row, and readRecord accepts a record only when its blob
 * checksum matches the stored one, its parsed id matches the row id, and every person id it lists
 * can be loaded. migrateOldData turns each person's non-empty online order entries into userType 0
 * models. It turns each record that has both a man and a woman plus a hehun order into a userType
 * 1 model. It inserts them all through OnlineDbManager.insertAll, and drops the old tables only
 * when no record was skipped.
 */
package oms.mmc.web.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.user.PersonMap;
import oms.mmc.user.RecordMap;
import oms.mmc.user.UsersProvider;
import oms.mmc.util.Util;

public class OnlineDataUpgrade
{
	/**
	 * Returns every record row that readRecord accepts, in cursor order; rejected rows are left
	 * out, and an empty table gives an empty list.
	 */
	public static List<RecordMap> loadRecords(SQLiteDatabase db)
	{
		List<RecordMap> records = new ArrayList<RecordMap>();
		Cursor c = db.query("record", null, null, null, null, null, null);
		if (c.moveToFirst())
		{
			while (!c.isAfterLast())
			{
				RecordMap map = readRecord(db, c);
				if (map != null)
				{
					records.add(map);
				}
				c.moveToNext();
			}
		}
		c.close();
		return records;
	}

	/**
	 * Returns the first person row whose person_id matches, parsed by UsersProvider.parseCursor,
	 * or null when none matches; the cursor is closed on both paths.
	 */
	private static PersonMap loadPersonById(SQLiteDatabase db, String persionId)
	{
		Cursor c = db.query(
				"person",
				null,
				"person_id=?",
				new String[] { persionId },
				null, null, null);
		if (c.moveToFirst())
		{
			PersonMap map = UsersProvider.parseCursor(c);
			c.close();
			return map;
		} else
		{
			c.close();
			return null;
		}
	}

	/**
	 * Unlike loadRecords, no check is applied beyond parseCursor returning non-null, so each
	 * non-null parsed row is kept.
	 */
	public static List<PersonMap> loadPersons(SQLiteDatabase db)
	{
		List<PersonMap> persons = new ArrayList<PersonMap>();
		Cursor c = db.query("person", null, null, null, null, null, null);
		if (c.moveToFirst())
		{
			while (!c.isAfterLast())
			{
				PersonMap map = UsersProvider.parseCursor(c);
				if (map != null)
				{
					persons.add(map);
				}
				c.moveToNext();
			}
		}
		c.close();
		return persons;
	}

	public static RecordMap readRecord(SQLiteDatabase db, Cursor c)
	{
		// Columns are read by position: 1 holds the record id, 4 the serialized record and 5 its
		// stored checksum, so this depends on the old table's column order.
		String rid = c.getString(1);
		byte[] record_byte = c.getBlob(4);
		String md5 = c.getString(5);
		String newMd5 = UsersProvider.computeCrc(record_byte);
		// Both checksums must be non-empty and equal; a missing stored value or an empty computed
		// one rejects the row just like a mismatch.
		if (!Util.isEmpty(newMd5) && !Util.isEmpty(md5) && newMd5.equals(md5))
		{
			RecordMap record = new RecordMap();
			record.setData(record_byte);
			// The id parsed from the blob must equal the row's id column, or the row is rejected.
			if (!rid.equals(record.getRecordId()))
			{
				return null;
			}
			List<String> personIDs = record.getPersonIDs();
			List<PersonMap> persons = new ArrayList<PersonMap>();
			// All-or-nothing: one person id with no person row rejects the whole record, so a
			// record listing ids a and b where only a exists returns null.
			for (String pid : personIDs)
			{
				PersonMap person = loadPersonById(db, pid);
				if (person != null)
				{
					persons.add(person);
				} else
				{
					return null;
				}
			}
			record.addPersons(persons);
			return record;
		} else
		{
			return null;
		}
	}

	/*
	 * 老的数据结构
	 */
	public static void migrateOldData(SQLiteDatabase db)
	{
		// import person data
		List<PersonMap> persons = loadPersons(db);
		// Phase one: each person yields zero or more userType 0 models, one per non-empty online
		// order key.
		List<UserModel> user_models = new ArrayList<UserModel>();
		for (PersonMap person : persons)
		{
			// This model only carries the shared person fields; it is never added itself, only
			// copied into each per-order model below.
			UserModel model = new UserModel();
			model.setUserType(0);
			model.setName(person.getName());
			model.setGender(person.getGender());
			// getDateTime() is divided by 1000 with integer division, e.g. 1500999 becomes 1500.
			model.setBirthday(person.getDateTime() / 1000);
			model.setIsUnHour(person.getBoolean("isWeiZhi") ? 1 : 0);

			String bazi_jinpi = person.getString("ONLINE_BAZI_JINPI ", null);
			String qiuzhi_baodian = person.getString("ONLINE_QIUZHI_BAODIAN", null);
			String zhuanshu_shufa = person.getString("ONLINE_ZHUANSHI_SHU", null);
			String xingming_mingyun = person.getString("ONLINE_XINGMING_MINGYUN", null);
			String yinyuan_jueze = person.getString("ONLINE_YINYUAN_CESHI", null);
			String weilai_hunyin = person.getString("ONLINE_WEILAI_HUNYIN", null);
			String shinian_dayun = person.getString("ONLINE_SHINIAN_DAYUN", null);
			String liunian_yifushuo = person.getString("ONLINE_LIUNIAN", null);
			String jiuxing_fenxi = person.getString("ONLINE_JIUXING", null);
			String xingdong_baobei = person.getString("ONLINE_XINGDONG_BAOBEI", null);

			// Each order key maps to a fixed calravioName; a person with three non-empty keys
			// yields three rows that differ only in orderId and calravioName.
			if (!TextUtils.isEmpty(bazi_jinpi))
			{
				UserModel bazi_jinpi_model = new UserModel(model.getUserType(), model.getName(), model.getBirthday(), model.getGender(), model.getIsUnHour());
				bazi_jinpi_model.setOrderId(bazi_jinpi);
				// The trailing space is part of the stored calravioName and must match whatever
				// later queries by this name.
				bazi_jinpi_model.setCalravioName("bazijingpi_default ");
				user_models.add(bazi_jinpi_model);
			}

			if (!TextUtils.isEmpty(qiuzhi_baodian))
			{
				UserModel qiuzhi_baodian_model = new UserModel(model.getUserType(), model.getName(), model.getBirthday(), model.getGender(), model.getIsUnHour());
				qiuzhi_baodian_model.setOrderId(qiuzhi_baodian);
				qiuzhi_baodian_model.setCalravioName("zeye_default");
				user_models.add(qiuzhi_baodian_model);
			}

			if (!TextUtils.isEmpty(zhuanshu_shufa))
			{
				UserModel zhuanshu_shufa_model = new UserModel(model.getUserType(), model.getName(), model.getBirthday(), model.getGender(), model.getIsUnHour());
				zhuanshu_shufa_model.setOrderId(zhuanshu_shufa);
				zhuanshu_shufa_model.setCalravioName("lunhuishu_default");
				user_models.add(zhuanshu_shufa_model);
			}

			if (!TextUtils.isEmpty(xingming_mingyun))
			{
				UserModel xingming_mingyun_model = new UserModel(model.getUserType(), model.getName(), model.getBirthday(), model.getGender(), model.getIsUnHour());
				xingming_mingyun_model.setOrderId(xingming_mingyun);
				xingming_mingyun_model.setCalravioName("xiangpi_default");
				user_models.add(xingming_mingyun_model);
			}

			if (!TextUtils.isEmpty(yinyuan_jueze))
			{
				UserModel yinyuan_jueze_model = new UserModel(model.getUserType(), model.getName(), model.getBirthday(), model.getGender(), model.getIsUnHour());
				yinyuan_jueze_model.setOrderId(yinyuan_jueze);
				yinyuan_jueze_model.setCalravioName("ganqingyunshi_default");
				user_models.add(yinyuan_jueze_model);
			}

			if (!TextUtils.isEmpty(weilai_hunyin))
			{
				UserModel weilai_hunyin_model = new UserModel(model.getUserType(), model.getName(), model.getBirthday(), model.getGender(), model.getIsUnHour());
				weilai_hunyin_model.setOrderId(weilai_hunyin);
				weilai_hunyin_model.setCalravioName("toushihunyin_default");
				user_models.add(weilai_hunyin_model);
			}

			if (!TextUtils.isEmpty(shinian_dayun))
			{
				UserModel shinian_dayun_model = new UserModel(model.getUserType(), model.getName(), model.getBirthday(), model.getGender(), model.getIsUnHour());
				shinian_dayun_model.setOrderId(shinian_dayun);
				shinian_dayun_model.setCalravioName("baziyunshi_default");
				user_models.add(shinian_dayun_model);
			}

			if (!TextUtils.isEmpty(liunian_yifushuo))
			{
				UserModel liunian_yifushuo_model = new UserModel(model.getUserType(), model.getName(), model.getBirthday(), model.getGender(), model.getIsUnHour());
				liunian_yifushuo_model.setOrderId(liunian_yifushuo);
				liunian_yifushuo_model.setCalravioName("liunian_default");
				user_models.add(liunian_yifushuo_model);
			}

			if (!TextUtils.isEmpty(jiuxing_fenxi))
			{
				UserModel jiuxing_fenxi_model = new UserModel(model.getUserType(), model.getName(), model.getBirthday(), model.getGender(), model.getIsUnHour());
				jiuxing_fenxi_model.setOrderId(jiuxing_fenxi);
				jiuxing_fenxi_model.setCalravioName("jiuxing_default");
				user_models.add(jiuxing_fenxi_model);
			}

			if (!TextUtils.isEmpty(xingdong_baobei))
			{
				UserModel xingdong_baobei_model = new UserModel(model.getUserType(), model.getName(), model.getBirthday(), model.getGender(), model.getIsUnHour());
				xingdong_baobei_model.setOrderId(xingdong_baobei);
				xingdong_baobei_model.setCalravioName("xindongbaobei_default");
				user_models.add(xingdong_baobei_model);
			}

		}

		// import record data
		List<RecordMap> records = loadRecords(db);
		// Phase two: records rejected by readRecord are already absent from this list, so they do
		// not set skipped.
		boolean skipped = false;
		for (RecordMap record : records)
		{
			List<PersonMap> rps = record.getPersons();
			PersonMap man = null;
			PersonMap woman = null;
			// Gender 0 is taken as the woman and any other value as the man; if two persons fall
			// on the same side, the later one in the list wins.
			for (PersonMap person : rps)
			{
				if (person.getGender() == 0)
				{// woman
					woman = person;
				} else
				{// man
					man = person;
				}
			}
			if (man != null && woman != null)
			{
				UserModel model = new UserModel();
				model.setUserType(1);
				model.setMaleName(man.getName());
				model.setFemaleName(woman.getName());
				model.setMaleBirthday(man.getDateTime() / 1000);
				model.setFemaleBirthday(woman.getDateTime() / 1000);

				int man_weizhi = man.getBoolean("isWeiZhi") ? 1 : 0;
				int woman_weizhi = woman.getBoolean("isWeiZhi") ? 1 : 0;
				model.setMaleIsUnHour(man_weizhi);
				model.setFemaleIsUnHour(woman_weizhi);

				// A matched pair without a non-empty ONLINE_BZAI_HEHUN value adds no row but does
				// not count as skipped either.
				String bazi_hehun = record.getString("ONLINE_BZAI_HEHUN", null);
				if (!TextUtils.isEmpty(bazi_hehun))
				{
					model.setOrderId(bazi_hehun);
					model.setCalravioName("hehun_default");
					user_models.add(model);
				}
			} else
			{// 数据错误
				// A record without a matched man and woman is skipped and the old tables are kept;
				// the rows already built and those from the remaining records are still inserted.
				skipped = true;
			}
		}

		// insertAll skips any orderId already present in new_online, so running the migration
		// again does not duplicate rows.
		OnlineDbManager.insertAll(db, user_models);
		// When a record was skipped, all three old tables, including ordermap, stay in the
		// database with their data.
		if (!skipped)
		{
			OnlineDbManager.dropTables(db, "ordermap",
					"record", "person");
		}
	}
}
