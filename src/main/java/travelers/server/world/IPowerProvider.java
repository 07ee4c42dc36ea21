/*
 * Reports a powered flag that collision checks read from segment owners.
 */
package travelers.server.world;

public interface IPowerProvider {
    boolean isPowered();
}
