/*
 * Lists animal categories, each paired with a lowercase snake_case string equal to the constant's
 * own name in lower case.
 */
package travelers.server.animal.obj.misc;

public enum AnimalType {
	MAMMAL("mammal"),
	AQUATIC_MAMMAL("aquatic_mammal"),
	SYNAPSID("synapsid"),
	REPTILE("reptile"),
	AQUATIC_REPTILE("aquatic_reptile"),
	AMPHIBIAN("amphibian"),
	FISH("fish"),
	CARTILAGINOUS_FISH("cartilaginous_fish"),
	BIRD("bird"),
	ARTHROPOD("arthropod"),
	INSECT("insect"),
	ARACHNID("arachnid"),
	CRUSTACEAN("crustacean"),
	MOLLUSK("mollusk"),
	CEPHALOPOD("cephalopod"),
	ANNELID("annelid"),
	CNIDARIAN("cnidarian"),
	ECHINODERM("echinoderm"),
	INVERTEBRATE("invertebrate"),
	PLANT("plant"),
	FUNGI("fungi"),
	MICROSCOPIC("microscopic"),
	PARASITIC("parasitic"),
	PELYCOSAUR("pelycosaur"),
	ARCHOSAUR("archosaur"),
	THEROPOD("theropod"),
	SAUROPTERYGIAN("sauropterygian"),
	PTEROSAUR("pterosaur"),
	ICHTHYOSAUR("ichthyosaur"),
	DRACONIC("draconic"),
	BEAST("beast"),
	ELEMENTAL("elemental"),
	UNDEAD("undead"),
	SPIRIT("spirit"),
	DEMON("demon"),
	CELESTIAL("celestial"),
	FANTASY("fantasy"),
	ABERRATION("aberration"),
	MUTANT("mutant"),
	GIANT("giant"),
	SLIME("slime"),
	CONSTRUCT("construct"),
	MACHINE("machine"),
	CYBORG("cyborg"),
	ALIEN("alien"),
	/**
	 * Add new constants above this line, with a comma after HUMANOID, because the semicolon that
	 * ends the list comes next.
	 */
	HUMANOID("humanoid")
	;

	/**
	 * Kept apart from the built-in name(), which returns the uppercase constant:
	 * AQUATIC_REPTILE.name() gives "AQUATIC_REPTILE", while getName() gives "aquatic_reptile".
	 */
	private final String name;
	AnimalType(String name) {
		this.name = name;
	}
	public String getName() { return name; }
}
