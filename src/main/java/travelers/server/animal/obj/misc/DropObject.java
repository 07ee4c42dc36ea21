package travelers.server.animal.obj.misc;

/**
 * A drop an animal gives, keyed by its item in TravelersItemInterface.initDrops.
 */
public class DropObject {
}
