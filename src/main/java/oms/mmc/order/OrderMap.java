/*
 * Holds one order as a serializable map from string keys to typed values, with a put and a get
 * method for each value type. Getters look the key up and cast the value. On a missing key or a
 * value of another type they return the caller's default, or false, zero or null, and log the
 * mismatch through typeWarning instead of throwing. newInstance is the only caller of the private
 * constructor here. It seeds a random UUID order id, the given fingerprint and app id, and equal
 * create and update times. OrderProvider serializes the whole object into a blob and checks the
 * fingerprint through the named accessors.
 */
package oms.mmc.order;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.UUID;

import oms.mmc.util.L;

public class OrderMap implements Serializable {
	/**
	 * Fixed so that blobs already stored in mapdata still deserialize after the class is
	 * recompiled; changing it makes readOrderMap drop every stored order.
	 */
	private static final long serialVersionUID = 1228721016023266989L;

	/**
	 * Reserved keys written by newInstance and read by the named accessors at the end; renaming
	 * one makes maps stored earlier return null or 0 for it.
	 */
	public static final String ORDER_ID_KEY = "OrderMap_key_order_id";
	public static final String ORDER_FINGERPRINT_KEY = "OrderMap_key_order_fp";
	public static final String ORDER_APP_ID = "OrderMap_key_appid";
	public static final String ORDER_CREATE_TIME = "OrderMap_key_create_time";
	public static final String ORDER_UPDATE_TIME = "OrderMap_key_update_time";

	private OrderMap() {
	}

	/**
	 * Serializing the object writes every value, so a stored value that is not Serializable makes
	 * ObjectOutputStream throw and serializeOrderMap return null. A key mapped to null reads like
	 * a missing key.
	 */
	private HashMap<String, Object> mOrderMap = new HashMap<String, Object>();

	/**
	 * Create and update times come from one clock read, so a fresh map has equal times; each call
	 * gets a new random id.
	 */
	public static OrderMap newInstance(String orderFingerprint, String appId) {
		OrderMap om = new OrderMap();
		om.putString(ORDER_ID_KEY, UUID.randomUUID().toString());
		om.putString(ORDER_FINGERPRINT_KEY, orderFingerprint);
		om.putString(ORDER_APP_ID, appId);
		long ctime = System.currentTimeMillis();
		om.putLong(ORDER_CREATE_TIME, ctime);
		om.putLong(ORDER_UPDATE_TIME, ctime);
		return om;
	}

	/**
	 * A missing key or a non-Boolean value gives false.
	 */
	public boolean getBoolean(String key) {
		return getBoolean(key, false);
	}

	/**
	 * Array getters return the stored array itself, not a copy, so changes to it change the map;
	 * null covers both a missing key and a value of another type.
	 */
	public boolean[] getBooleanArray(String key) {
		Object o = mOrderMap.get(key);
		if (o == null) {
			return null;
		}
		try {
			return (boolean[]) o;
		} catch (ClassCastException localClassCastException) {
			typeWarning(key, o, "boolean[]", localClassCastException);
		}
		return null;
	}

	public byte getByte(String key) {
		// getByte(key, byte) always returns a non-null Byte, so the unboxing here yields 0 on a
		// missing key.
		return getByte(key, (byte) 0);
	}

	public byte[] getByteArray(String key) {
		Object o = mOrderMap.get(key);
		if (o == null) {
			return null;
		}
		try {
			return (byte[]) o;
		} catch (ClassCastException localClassCastException) {
			typeWarning(key, o, "byte[]", localClassCastException);
		}
		return null;
	}

	public char getChar(String key) {
		// The default is the NUL character, code 0.
		return getChar(key, (char) '\000');
	}

	public char[] getCharArray(String key) {
		Object o = mOrderMap.get(key);
		if (o == null) {
			return null;
		}
		try {
			return (char[]) o;
		} catch (ClassCastException localClassCastException) {
			typeWarning(key, o, "char[]", localClassCastException);
		}
		return null;
	}

	public CharSequence getCharSequence(String key) {
		Object o = mOrderMap.get(key);
		if (o == null) {
			return null;
		}
		try {
			return (CharSequence) o;
		} catch (ClassCastException localClassCastException) {
			typeWarning(key, o, "CharSequence", localClassCastException);
		}
		return null;
	}

	public CharSequence[] getCharSequenceArray(String key) {
		Object o = mOrderMap.get(key);
		if (o == null) {
			return null;
		}
		try {
			return (CharSequence[]) o;
		} catch (ClassCastException localClassCastException) {
			typeWarning(key, o, "CharSequence[]", localClassCastException);
		}
		return null;
	}

