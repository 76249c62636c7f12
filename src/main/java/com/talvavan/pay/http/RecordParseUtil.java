/*
 * Maps a record's generic attribute list onto its typed setters. The attributes object is expected
 * to hold a "list" array whose entries are objects with "key" and "value" members. Each recognised
 * key selects one setter, and unrecognised keys are ignored. When a key repeats, the later entry
 * overwrites the earlier one. The response callbacks call this after Gson has built the model, so
 * the typed fields are set only once it has run.
 */
package com.talvavan.pay.http;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talvavan.pay.model.RecordModel;

public class RecordParseUtil {
    // Copies the key/value pairs of the record's "list" attribute onto the matching model fields.
    public static void fillFromAttributes(RecordModel record) {
        // One try covers the whole walk. Any exception ends the method silently, such as a null
        // record, a "list" member that is not an array, an entry missing "key", or a non-numeric
        // timezone. Setters already applied are kept, and every later entry is skipped.
        try {
            JsonObject attributes = record.getAttributes();
            if (attributes != null) {
                // This is null when there is no "list" member, and the check below treats that
                // like an empty array.
                JsonArray listArray = attributes.getAsJsonArray("list");
                if (listArray != null && !listArray.isEmpty()) {
                    for (int i = 0; i < listArray.size(); i++) {
                        JsonElement jsonElement = listArray.get(i);
                        // Entries that are not JSON objects, such as bare strings or numbers, are
                        // skipped rather than ending the walk.
                        if (jsonElement.isJsonObject()) {
                            JsonObject jsonObject = (JsonObject) jsonElement;
                            // getAsString also accepts numbers and booleans, so
                            // {"key":"timezone","value":8} yields the string "8". A JSON null
                            // value or a nested object throws and ends the walk.
                            String key = jsonObject.get("key").getAsString();
                            String value = jsonObject.get("value").getAsString();
                            if ("name".equals(key)) {
                                record.setName(value);
                            } else if ("family_name".equals(key)) {
                                record.setFamilyName(value);
                            } else if ("given_name".equals(key)) {
                                record.setGivenName(value);
                            } else if ("gender".equals(key)) {
                                record.setGender(value);
                            } else if ("birthday".equals(key)) {
                                record.setBirthday(value);
                            } else if ("calendar_type".equals(key)) {
                                record.setCalendarType(value);
                            } else if ("timezone".equals(key)) {
                                // Timezone keys are the only ones converted to int.
                                // Integer.parseInt("8") sets 8 and "+8" also parses, but "8.5"
                                // throws NumberFormatException and stops the remaining entries.
                                record.setTimezone(Integer.parseInt(value));
                            } else if ("default_hour".equals(key)) {
                                record.setDefaultHour(value);
                            } else if ("relation".equals(key)) {
                                record.setRelation(value);
                            } else if ("male_name".equals(key)) {
                                // The male_/female_ group and the _a/_b group each fill two
                                // parallel sets of fields. Only the _a/_b sets also carry a gender
                                // and an app region id.
                                record.setMaleName(value);
                            } else if ("male_birthday".equals(key)) {
                                record.setMaleBirthday(value);
                            } else if ("male_calendar_type".equals(key)) {
                                record.setMaleCalendarType(value);
                            } else if ("male_default_hour".equals(key)) {
                                record.setMaleDefaultHour(value);
                            } else if ("male_timezone".equals(key)) {
                                record.setMaleTimezone(Integer.parseInt(value));
                            } else if ("female_name".equals(key)) {
                                record.setFemaleName(value);
                            } else if ("female_birthday".equals(key)) {
                                record.setFemaleBirthday(value);
                            } else if ("female_calendar_type".equals(key)) {
                                record.setFemaleCalendarType(value);
                            } else if ("female_default_hour".equals(key)) {
                                record.setFemaleDefaultHour(value);
                            } else if ("female_timezone".equals(key)) {
                                record.setFemaleTimezone(Integer.parseInt(value));
                            } else if ("name_a".equals(key)) {
                                record.setNameA(value);
                            } else if ("gender_a".equals(key)) {
                                record.setGenderA(value);
                            } else if ("birthday_a".equals(key)) {
                                record.setBirthdayA(value);
                            } else if ("calendar_type_a".equals(key)) {
                                record.setCalendar_typeA(value);
                            } else if ("default_hour_a".equals(key)) {
                                record.setDefault_hourA(value);
                            } else if ("timezone_a".equals(key)) {
                                record.setTimezoneA(Integer.parseInt(value));
                            } else if ("app_region_id_a".equals(key)) {
                                record.setAppRegionIdA(value);
                            } else if ("name_b".equals(key)) {
                                record.setNameB(value);
                            } else if ("gender_b".equals(key)) {
                                record.setGenderB(value);
                            } else if ("birthday_b".equals(key)) {
                                record.setBirthdayB(value);
                            } else if ("calendar_type_b".equals(key)) {
                                record.setCalendar_typeB(value);
                            } else if ("default_hour_b".equals(key)) {
                                record.setDefault_hourB(value);
                            } else if ("timezone_b".equals(key)) {
                                record.setTimezoneB(Integer.parseInt(value));
                            } else if ("app_region_id_b".equals(key)) {
                                record.setAppRegionIdB(value);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
