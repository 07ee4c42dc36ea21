/*
 * Holds one computed route as an ordered list of nodes from start to end. It also keeps the block
 * the route aimed for, whether the route reached it, and a cursor to the next node to walk to.
 * Followers read the next node or position, call advance as each node is passed, and stop once
 * isDone reports that the cursor has run past the last node. Paths and their debug data go to and
 * from a network buffer in one fixed field order, and copy gives a separate cursor over the same
 * node objects.
 */
package travelers.server.animal.entity.pathingsystem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.world.entity.Entity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.util.VisibleForDebug;

import org.jetbrains.annotations.Nullable;

import travelers.TravelersConstants;
import travelers.TravelersMain;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersNode;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersTarget;

public class TravelersPath {

    /**
     * Stored as given, not copied, so the constructor's list and the one returned by getNodes are
     * the same live list; replaceNode changes it in place.
     */
    private final List<TravelersNode> nodes;
    private final BlockPos target;
    private final float distToTarget;
    private final boolean reached;
    @Nullable
    private TravelersPath.DebugData debugData;
    /**
     * Index of the node to head for next; it ranges from 0 to nodes.size(), where size means the
     * path is finished.
     */
    private int nextNodeIndex;

    public TravelersPath(List<TravelersNode> nodes, BlockPos target, boolean reached) {
        this.nodes = nodes;
        this.target = target;
        // Manhattan distance from the last node to the target. An empty path gets Float.MAX_VALUE,
        // so it loses any closer-distance comparison.
        this.distToTarget = nodes.isEmpty() ? Float.MAX_VALUE : this.nodes.get(nodes.size() - 1).distanceManhattan(this.target);
        this.reached = reached;
        // Starts with empty open and closed sets and the target as the only target node, so
        // writeToStream has something to write.
        this.setDebug(new TravelersNode[0], new TravelersNode[0], Set.of(new TravelersTarget(target.getX(), target.getY(), target.getZ())));
        this.nextNodeIndex = 0;
    }

    /**
     * Reads the fields in the same order writeToStream writes them. The constructor's default
     * debug data is then replaced by the data read from the buffer, and the cursor is restored.
     */
    public static TravelersPath createFromStream(FriendlyByteBuf buf) {
        boolean reached = buf.readBoolean();
        int idx = buf.readInt();
        BlockPos target = buf.readBlockPos();
        List<TravelersNode> list = buf.readList(TravelersNode::createFromStream);
        TravelersPath.DebugData pathDebug = TravelersPath.DebugData.read(buf);
        TravelersPath path = new TravelersPath(list, target, reached);
        path.debugData = pathDebug;
        path.nextNodeIndex = idx;
        return path;
    }

    public static void writeNodeArray(FriendlyByteBuf buffer, TravelersNode[] array) {
        // The length prefix lets readNodeArray size its array before it reads the nodes.
        buffer.writeInt(array.length);

        for (TravelersNode pathPoint : array) {
            pathPoint.writeToStream(buffer);
        }
    }

    public static TravelersNode[] readNodeArray(FriendlyByteBuf buffer) {
        int length = buffer.readInt();
        TravelersNode[] array = new TravelersNode[length];
        for (int j = 0; j < array.length; ++j) {
            array[j] = TravelersNode.createFromStream(buffer);
        }
        return array;
    }

    public void advance() {
        // The cursor stops at nodes.size(), so calls made after the end leave it there.
        if (this.nextNodeIndex < this.nodes.size()) {
            ++this.nextNodeIndex;
        }
    }

    public boolean notStarted() {
        return this.nextNodeIndex <= 0;
    }

    public boolean isDone() {
        // An empty path counts as done from the start.
        return this.nextNodeIndex >= this.nodes.size();
    }

    @Nullable
    public TravelersNode getEndNode() {
        return this.nodes.isEmpty() ? null : this.nodes.get(this.nodes.size() - 1);
    }

    public TravelersNode getNode(int index) {
        return this.nodes.get(index);
    }

    public void replaceNode(int index, TravelersNode point) {
        this.nodes.set(index, point);
    }

    public int getNodeCount() {
        return this.nodes.size();
    }

    public Vec3 getEntityPosAtNode(Entity entity, int index) {
        if (index >= 0 && index < this.nodes.size()) {
            TravelersNode node = this.nodes.get(index);
            return Vec3.atBottomCenterOf(node.asBlockPos());
        }
        // An index outside the list yields a zero vector; the warning's Size field logs the last
        // valid index, not the count.
        if (TravelersMain.isDebugging()) {
            TravelersConstants.LOGGER.warn("getEntityPosAtNode - Index out of bounds! Size:{} Index:{}", this.nodes.size() - 1, index);
        }
        return Vec3.ZERO;
    }

    public BlockPos getNodePos(int index) {
        if (index >= 0 && index < this.nodes.size()) {
            return this.nodes.get(index).asBlockPos();
        }
        if (TravelersMain.isDebugging()) {
            TravelersConstants.LOGGER.warn("getNodePos - Index out of bounds! Size:{} Index:{}", this.nodes.size() - 1, index);
        }
        return BlockPos.ZERO;
    }