	public ArrayList<CharSequence> getCharSequenceArrayList(String key) {
		Object o = mOrderMap.get(key);
		if (o == null) {
			return null;
		}
		try {
			// Generic types are erased, so this cast checks only that the value is an ArrayList; a
			// wrong element type surfaces later as ClassCastException where an element is read.
			return (ArrayList<CharSequence>) o;
		} catch (ClassCastException localClassCastException) {
			typeWarning(key, o, "ArrayList<CharSequence>",
					localClassCastException);
		}
		return null;
	}

	public double getDouble(String key) {
		return getDouble(key, 0.0D);
	}

	public double[] getDoubleArray(String key) {
		Object o = mOrderMap.get(key);
		if (o == null) {
			return null;
		}
		try {
			return (double[]) o;
		} catch (ClassCastException localClassCastException) {
			typeWarning(key, o, "double[]", localClassCastException);
		}
		return null;
	}

	public float getFloat(String key) {
		return getFloat(key, 0.0F);
	}

	public float[] getFloatArray(String key) {
		Object o = mOrderMap.get(key);
		if (o == null) {
			return null;
		}
		try {
			return (float[]) o;
		} catch (ClassCastException localClassCastException) {
			typeWarning(key, o, "float[]", localClassCastException);
		}
		return null;
	}

	public int getInt(String key) {
		return getInt(key, 0);
	}

	public int[] getIntArray(String key) {
		Object o = mOrderMap.get(key);
		if (o == null) {
			return null;
		}
		try {
			return (int[]) o;
		} catch (ClassCastException localClassCastException) {
			typeWarning(key, o, "int[]", localClassCastException);
		}
		return null;
	}

	public ArrayList<Integer> getIntegerArrayList(String key) {
		Object o = mOrderMap.get(key);
		if (o == null) {
			return null;
		}
		try {
			return (ArrayList<Integer>) o;
		} catch (ClassCastException localClassCastException) {
			typeWarning(key, o, "ArrayList<Integer>", localClassCastException);
		}
		return null;
	}

	public long getLong(String key) {
		return getLong(key, 0L);
	}

	public long[] getLongArray(String key) {
		Object o = mOrderMap.get(key);
		if (o == null) {
			return null;
		}
		try {
			return (long[]) o;
		} catch (ClassCastException localClassCastException) {
			typeWarning(key, o, "long[]", localClassCastException);
		}
		return null;
	}

	public Serializable getSerializable(String key) {
		Object o = mOrderMap.get(key);
		if (o == null) {
			return null;
		}
		try {
			// Boxed primitives, Strings and arrays all pass this cast, so this also returns values
			// stored by the other put methods.
			return (Serializable) o;
		} catch (ClassCastException localClassCastException) {
			typeWarning(key, o, "Serializable", localClassCastException);
		}
		return null;
	}

	public short getShort(String key) {
		return getShort(key, (short) 0);
	}

	public short[] getShortArray(String key) {
		Object o = mOrderMap.get(key);
		if (o == null) {
			return null;
		}
		try {
			return (short[]) o;
		} catch (ClassCastException localClassCastException) {
			typeWarning(key, o, "short[]", localClassCastException);
		}
		return null;
	}

	public String getString(String key) {
		Object o = mOrderMap.get(key);
		if (o == null) {
			return null;
		}
		try {
			// Only a String passes; a CharSequence stored by putCharSequence that is not a String
			// is logged and gives null.
			return (String) o;
		} catch (ClassCastException localClassCastException) {
			typeWarning(key, o, "String", localClassCastException);
		}
		return null;
	}

	public String[] getStringArray(String key) {
		Object o = mOrderMap.get(key);
		if (o == null) {
			return null;
		}
		try {
			return (String[]) o;
		} catch (ClassCastException localClassCastException) {
			typeWarning(key, o, "String[]", localClassCastException);
		}
		return null;
	}

	public ArrayList<String> getStringArrayList(String key) {
		Object o = mOrderMap.get(key);
		if (o == null) {
			return null;
		}
		try {
			return (ArrayList<String>) o;
		} catch (ClassCastException localClassCastException) {
			typeWarning(key, o, "ArrayList<String>", localClassCastException);
		}
		return null;
	}

	/**
	 * The returned set is a live view of the map: removing a key from it removes the entry.
	 */
	public Set<String> keySet() {
		return this.mOrderMap.keySet();
	}

