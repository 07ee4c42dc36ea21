package travelers.mixin.azurelib;

import java.util.UUID;

import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;

import travelers.azurelib.AzureLib;
import travelers.azurelib.common.animation.AzAnimator;
import travelers.azurelib.common.animation.AzAnimatorAccessor;
import travelers.azurelib.common.animation.cache.AzIdentifiableItemStackAnimatorCache;
import travelers.azurelib.common.animation.impl.AzItemAnimator;
import travelers.azurelib.common.util.AzureLibUtil;

/**
 * Adds AzAnimatorAccessor to ItemStack. Animators live in a shared cache keyed by UUID, not in a
 * field on the stack.
 */
@Mixin(ItemStack.class)
public abstract class ItemStackMixin_AzItemAnimatorCache implements AzAnimatorAccessor<UUID, ItemStack> {
    /**
     * Sets the animator instance.
     *
     * @param animator The appliable AzAnimator implementation instance.
     */
    @Override
    public void setAnimator(@Nullable AzAnimator<UUID, ItemStack> animator) {
        ItemStack itemStack = AzureLibUtil.self(this);
        // The cast requires an AzItemAnimator. Any other AzAnimator type throws
        // ClassCastException, while a null animator passes through the cast.
        AzIdentifiableItemStackAnimatorCache.getInstance().add(itemStack, (AzItemAnimator) animator);
    }

    /**
     * Retrieves the AzAnimator instance associated with this object, or {@code null} if no animator is set.
     *
     * @return The AzAnimator instance, or {@code null} if no animator is set.
     */
    @Nullable
    @Override
    public AzAnimator<UUID, ItemStack> getAnimatorOrNull() {
        ItemStack self = AzureLibUtil.self(this);
        // The lookup key is the stack's AZ_ID component. A stack without that component hands a
        // null UUID to the cache.
        UUID uuid = self.getComponents().get(AzureLib.AZ_ID.get());
        return AzIdentifiableItemStackAnimatorCache.getInstance().getOrNull(uuid);
    }
}
