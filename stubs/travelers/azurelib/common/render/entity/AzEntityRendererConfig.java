// Stand-in for AzureLib (AzEntityRendererConfig, where an entity renderer finds its model, texture, render type and animator): plain working replacement, not the real code.
package travelers.azurelib.common.render.entity;

import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import travelers.azurelib.common.animation.AzAnimator;

public class AzEntityRendererConfig<T extends Entity> {
    private final Function<T, ResourceLocation> modelLocationProvider;
    private final Function<T, ResourceLocation> textureLocationProvider;
    private final Function<T, RenderType> renderTypeProvider;
    private final Supplier<? extends AzAnimator<T>> animatorProvider;

    private AzEntityRendererConfig(Builder<T> builder) {
        this.modelLocationProvider = builder.modelLocationProvider;
        this.textureLocationProvider = builder.textureLocationProvider;
        this.renderTypeProvider = builder.renderTypeProvider;
        this.animatorProvider = builder.animatorProvider;
    }

    public static <T extends Entity> Builder<T> builder(Function<T, ResourceLocation> modelLocationProvider, Function<T, ResourceLocation> textureLocationProvider) {
        return new Builder<>(modelLocationProvider, textureLocationProvider);
    }

    public ResourceLocation modelLocation(T entity) {
        return modelLocationProvider.apply(entity);
    }

    public ResourceLocation textureLocation(T entity) {
        return textureLocationProvider.apply(entity);
    }

    /**
     * The configured render type, or entityCutoutNoCull of the texture.
     */
    public RenderType getRenderType(T entity) {
        return renderTypeProvider != null ? renderTypeProvider.apply(entity) : RenderType.entityCutoutNoCull(textureLocation(entity));
    }

    /**
     * A new animator from the provider, or null without one.
     */
    public AzAnimator<T> createAnimator() {
        return animatorProvider == null ? null : animatorProvider.get();
    }

    /**
     * This stub's builder takes only a render type and an animator provider. The library's builder
     * also takes further options, such as render layers and a model scale.
     */
    public static class Builder<T extends Entity> {
        private final Function<T, ResourceLocation> modelLocationProvider;
        private final Function<T, ResourceLocation> textureLocationProvider;
        private Function<T, RenderType> renderTypeProvider;
        private Supplier<? extends AzAnimator<T>> animatorProvider;

        private Builder(Function<T, ResourceLocation> modelLocationProvider, Function<T, ResourceLocation> textureLocationProvider) {
            this.modelLocationProvider = modelLocationProvider;
            this.textureLocationProvider = textureLocationProvider;
        }

        public Builder<T> setRenderType(Function<T, RenderType> renderTypeProvider) {
            this.renderTypeProvider = renderTypeProvider;
            return this;
        }

        public Builder<T> setAnimatorProvider(Supplier<? extends AzAnimator<T>> animatorProvider) {
            this.animatorProvider = animatorProvider;
            return this;
        }

        public AzEntityRendererConfig<T> build() {
            return new AzEntityRendererConfig<>(this);
        }
    }
}