	/**
	 * Primitives are boxed on put and unboxed by the matching getter; putInt then getLong on the
	 * same key is a type mismatch and returns 0.
	 */
	public void putBoolean(String key, boolean value) {
		this.mOrderMap.put(key, Boolean.valueOf(value));
	}

	public void putBooleanArray(String key, boolean[] value) {
		// Arrays and lists are stored by reference, so later changes by the caller show in the map
		// and in any later serialization.
		this.mOrderMap.put(key, value);
	}

	public void putByte(String key, byte value) {
		this.mOrderMap.put(key, Byte.valueOf(value));
	}

	public void putByteArray(String key, byte[] value) {
		this.mOrderMap.put(key, value);
	}

	public void putChar(String key, char value) {
		this.mOrderMap.put(key, Character.valueOf(value));
	}

	public void putCharArray(String key, char[] value) {
		this.mOrderMap.put(key, value);
	}

	public void putCharSequence(String key, CharSequence value) {
		this.mOrderMap.put(key, value);
	}

	public void putCharSequenceArray(String key, CharSequence[] value) {
		this.mOrderMap.put(key, value);
	}

	public void putCharSequenceArrayList(String key,
			ArrayList<CharSequence> value) {
		this.mOrderMap.put(key, value);
	}

	public void putDouble(String key, double value) {
		this.mOrderMap.put(key, Double.valueOf(value));
	}

	public void putDoubleArray(String key, double[] value) {
		this.mOrderMap.put(key, value);
	}

	public void putFloat(String key, float value) {
		this.mOrderMap.put(key, Float.valueOf(value));
	}

	public void putFloatArray(String key, float[] value) {
		this.mOrderMap.put(key, value);
	}

	public void putInt(String key, int value) {
		this.mOrderMap.put(key, Integer.valueOf(value));
	}

	public void putIntArray(String key, int[] value) {
		this.mOrderMap.put(key, value);
	}

	public void putIntegerArrayList(String key, ArrayList<Integer> value) {
		this.mOrderMap.put(key, value);
	}

	public void putLong(String key, long value) {
		this.mOrderMap.put(key, Long.valueOf(value));
	}

	public void putLongArray(String key, long[] value) {
		this.mOrderMap.put(key, value);
	}

	public void putSerializable(String key, Serializable value) {
		this.mOrderMap.put(key, value);
	}

	public void putShort(String key, short value) {
		this.mOrderMap.put(key, Short.valueOf(value));
	}

	public void putShortArray(String key, short[] value) {
		this.mOrderMap.put(key, value);
	}

	public void putString(String key, String value) {
		// Replaces any earlier value of any type under the key; putting null makes the getters
		// return their defaults.
		this.mOrderMap.put(key, value);
	}

	public void putStringArray(String key, String[] value) {
		this.mOrderMap.put(key, value);
	}

	public void putStringArrayList(String key, ArrayList<String> value) {
		this.mOrderMap.put(key, value);
	}

	/**
	 * Counts every key, including the reserved ones set by newInstance, so a fresh map has size 5.
	 */
	public int size() {
		return this.mOrderMap.size();
	}

	@Override
	public String toString() {
		// Prints every entry; array values appear as type and hash code, not their contents.
		return "OrderMap [mOrderMap=" + this.mOrderMap.toString() + "]";
	}

	/**
	 * The two-argument getters are the base of the one-argument ones above; on a mismatch the log
	 * names the expected type and the default returned.
	 */
	public boolean getBoolean(String key, boolean defaultValue) {
		Object o = this.mOrderMap.get(key);
		if (o == null) {
			return defaultValue;
		}
		try {
			return ((Boolean) o).booleanValue();
		} catch (ClassCastException localClassCastException) {
			typeWarning(key, o, "Boolean", Boolean.valueOf(defaultValue),
					localClassCastException);
		}
		return defaultValue;
	}

	/**
	 * Declared to return Byte, yet never null, because both the missing-key path and the mismatch
	 * path box defaultValue.
	 */
	public Byte getByte(String key, byte defaultValue) {
		Object o = this.mOrderMap.get(key);
		if (o == null) {
			return Byte.valueOf(defaultValue);
		}
		try {
			return (Byte) o;
		} catch (ClassCastException localClassCastException) {
			typeWarning(key, o, "Byte", Byte.valueOf(defaultValue),
					localClassCastException);
		}
		return Byte.valueOf(defaultValue);
	}

