/*
 * Client-side registration contract: implementations attach renderer providers to entity types and
 * block entity types, each type given as a Guava supplier.
 */
package travelers.util.helper.obj;

import com.google.common.base.Supplier;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public interface IClientProperties {

    /**
     * Pairs the supplied entity type with the provider that builds its renderer.
     */
    void registerEntityRender(Supplier<EntityType<? extends Entity>> entityTypeSupplier, EntityRendererProvider entityRendererProvider);

    void registerBlockEntityRender(Supplier<BlockEntityType<? extends BlockEntity>> blockEntityTypeSupplier, BlockEntityRendererProvider entityRendererProvider);
}
