/*
 * Keeps A* open nodes in an array-backed binary min-heap ordered by f. Each node's heapIdx mirrors
 * its array slot while it is inside and is -1 outside, which lets changeCost find it without
 * searching. insert adds a node at the end and sifts it up, pop moves the last node to the root
 * and sifts it down, and changeCost sifts up or down depending on whether f fell or rose. The
 * array starts at 128 slots and doubles when full.
 */
package travelers.server.animal.entity.pathingsystem.node.obj;

import java.util.Arrays;
import java.util.NoSuchElementException;

/**
 * Min-heap for A* open set using TravelersNode.f as priority.
 * Nodes track their heap index for O(log n) updates via changeCost().
 */
public final class TravelersBinaryHeap {

    private TravelersNode[] heap;
    private int size;

    public TravelersBinaryHeap() {
        this.heap = new TravelersNode[128];
        this.size = 0;
    }

    /** Insert a node. Node's f value determines its priority. */
    public void insert(TravelersNode node) {
        // A node must have heapIdx -1 to be inserted; inserting it twice would corrupt the index
        // mirror.
        if (node.heapIdx != -1)
            throw new IllegalStateException("Node already in heap");
        if (size == heap.length)
            grow();
        siftUp(size, node);
        size++;
    }

    /** Remove and return the node with lowest f. */
    public TravelersNode pop() {
        if (size == 0)
            throw new NoSuchElementException("Heap is empty");
        TravelersNode root = heap[0];
        // The last node fills the root's place and is sifted down; its slot is nulled so it is not
        // retained.
        TravelersNode last = heap[--size];
        heap[size] = null;
        if (size > 0)
            siftDown(0, last);
        root.heapIdx = -1;
        return root;
    }

    /** Update a node's cost and restore heap order. */
    public void changeCost(TravelersNode node, float newF) {
        // The node must currently be in the heap. An equal f takes the sift-down branch, which
        // stops at once.
        float old = node.f;
        node.f = newF;
        if (newF < old)
            siftUp(node.heapIdx, node);
        else
            siftDown(node.heapIdx, node);
    }

    public boolean isEmpty() {
        return size == 0;
    }

    /**
     * Moves parents down into the hole and writes the node only once at the end. Ties stop the
     * climb.
     */
    private void siftUp(int i, TravelersNode node) {
        float f = node.f;
        while (i > 0) {
            int parent = (i - 1) >>> 1;
            TravelersNode p = heap[parent];
            if (f >= p.f) break;
            heap[i] = p;
            p.heapIdx = i;
            i = parent;
        }
        heap[i] = node;
        node.heapIdx = i;
    }

    private void siftDown(int i, TravelersNode node) {
        // Slots at size/2 and above are leaves; for example, size 5 gives half 2, so slots 2 to 4
        // have no children.
        int half = size >>> 1;
        float f = node.f;
        while (i < half) {
            int left = (i << 1) + 1;
            int right = left + 1;
            int child = left;
            TravelersNode c = heap[left];
            if (right < size && heap[right].f < c.f) {
                child = right;
                c = heap[right];
            }
            if (f <= c.f) break;
            heap[i] = c;
            c.heapIdx = i;
            i = child;
        }
        heap[i] = node;
        node.heapIdx = i;
    }

    private void grow() {
        heap = Arrays.copyOf(heap, heap.length << 1);
    }

}
