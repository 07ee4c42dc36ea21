/*
 * Records renderer providers in two shared static maps, keyed by suppliers of entity or block
 * entity types. The register methods only store each pair and return nothing.
 */
package travelers.util.helper;

import com.google.common.base.Supplier;

import java.util.HashMap;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

public class ClientPlatformHelper {

    /**
     * The keys are the supplier objects themselves. Registering never calls get, so no type is
     * created here.
     */
    public static final HashMap<Supplier<EntityType<? extends Entity>>, EntityRendererProvider> entityRenderFactory = new HashMap<>();
    public static final HashMap<Supplier<BlockEntityType<? extends BlockEntity>>, BlockEntityRendererProvider> blockEntityFactory = new HashMap<>();

    public static void registerEntityRenders(Supplier<EntityType<? extends Entity>> entityType, EntityRendererProvider entityRendererFactory) {
            // putIfAbsent keeps the first provider stored for a key, so a later call with an equal
            // supplier is silently ignored.
            entityRenderFactory.putIfAbsent(entityType, entityRendererFactory);
    }

    public static void registerBlockEntityRenders(Supplier<BlockEntityType<?>> entityType, BlockEntityRendererProvider entityRendererFactory){
        // This uses the same first-wins rule as entity renderers, but stores into the separate
        // block entity map.
        blockEntityFactory.putIfAbsent(entityType, entityRendererFactory);
    }

}
