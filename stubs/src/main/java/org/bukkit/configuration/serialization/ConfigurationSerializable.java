/* Stand-in for the Bukkit API: an object that YamlConfiguration saves as a map of its values. A class
   also needs a static deserialize(Map) and a registration with ConfigurationSerialization to load back. */
package org.bukkit.configuration.serialization;

import java.util.Map;

public interface ConfigurationSerializable {

    Map<String, Object> serialize();
}
