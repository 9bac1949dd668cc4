/*
 * Holds the mod's identifier, its display name, and one shared logger named after that display
 * name.
 */
package lol.sven.svenswiki;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Constants {
    public static final String MOD_ID = "svenswiki";
    public static final String MOD_NAME = "Sven's Wiki";


    public static final Logger LOG = LoggerFactory.getLogger(MOD_NAME);
}
