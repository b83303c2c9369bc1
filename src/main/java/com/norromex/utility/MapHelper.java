/*
 * Reads and writes typed values in a loosely typed map, such as one parsed from JSON. getObject is
 * the lookup behind every getter, and it returns a value only if it is an instance of the
 * requested class. A missing key and a value of the wrong type both give null, or the caller's
 * default. Dates are stored as seconds since the epoch in both directions.
 */
package com.norromex.utility;

import android.util.Log;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class MapHelper
{	
	
	public static Object getObject(Map json, String key, Class t)
	{
		Object o = json.get(key);
		if (t == Date.class && o != null)
		{
			// dates are stored as seconds since the epoch
			Date d = new Date();
			// For example, 1.5 becomes 1500 ms; a non-numeric value throws NumberFormatException.
			d.setTime((long)(Double.parseDouble(o.toString()) * 1000));
			return d;
		}
		else if (o != null)
		{
			if (t.isInstance(o))
				return o;
			else
				return null;
		}
		else
		{
			return null;	
		}
	}
	
	public static String getString(Map json, String key)
	{
		return (String)getObject(json, key, String.class);
	}
	
	public static int getInt(Map json, String key, int defaultInt)
	{
		// A Long or Double under the key is not an Integer, so it yields the default.
		Integer i = (Integer)getObject(json, key, Integer.class);
		if (i != null)
			return i;
		return defaultInt;
	}
	
	public static boolean getBoolean(Map json, String key, boolean defaultBool)
	{
		Boolean b = (Boolean)getObject(json, key, Boolean.class);
		if (b != null)
			return b;
		return defaultBool;
	}
	
	static public void putValue(Map json, String key, Object value)
	{
		// Null values are skipped, so any existing entry for the key stays unchanged.
		if (value != null)
		{
			if (value instanceof Date)
				json.put(key, ((Date)value).getTime() / (double)1000);
			else if (value instanceof Integer || value instanceof Double || value instanceof Float
					||value instanceof Boolean || value instanceof String || value instanceof Map || value instanceof List)
			{
				json.put(key, value);
			}
			else
				Log.i("ERROR!!!", "EncodeHelper encode(): invalid type");
		}
	}
	
	public static List getList(Map json, String key)
	{
		return (List) getObject(json, key, List.class);
	}
	
	public static Map getMap(Map json, String key)
	{
		return (Map) getObject(json, key, Map.class);
	}
}
