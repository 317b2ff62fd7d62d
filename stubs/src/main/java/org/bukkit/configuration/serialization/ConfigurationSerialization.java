/* Stand-in for the Bukkit API: the registry of ConfigurationSerializable classes by alias. A saved object is
   a map whose "==" key names its alias; loading turns such maps back into objects, innermost first. */
package org.bukkit.configuration.serialization;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;

/**
 * Registers ConfigurationSerializable classes by alias and turns objects into plain YAML maps and
 * back. Bukkit registers many API classes up front, but this stub registers only Location. It
 * looks only for a static deserialize(Map), not valueOf(Map) or a Map constructor. When that
 * method fails it throws, where Bukkit logs the failure and returns null.
 */
public final class ConfigurationSerialization {

    public static final String SERIALIZED_TYPE_KEY = "==";

    private static final Map<String, Class<? extends ConfigurationSerializable>> classes = new HashMap<>();

    static {
        registerClass(Location.class, getAlias(Location.class));
    }

    private ConfigurationSerialization() {
    }

    public static void registerClass(Class<? extends ConfigurationSerializable> clazz, String alias) {
        classes.put(alias, clazz);
    }

    /** The @SerializableAs value, else the class name. */
    public static String getAlias(Class<?> clazz) {
        SerializableAs alias = clazz.getAnnotation(SerializableAs.class);
        return alias != null ? alias.value() : clazz.getName();
    }

    /** Plain maps, lists and values for SnakeYAML to write. */
    public static Object toYaml(Object value) {
        if (value instanceof ConfigurationSerializable) {
            Map<Object, Object> map = new LinkedHashMap<>();
            map.put(SERIALIZED_TYPE_KEY, getAlias(value.getClass()));
            map.putAll((Map<?, ?>) toYaml(((ConfigurationSerializable) value).serialize()));
            return map;
        }
        if (value instanceof Map) {
            Map<Object, Object> map = new LinkedHashMap<>();
            ((Map<?, ?>) value).forEach((key, element) -> map.put(key, toYaml(element)));
            return map;
        }
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<>();
            ((Collection<?>) value).forEach(element -> list.add(toYaml(element)));
            return list;
        }
        return value;
    }

    /** The objects back from what SnakeYAML read; an unregistered alias throws IllegalArgumentException. */
    public static Object fromYaml(Object value) {
        if (value instanceof Map) {
            Map<Object, Object> map = new LinkedHashMap<>();
            ((Map<?, ?>) value).forEach((key, element) -> map.put(key, fromYaml(element)));
            Object alias = map.remove(SERIALIZED_TYPE_KEY);
            return alias == null ? map : deserialize(alias.toString(), map);
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            ((List<?>) value).forEach(element -> list.add(fromYaml(element)));
            return list;
        }
        return value;
    }

    private static Object deserialize(String alias, Map<Object, Object> map) {
        Class<? extends ConfigurationSerializable> clazz = classes.get(alias);
        if (clazz == null) {
            throw new IllegalArgumentException("No class is registered as " + alias);
        }
        try {
            return clazz.getMethod("deserialize", Map.class).invoke(null, map);
        } catch (InvocationTargetException e) {
            throw new IllegalArgumentException("Could not load " + alias, e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz + " has no static deserialize(Map)", e);
        }
    }
}
