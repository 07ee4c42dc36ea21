/*
 * After the hitbox outline of an entity is drawn, draws a line box for each sub-part of entities
 * that implement IPartHaver. Each box is placed by the part's offset from its owner at the current
 * partial tick, so all parts show with the owner's box.
 */
package travelers.mixin.client;

import travelers.azurelib.core.object.Color;

import net.minecraft.world.entity.Entity;
import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import travelers.server.animal.entity.other.IPartHaver;
import travelers.server.entity.PartEntity;

@Mixin(EntityRenderDispatcher.class)
public class EntityRenderDispatcherMixin {

	@Inject(at = @At("TAIL"), method = "renderHitbox")
	private static void renderHitbox(PoseStack matrices, VertexConsumer vertices, Entity entity, float red, float green, float blue, float alpha, CallbackInfo ci) {
		if (entity instanceof IPartHaver<?> partHaver) {
			// If the part map is not set, only the owner's outline is drawn.
			if (partHaver.subEntityParts() == null) {
				return;
			}
			float partialTick = Minecraft.getInstance().getTimer().getGameTimeDeltaTicks();
			// This is the negated interpolated owner position. Adding a part's interpolated
			// position gives the part's offset from the owner, around which the outline is drawn.
			double cameraX = -Mth.lerp(partialTick, entity.xOld, entity.getX());
			double cameraY = -Mth.lerp(partialTick, entity.yOld, entity.getY());
			double cameraZ = -Mth.lerp(partialTick, entity.zOld, entity.getZ());
			for (PartEntity<?> partEntity : partHaver.subEntityParts().values()) {
				// Each part pushes and pops its own pose, so one part's translation never carries
				// into the next part.
				matrices.pushPose();
				double x = cameraX + Mth.lerp(partialTick, partEntity.xOld, partEntity.getX());
				double y = cameraY + Mth.lerp(partialTick, partEntity.yOld, partEntity.getY());
				double z = cameraZ + Mth.lerp(partialTick, partEntity.zOld, partEntity.getZ());
				matrices.translate(x, y, z);
				Color color = new Color(partEntity.getColor().getRGB());
				// The part's box is moved by its own position so it is drawn relative to the
				// translated pose, in the part's colour.
				LevelRenderer.renderLineBox(matrices, vertices, partEntity.getBoundingBox().move(-partEntity.getX(), -partEntity.getY(), -partEntity.getZ()), color.getRedFloat(), color.getGreenFloat(), color.getBlueFloat(), color.getAlphaFloat());
				matrices.popPose();
			}
		}

	}
}
