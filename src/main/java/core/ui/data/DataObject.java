/*
 * Stores named values in insertion order and hands each one back wrapped in Value, which converts
 * it when asked. Numbers and booleans pass straight through, and anything else is parsed from its
 * string form.
 */
package core.ui.data;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named values, read back through Value in the type the caller needs.
 */
public class DataObject
{
    private final Map<String, Object> values = new LinkedHashMap<>();

    public DataObject put(String name, Object value)
    {
        values.put(name, value);
        return this;
    }

    public Value get(String name)
    {
        // A missing name still yields a Value, wrapping null. asBoolean then gives false, while
        // asInt and asDouble throw NumberFormatException on the text "null".
        return new Value(values.get(name));
    }

    /**
     * True when every one of the names holds a value.
     */
    public boolean has(String[] names)
    {
        // Checks keys, not contents, so a name put with null still counts as present. An empty
        // array gives true.
        for (String name : names)
            if (!values.containsKey(name))
                return false;
        return true;
    }

    public static class Value
    {
        private final Object value;

        Value(Object value)
        {
            this.value = value;
        }

        @Override
        public String toString()
        {
            return String.valueOf(value);
        }

        public boolean asBoolean()
        {
            return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(toString());
        }

        public int asInt()
        {
            return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(toString());
        }

        public double asDouble()
        {
            return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(toString());
        }

        public Object asObject()
        {
            return value;
        }
    }
}
