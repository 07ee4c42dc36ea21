package travelers.server.animal.obj.misc;

/**
 * Size class of an animal; SMALL is the default that EntityBaseProperties assigns.
 */
public enum AnimalSizeClass {
	SMALL
}
