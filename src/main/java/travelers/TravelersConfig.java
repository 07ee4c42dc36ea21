/*
 * Declares the travelerslib config: a screen-shake toggle and a shake intensity kept between 0.1
 * and 1.0.
 */
package travelers;

import travelers.azurelib.common.config.Config;
import travelers.azurelib.common.config.Configurable;

@Config(id = "travelerslib")
public class TravelersConfig {
    @Configurable
    public boolean screenShake = true;

    @Configurable
    @Configurable.DecimalRange(min = 0.1, max = 1.0)
    public double screenShakeIntensity = 0.5;


}
