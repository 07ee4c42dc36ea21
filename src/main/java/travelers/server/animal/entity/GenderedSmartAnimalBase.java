package travelers.server.animal.entity;

import net.minecraft.class_1299;
import net.minecraft.class_1314;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;

public abstract class GenderedSmartAnimalBase extends SmartAnimalBase {
    /**
     * Synced flag, false until set, so a gendered animal starts female unless loaded or assigned
     * otherwise.
     */
    public static final class_2940<Boolean> isMale = class_2945.method_12791(GenderedSmartAnimalBase.class, class_2943.field_13323);

    protected GenderedSmartAnimalBase(class_1299<? extends class_1314> entityType, class_1937 level) {
        super(entityType, level);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(isMale, false);
    }

    @Override
    public void method_5652(class_2487 compound) {
        super.method_5652(compound);
        // Saved under "tl.isMale"; on load a missing key reads back as false.
        compound.method_10556("tl.isMale", isMale());
    }

    @Override
    public void method_5749(class_2487 compound) {
        super.method_5749(compound);
        setMale(compound.method_10577("tl.isMale"));
    }

    @Override
    public float getRenderScale() {
        // Males use their own render scale from the base properties; everything else uses the
        // shared one.
        if (isMale()) return (float) getAnimal().getAnimalAttributes().getEntityBaseProperties().getRenderScaleMale();
        return (float) getAnimal().getAnimalAttributes().getEntityBaseProperties().getRenderScale();
    }

    public boolean isMale() {
        return this.field_6011.method_12789(isMale);
    }

    public void setMale(Boolean male) {
        this.field_6011.method_12778(isMale, male);
    }
}
