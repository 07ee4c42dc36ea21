package travelers.server.animal.entity.pathingsystem.node.obj;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;

import org.jetbrains.annotations.Nullable;

/**
 * A goal of a path search. While the search runs it remembers the visited node closest to it
 * (updateBest), and whether a node came within the accuracy asked (reached).
 */
public class TravelersTarget extends TravelersNode {
    private float bestHeuristic = Float.MAX_VALUE;
    @Nullable
    private TravelersNode bestNode;
    private boolean reached;
    /**
     * The block position the caller asked for, before the evaluator snapped it to a node.
     */
    @Nullable
    private BlockPos targetPos;

    public TravelersTarget(TravelersNode node) {
        super(node.x, node.y, node.z);
    }

    public TravelersTarget(int x, int y, int z) {
        super(x, y, z);
    }

    /**
     * Keeps the node only if it is strictly closer than the best one so far.
     */
    public void updateBest(float heuristic, TravelersNode node) {
        if (heuristic < this.bestHeuristic) {
            this.bestHeuristic = heuristic;
            this.bestNode = node;
        }
    }

    @Nullable
    public TravelersNode getBestNode() {
        return this.bestNode;
    }

    public boolean isReached() {
        return this.reached;
    }

    public void setReached(boolean reached) {
        this.reached = reached;
    }

    @Nullable
    public BlockPos getTargetPos() {
        return this.targetPos;
    }

    public void setTargetPos(BlockPos targetPos) {
        this.targetPos = targetPos;
    }

    public static TravelersTarget createFromStream(FriendlyByteBuf buf) {
        TravelersTarget target = new TravelersTarget(buf.readInt(), buf.readInt(), buf.readInt());
        readContents(buf, target);
        return target;
    }
}
