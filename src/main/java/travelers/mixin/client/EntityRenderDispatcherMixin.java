package travelers.mixin.client;

import mod.azure.azurelib.core.object.Color;

import net.minecraft.class_1297;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_761;
import net.minecraft.class_898;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import travelers.server.animal.entity.other.IPartHaver;
import travelers.server.entity.PartEntity;

@Mixin(class_898.class)
public class EntityRenderDispatcherMixin {

	/**
	 * Runs after vanilla has drawn the parent hitbox and adds one box for each part.
	 */
	@Inject(at = @At("TAIL"), method = "renderHitbox")
	private static void renderHitbox(class_4587 matrices, class_4588 vertices, class_1297 entity, float red, float green, float blue, float alpha, CallbackInfo ci) {
		if (entity instanceof IPartHaver<?> partHaver) {
			if (partHaver.subEntityParts() == null) {
				return;
			}
			float tickDelta2 = class_310.method_1551().method_60646().method_60636();
			// The parent's interpolated position is negated, so adding a part's position gives its
			// offset relative to the parent.
			double cameraX = -class_3532.method_16436((double) tickDelta2, entity.field_6038, entity.method_23317());
			double cameraY = -class_3532.method_16436((double) tickDelta2, entity.field_5971, entity.method_23318());
			double cameraZ = -class_3532.method_16436((double) tickDelta2, entity.field_5989, entity.method_23321());
			for (PartEntity<?> partEntity : partHaver.subEntityParts().values()) {
				matrices.method_22903();
				double x = cameraX + class_3532.method_16436((double) tickDelta2, partEntity.field_6038, partEntity.method_23317());
				double y = cameraY + class_3532.method_16436((double) tickDelta2, partEntity.field_5971, partEntity.method_23318());
				double z = cameraZ + class_3532.method_16436((double) tickDelta2, partEntity.field_5989, partEntity.method_23321());
				matrices.method_22904(x, y, z);
				Color color = partEntity.getColor();
				// The box is moved into part-local coordinates because the matrix has already been
				// translated to the part's position.
				class_761.method_22982(matrices, vertices, partEntity.method_5829().method_989(-partEntity.method_23317(), -partEntity.method_23318(), -partEntity.method_23321()), color.getRedFloat(), color.getGreenFloat(), color.getBlueFloat(), color.getAlphaFloat());
				matrices.method_22909();
			}
		}

	}
}