    public Vec3 getNextEntityPos(Entity entity) {
        // Once the cursor has passed the end, the last node's position is returned again, so a
        // follower keeps aiming at the path's end; an empty path gives Vec3.ZERO.
        if (isDone()) {
            return this.nodes.isEmpty() ? Vec3.ZERO : Vec3.atBottomCenterOf(this.nodes.get(this.nodes.size() - 1).asBlockPos());
        }
        return this.getEntityPosAtNode(entity, this.nextNodeIndex);
    }

    public BlockPos getNextNodePos() {
        if (isDone()) {
            return this.nodes.isEmpty() ? BlockPos.ZERO : this.nodes.get(this.nodes.size() - 1).asBlockPos();
        }
        return this.nodes.get(this.nextNodeIndex).asBlockPos();
    }

    public TravelersNode getNextNode() {
        if (isDone()) {
            // An empty, finished path gives null here.
            return this.nodes.isEmpty() ? null : this.nodes.get(this.nodes.size() - 1);
        }
        return this.nodes.get(this.nextNodeIndex);
    }

    @Nullable
    public TravelersNode getPreviousNode() {
        // Null before the first advance; after that, it is the node just passed.
        return this.nextNodeIndex > 0 ? this.nodes.get(this.nextNodeIndex - 1) : null;
    }

    public boolean sameAs(@Nullable TravelersPath other) {
        // Compares only node coordinates, in order; the target, the reached flag, the cursor and
        // the debug data are ignored.
        if (other == null || other.nodes.size() != this.nodes.size()) {
            return false;
        }
        int size = this.nodes.size();
        for (int i = 0; i < size; ++i) {
            TravelersNode node = this.nodes.get(i);
            TravelersNode otherNode = other.nodes.get(i);
            if (node.x != otherNode.x || node.y != otherNode.y || node.z != otherNode.z) {
                return false;
            }
        }
        return true;
    }

    public boolean canReach() {
        return reached;
    }

    @VisibleForDebug
    void setDebug(TravelersNode[] openSet, TravelersNode[] closedSet, Set<TravelersTarget> targetNodes) {
        this.debugData = new TravelersPath.DebugData(openSet, closedSet, targetNodes);
    }

    @Nullable
    public TravelersPath.DebugData debugData() {
        return this.debugData;
    }

    public void writeToStream(FriendlyByteBuf buffer) {
        // Writes nothing when debug data is missing or has no target nodes. Otherwise it writes
        // the reached flag, cursor, target, nodes and then debug data.
        if (this.debugData == null || this.debugData.targetNodes.isEmpty()) {
            return;
        }
        buffer.writeBoolean(this.reached);
        buffer.writeInt(this.nextNodeIndex);
        buffer.writeBlockPos(this.target);
        buffer.writeCollection(this.nodes, (buf, point) -> point.writeToStream(buf));
        this.debugData.write(buffer);
    }

    @Override
    public String toString() {
        return "TravelersPath[length=" + this.nodes.size() + ", index=" + this.nextNodeIndex + "]";
    }

    public TravelersPath copy() {
        // A new list holds the same node objects. Moving the cursor or calling replaceNode on the
        // copy leaves this path unchanged, but edits to a node's own fields show in both. Debug
        // data is shared by reference.
        List<TravelersNode> copiedNodes = new ArrayList<>(nodes);
        TravelersPath copy = new TravelersPath(copiedNodes, this.target, this.reached);
        copy.debugData = this.debugData;
        copy.nextNodeIndex = this.nextNodeIndex;
        return copy;
    }

    public List<TravelersNode> getNodes() {
        return this.nodes;
    }

    public BlockPos getTarget() {
        return this.target;
    }

    public float getDistToTarget() {
        return this.distToTarget;
    }

    public boolean isReached() {
        return this.reached;
    }

    @Nullable
    public TravelersPath.DebugData getDebugData() {
        return this.debugData;
    }

    public int getNextNodeIndex() {
        return this.nextNodeIndex;
    }

    public void setDebugData(@Nullable TravelersPath.DebugData debugData) {
        this.debugData = debugData;
    }

    public void setNextNodeIndex(int nextNodeIndex) {
        this.nextNodeIndex = nextNodeIndex;
    }

    /**
     * A snapshot of the search: the open and closed node arrays plus the target nodes. It is read
     * and written as targets first, then the open set, then the closed set.
     */
    public record DebugData(TravelersNode[] openSet, TravelersNode[] closedSet, Set<TravelersTarget> targetNodes) {
        public static TravelersPath.DebugData read(FriendlyByteBuf buffer) {
            HashSet<TravelersTarget> targetNodes;
            targetNodes = buffer.readCollection(HashSet::new, TravelersTarget::createFromStream);

            TravelersNode[] open = readNodeArray(buffer);
            TravelersNode[] closed = readNodeArray(buffer);
            return new TravelersPath.DebugData(open, closed, targetNodes);
        }

        public void write(FriendlyByteBuf buffer) {
            buffer.writeCollection(this.targetNodes, (buf, targetNode) -> targetNode.writeToStream(buf));
            writeNodeArray(buffer, this.openSet);
            writeNodeArray(buffer, this.closedSet);
        }
    }
}