	public char getChar(String key, char defaultValue) {
		Object o = this.mOrderMap.get(key);
		if (o == null) {
			return defaultValue;
		}
		try {
			return ((Character) o).charValue();
		} catch (ClassCastException localClassCastException) {
			typeWarning(key, o, "Character",
					Character.valueOf(defaultValue), localClassCastException);
		}
		return defaultValue;
	}

	public double getDouble(String key, double defaultValue) {
		Object o = this.mOrderMap.get(key);
		if (o == null) {
			return defaultValue;
		}
		try {
			return ((Double) o).doubleValue();
		} catch (ClassCastException localClassCastException) {
			typeWarning(key, o, "Double", Double.valueOf(defaultValue),
					localClassCastException);
		}
		return defaultValue;
	}

	public float getFloat(String key, float defaultValue) {
		Object o = this.mOrderMap.get(key);
		if (o == null) {
			return defaultValue;
		}
		try {
			return ((Float) o).floatValue();
		} catch (ClassCastException localClassCastException) {
			typeWarning(key, o, "Float", Float.valueOf(defaultValue),
					localClassCastException);
		}
		return defaultValue;
	}

	public int getInt(String key, int defaultValue) {
		Object o = this.mOrderMap.get(key);
		if (o == null) {
			return defaultValue;
		}
		try {
			return ((Integer) o).intValue();
		} catch (ClassCastException localClassCastException) {
			typeWarning(key, o, "Integer", Integer.valueOf(defaultValue),
					localClassCastException);
		}
		return defaultValue;
	}

	public long getLong(String key, long defaultValue) {
		Object o = this.mOrderMap.get(key);
		if (o == null) {
			return defaultValue;
		}
		try {
			return ((Long) o).longValue();
		} catch (ClassCastException localClassCastException) {
			typeWarning(key, o, "Long", Long.valueOf(defaultValue),
					localClassCastException);
		}
		return defaultValue;
	}

	public short getShort(String key, short defaultValue) {
		Object o = this.mOrderMap.get(key);
		if (o == null) {
			return defaultValue;
		}
		try {
			return ((Short) o).shortValue();
		} catch (ClassCastException localClassCastException) {
			typeWarning(key, o, "Short", Short.valueOf(defaultValue),
					localClassCastException);
		}
		return defaultValue;
	}

	/**
	 * Returns defaultValue both when the key is absent and when it maps to a value that is not a
	 * CharSequence.
	 */
	public CharSequence getCharSequence(String key, CharSequence defaultValue) {
		Object o = this.mOrderMap.get(key);
		if (o == null) {
			return defaultValue;
		}
		try {
			return (CharSequence) o;
		} catch (ClassCastException localClassCastException) {
			typeWarning(key, o, "CharSequence", localClassCastException);
		}
		return defaultValue;
	}

	public String getString(String key, String defaultValue) {
		Object o = this.mOrderMap.get(key);
		if (o == null) {
			return defaultValue;
		}
		try {
			return (String) o;
		} catch (ClassCastException localClassCastException) {
			typeWarning(key, o, "String", localClassCastException);
		}
		return defaultValue;
	}

	/**
	 * value is never null here, because every caller returns before the cast when the lookup gives
	 * null; the first log line carries the value's runtime class, the second the exception.
	 */
	private void typeWarning(String key, Object value, String className,
			Object defaultValue, ClassCastException e) {
		L.warn("Key " + key + " expected " + className + " but value was a "
				+ value.getClass().getName() + ".  The default value "
				+ defaultValue + " was returned.");
		L.warnWithException("Attempt to cast generated internal exception:", e);
	}

	/**
	 * Used by getters with no typed default; the log shows the text <null> as the default.
	 */
	private void typeWarning(String key, Object value, String className,
			ClassCastException e) {
		typeWarning(key, value, className, "<null>", e);
	}

	/**
	 * Null only if the reserved key was removed, set to null or overwritten with a non-String,
	 * since newInstance always sets it.
	 */
	public String getOrderId() {
		return getString(ORDER_ID_KEY);
	}

	public String getFingerPrint() {
		return getString(ORDER_FINGERPRINT_KEY);
	}

	public String getAppId() {
		return getString(ORDER_APP_ID);
	}

	/**
	 * Gives 0 when the key is absent or holds something other than a Long.
	 */
	public long getCreateTime() {
		return getLong(ORDER_CREATE_TIME);
	}

	/**
	 * newInstance sets this equal to the create time; nothing in this class changes it later.
	 */
	public long getUpdateTime() {
		return getLong(ORDER_UPDATE_TIME);
	}
}
