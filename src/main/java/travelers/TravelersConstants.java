/*
 * Holds the library's shared SLF4J logger, named travelerslib.
 */
package travelers;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TravelersConstants {
    public static final Logger LOGGER = LoggerFactory.getLogger("travelerslib");
}
