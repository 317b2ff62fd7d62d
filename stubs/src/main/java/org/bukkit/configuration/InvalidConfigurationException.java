/* Stand-in for the Bukkit API: a configuration file that is not valid YAML or holds an unknown type. */
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {

    public InvalidConfigurationException(String message, Throwable cause) {
        super(message, cause);
    }
}
