package travelers.server.animal.entity.pathingsystem.node.obj;

/**
 * The kinds of cell a path node can stand in. Each carries its default malus, the extra cost of
 * entering it; a negative malus means the cell is never entered. An animal may override the malus
 * per type (SmartAnimalBase.setPathfindingMalus).
 */
public enum TravelersPathType {
    BLOCKED(-1.0F),
    OPEN(0.0F),
    WALKABLE(0.0F),
    LIGHT(0.0F),
    TRAPDOOR(0.0F),
    POWDER_SNOW(-1.0F),
    DANGER_POWDER_SNOW(0.0F),
    FENCE(-1.0F),
    LAVA(-1.0F),
    WATER(8.0F),
    WATER_BORDER(8.0F),
    RAIL(0.0F),
    DANGER_FIRE(8.0F),
    DAMAGE_FIRE(16.0F),
    DANGER_OTHER(8.0F),
    DAMAGE_OTHER(-1.0F),
    DOOR_OPEN(0.0F),
    DOOR_WOOD_CLOSED(-1.0F),
    DOOR_IRON_CLOSED(-1.0F),
    BREACH(4.0F),
    LEAVES(-1.0F),
    STICKY_HONEY(8.0F),
    COCOA(0.0F),
    DAMAGE_CAUTIOUS(0.0F),
    DANGER_TRAPDOOR(0.0F),
    /**
     * Next to a block one above the floor or a custom collision box; a small cost keeps paths off
     * walls.
     */
    NEAR_BLOCKED(1.0F),
    /**
     * Next to an electrified custom collision box (see IPowerProvider).
     */
    NEAR_ELECTRIFIED(8.0F),
    /**
     * Inside an electrified custom collision box.
     */
    BLOCKED_ELECTRIFIED(-1.0F);

    private final float malus;

    TravelersPathType(float malus) {
        this.malus = malus;
    }

    public float getMalus() {
        return this.malus;
    }
}
