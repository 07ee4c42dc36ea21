package travelers.server.animal.entity.pathingsystem.node.obj;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.Nullable;

/**
 * One block position of a path search. The evaluator fills type and costMalus, the finder the A*
 * costs (g, h, f), the walked distance and the link back to the node it was reached from.
 */
public class TravelersNode {
    public final int x;
    public final int y;
    public final int z;
    private final int hash;
    /**
     * Slot in the TravelersBinaryHeap, -1 while the node is not in the open set.
     */
    public int heapIdx = -1;
    public float g;
    public float h;
    public float f;
    @Nullable
    public TravelersNode cameFrom;
    public boolean closed;
    public float walkedDistance;
    public float costMalus;
    public TravelersPathType type = TravelersPathType.BLOCKED;

    public TravelersNode(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.hash = createHash(x, y, z);
    }

    /**
     * Packs a position into an int: 8 bits of y, 15 bits each of x and z plus their signs. Positions
     * further than 32767 blocks apart may share a hash.
     */
    public static int createHash(int x, int y, int z) {
        return y & 255 | (x & 32767) << 8 | (z & 32767) << 24 | (x < 0 ? Integer.MIN_VALUE : 0) | (z < 0 ? 32768 : 0);
    }

    /**
     * A new node at the given position carrying this node's costs, type and links.
     */
    public TravelersNode cloneAndMove(int x, int y, int z) {
        TravelersNode node = new TravelersNode(x, y, z);
        node.heapIdx = this.heapIdx;
        node.g = this.g;
        node.h = this.h;
        node.f = this.f;
        node.cameFrom = this.cameFrom;
        node.closed = this.closed;
        node.walkedDistance = this.walkedDistance;
        node.costMalus = this.costMalus;
        node.type = this.type;
        return node;
    }

    public float distanceTo(TravelersNode node) {
        float dx = node.x - this.x;
        float dy = node.y - this.y;
        float dz = node.z - this.z;
        return Mth.sqrt(dx * dx + dy * dy + dz * dz);
    }

    public float distanceManhattan(TravelersNode node) {
        return Math.abs(node.x - this.x) + Math.abs(node.y - this.y) + Math.abs(node.z - this.z);
    }

    public float distanceManhattan(BlockPos pos) {
        return Math.abs(pos.getX() - this.x) + Math.abs(pos.getY() - this.y) + Math.abs(pos.getZ() - this.z);
    }

    public BlockPos asBlockPos() {
        return new BlockPos(this.x, this.y, this.z);
    }

    public boolean inOpenSet() {
        return this.heapIdx >= 0;
    }

    /**
     * Writes position, walked distance, malus, closed flag, type and f; createFromStream reads the
     * same order.
     */
    public void writeToStream(FriendlyByteBuf buf) {
        buf.writeInt(this.x);
        buf.writeInt(this.y);
        buf.writeInt(this.z);
        writeContents(buf);
    }

    protected void writeContents(FriendlyByteBuf buf) {
        buf.writeFloat(this.walkedDistance);
        buf.writeFloat(this.costMalus);
        buf.writeBoolean(this.closed);
        buf.writeEnum(this.type);
        buf.writeFloat(this.f);
    }

    public static TravelersNode createFromStream(FriendlyByteBuf buf) {
        TravelersNode node = new TravelersNode(buf.readInt(), buf.readInt(), buf.readInt());
        readContents(buf, node);
        return node;
    }

    protected static void readContents(FriendlyByteBuf buf, TravelersNode node) {
        node.walkedDistance = buf.readFloat();
        node.costMalus = buf.readFloat();
        node.closed = buf.readBoolean();
        node.type = buf.readEnum(TravelersPathType.class);
        node.f = buf.readFloat();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TravelersNode node && this.hash == node.hash && this.x == node.x && this.y == node.y && this.z == node.z;
    }

    @Override
    public int hashCode() {
        return this.hash;
    }

    @Override
    public String toString() {
        return "TravelersNode{x=" + this.x + ", y=" + this.y + ", z=" + this.z + '}';
    }
}
