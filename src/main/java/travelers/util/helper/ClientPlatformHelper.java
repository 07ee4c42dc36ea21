package travelers.util.helper;

import com.google.common.base.Supplier;

import java.util.HashMap;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_5614;
import net.minecraft.class_5617;

public class ClientPlatformHelper {

    /**
     * Keys are the supplier objects themselves, so two different suppliers for the same entity
     * type are both kept; putIfAbsent only ignores the very same supplier registered twice.
     */
    public static final HashMap<Supplier<class_1299<? extends class_1297>>, class_5617> entityRenderFactory = new HashMap<>();
    public static final HashMap<Supplier<class_2591<? extends class_2586>>, class_5614> blockEntityFactory = new HashMap<>();

    /**
     * Nothing is registered here; the map is read elsewhere, and an existing entry is never
     * overwritten.
     */
    public static void registerEntityRenders(Supplier<class_1299<? extends class_1297>> entityType, class_5617 entityRendererFactory) {
            entityRenderFactory.putIfAbsent(entityType, entityRendererFactory);
    }

    public static void registerBlockEntityRenders(Supplier<class_2591<?>> entityType, class_5614 entityRendererFactory){
        blockEntityFactory.putIfAbsent(entityType, entityRendererFactory);
    }

}
