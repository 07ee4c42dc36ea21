/*
 * Keeps a per-level spatial index of axis-aligned collision boxes and answers overlap queries
 * against it. Each box set is owned either by a live entity (keyed by entity id) or is persistent
 * (keyed by UUID). The static methods look up a LevelCollisionIndex for the level in a concurrent
 * map: writers create it on demand, and readers return empty or false when it is absent. Each
 * registration becomes a CollisionData whose boxes are split into groups of twelve, each group
 * with its own bounds, and the CollisionData is listed under every chunk column it touches.
 * Queries gather candidates from the chunks an inflated query box covers, then filter by total
 * bounds, group bounds and single boxes. Calling tick drops entries whose owner entity has been
 * removed, and a read-write lock guards the maps.
 */
package travelers.server.world;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongIterator;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;
import it.unimi.dsi.fastutil.objects.ObjectIterator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.SectionPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public final class TravelersCollisionHandler {

    /**
     * Keyed by Level instance; an entry stays until clearLevel, clearAll or clearAllBut removes
     * it.
     */
    private static final ConcurrentHashMap<Level, LevelCollisionIndex> DATA_BY_LEVEL = new ConcurrentHashMap<>();
    /**
     * Segments are grouped in registration order, so 30 boxes become groups of 12, 12 and 6.
     */
    private static final int GROUP_SIZE = 12;
    /**
     * Query boxes are inflated by this amount, so that a box exactly touching a query face still
     * counts under the strict comparisons. The same amount is subtracted from max coordinates when
     * mapping to chunks, so a box ending at x = 16.0 gives floor(15.9999999) = 15 and stays in
     * chunk 0 instead of also claiming chunk 1.
     */
    private static final double QUERY_EPSILON = 1.0E-7D;

    private TravelersCollisionHandler() {
    }

    /**
     * Only write paths call this, so read-only queries never allocate an index for a level.
     */
    private static LevelCollisionIndex data(Level level) {
        return DATA_BY_LEVEL.computeIfAbsent(level, l -> new LevelCollisionIndex());
    }

    /**
     * Uses the same packing as ChunkPos.toLong, which clearChunk relies on to find the same keys.
     */
    private static long chunkKey(int chunkX, int chunkZ) {
        return ChunkPos.asLong(chunkX, chunkZ);
    }

    /**
     * Does nothing for a level that has never had an entry registered.
     */
    public static void tick(Level level) {
        LevelCollisionIndex index = DATA_BY_LEVEL.get(level);
        if (index == null) {
            return;
        }

        index.tick(level);
    }

    /**
     * Replaces the entity's boxes if it already has an entry, otherwise adds one. An empty
     * worldSegments list makes createInternal throw IllegalArgumentException.
     */
    public static CollisionData update(Level level, Entity owner, List<AABB> worldSegments) {

        return data(level).update(owner, worldSegments);
    }

    /**
     * Unlike update, this also discards a persistent entry stored under the owner's UUID, so the
     * entity's boxes take its place.
     */
    public static CollisionData register(Level level, Entity owner, List<AABB> worldSegments) {
        return data(level).registerAtomic(owner, worldSegments);
    }


    public static void removeByOwner(Level level, Entity owner) {
        LevelCollisionIndex index = DATA_BY_LEVEL.get(level);
        if (index != null) {
            index.removeByOwner(owner);
        }
    }

    /**
     * Returns whole entries whose total bounds overlap the slightly inflated box; no owner is
     * excluded.
     */
    public static List<CollisionData> getNearbyData(Level level, AABB queryBox) {
        LevelCollisionIndex index = DATA_BY_LEVEL.get(level);
        if (index == null) {
            return List.of();
        }

        return index.getNearbyData(level, queryBox, null);
    }

    /**
     * Each iterator() call re-runs the query, so the shapes reflect the index when iteration
     * starts, not when this method was called; entries owned by entity are left out.
     */
    public static Iterable<VoxelShape> getNearbyShapes(Level level, AABB queryBox, Entity entity) {
        LevelCollisionIndex index = DATA_BY_LEVEL.get(level);
        if (index == null) {
            return Collections::emptyIterator;
        }

        return () -> index.nearbyShapeIterator(level, queryBox, entity);
    }

    /**
     * Narrows from entries to single segments and builds a new VoxelShape for every segment that
     * overlaps, skipping entries owned by entity.
     */
    public static List<VoxelShape> getNearbyShapesList(Level level,
                                                       AABB queryBox,
                                                       Entity entity) {
        LevelCollisionIndex index = DATA_BY_LEVEL.get(level);
        if (index == null) {
            return Collections.emptyList();
        }

        // getNearbyData inflates the box internally but does not return it, so the same inflation
        // is repeated here for the segment tests.
        AABB expanded = queryBox.inflate(QUERY_EPSILON);

        // Получаем релевантные CollisionData (broad phase)
        List<CollisionData> nearby = index.getNearbyData(level, queryBox, entity);

        // Результирующий список shapes
        List<VoxelShape> result = new ArrayList<>();

        for (CollisionData data : nearby) {

            // Быстрый отбор по общему bounds
            if (!data.bounds.intersects(expanded)) {
                continue;
            }

            // Обходим группы сегментов
            for (var group : data.groups) {

                if (!group.bounds.intersects(expanded)) {
                    continue;
                }

                // Проверяем каждый сегмент индивидуально
                for (var segment : group.segments) {

                    if (segment.box.intersects(expanded)) {
                        result.add(Shapes.create(segment.box));
                    }
                }
            }
        }

        return result;
    }

    /**
     * Returns the stored segment boxes themselves, in candidate order, for every segment that
     * overlaps the inflated query.
     */
    public static List<AABB> getNearby(Level level, AABB queryBox) {
        LevelCollisionIndex index = DATA_BY_LEVEL.get(level);
        if (index == null) {
            return List.of();
        }
        return index.getNearbyAabbs(level, queryBox);
    }

    /**
     * Counts any segment of any entry, whatever its owner or power state.
     */
    public static boolean hasCollision(Level level, AABB queryBox) {
        LevelCollisionIndex index = DATA_BY_LEVEL.get(level);
        return index != null && index.hasCollision(level, queryBox);
    }

    /**
     * With isFenceOnly, only entries whose owner implements IPowerProvider and is unpowered count;
     * otherwise this falls back to the plain check.
     */
    public static boolean hasCollision(Level level, AABB queryBox, boolean isFenceOnly) {
        if (!isFenceOnly) return hasCollision(level, queryBox);

        LevelCollisionIndex index = DATA_BY_LEVEL.get(level);
        return index != null && index.hasCollisionFence(level, queryBox);
    }

    /**
     * Only entries whose owner implements IPowerProvider and reports powered count; persistent
     * entries have no owner and never match.
     */
    public static boolean hasElectrifiedCollision(Level level, AABB queryBox) {
        LevelCollisionIndex index = DATA_BY_LEVEL.get(level);
        return index != null &&  index.hasElectrifiedCollision(level, queryBox);
    }

    /**
     * Replaces any persistent entry already stored under the same UUID.
     */
    public static void registerPersistent(Level level, UUID uuid, List<AABB> worldSegments) {
        data(level).registerPersistent(uuid, worldSegments);
    }

    public static void removePersistent(Level level, UUID uuid) {
        LevelCollisionIndex index = DATA_BY_LEVEL.get(level);
        if (index != null) {
            index.removePersistent(uuid);
        }
    }

    /**
     * Drops the whole index; the next write for this level starts a new empty one.
     */
    public static void clearLevel(Level level) {
        DATA_BY_LEVEL.remove(level);
    }

    public static void clearChunk(Level level, ChunkPos chunk) {
        LevelCollisionIndex index = DATA_BY_LEVEL.get(level);
        if (index != null) {
            index.clearChunk(chunk);
        }
    }

    public static void clearAll() {
        DATA_BY_LEVEL.clear();
    }

    /**
     * Keeps only the given level, compared by reference, and drops the indexes of all others.
     */
    public static void clearAllBut(ClientLevel levelIgnored) {
        DATA_BY_LEVEL.keySet().removeIf(level -> level != levelIgnored);
    }

    /**
     * Holds three maps. byChunk lists every entry touching a chunk column. Entity entries are in
     * byOwnerId, and persistent entries are in byUUID; no shown path puts one entry in both.
     * Public mutators take the write lock, queries take the read lock, and the private remove
     * expects its caller to hold the write lock already.
     */
    private static final class LevelCollisionIndex {

        private final Long2ObjectOpenHashMap<List<CollisionData>> byChunk = new Long2ObjectOpenHashMap<>();
        private final Int2ObjectOpenHashMap<CollisionData> byOwnerId = new Int2ObjectOpenHashMap<>();
        private final HashMap<UUID, CollisionData> byUUID = new HashMap<>();
        private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();


        private long cacheTick = Long.MIN_VALUE;

        /**
         * Takes the write lock for the whole scan, so queries wait until stale entries are gone.
         * Only byOwnerId is scanned, because persistent entries have no owner that could be
         * removed.
         */
        void tick(Level level) {
            lock.writeLock().lock();
            try {

                ObjectIterator<CollisionData> iterator = byOwnerId.values().iterator();

                while (iterator.hasNext()) {
                    CollisionData data = iterator.next();

                    // The entry is taken out of its chunk lists first, then out of byOwnerId
                    // through the iterator, which keeps the iteration valid.
                    if (data.owner != null && data.owner.isRemoved()) {

                        // Удаляем entity из chunk-структуры
                        remove(data);

                        // Удаляем из глобального индекса
                        iterator.remove();
                    }
                }

            } finally {
                lock.writeLock().unlock();
            }
        }

        /**
         * Any old entry under this UUID is pulled from its chunk lists before the put overwrites
         * it in byUUID; without this, its stale boxes would stay queryable.
         */
        void registerPersistent(UUID uuid, List<AABB> worldSegments) {
            lock.writeLock().lock();
            try {
                CollisionData existing = byUUID.get(uuid);
                if (existing != null) {
                    remove(existing);
                }

                CollisionData data = CollisionData.createPersistent(uuid, worldSegments);
                byUUID.put(uuid, data);

                LongIterator chunkIterator = data.chunkKeys.iterator();
                while (chunkIterator.hasNext()) {
                    long chunkKey = chunkIterator.nextLong();
                    byChunk.computeIfAbsent(chunkKey, k -> new ArrayList<>()).add(data);
                }
            } finally {
                lock.writeLock().unlock();
            }
        }

        void removePersistent(UUID uuid) {
            lock.writeLock().lock();
            try {
                CollisionData existing = byUUID.remove(uuid);
                if (existing != null) {
                    remove(existing);
                }
            } finally {
                lock.writeLock().unlock();
            }
        }

        /**
         * A new entry is built every time rather than mutating the old one, because
         * CollisionData's groups and bounds are fixed at construction.
         */
        CollisionData update(Entity owner, List<AABB> worldSegments) {
            lock.writeLock().lock();
            try {
                CollisionData existing = byOwnerId.get(owner.getId());
                // add takes the write lock again, which works because the lock is reentrant for
                // the thread already holding it.
                if (existing == null) {
                    CollisionData data = CollisionData.create(owner, worldSegments);
                    add(data);
                    return data;
                }

                // Удаляем старую версию из chunk-индекса
                remove(existing);

                // Создаём новую
                CollisionData updated = CollisionData.create(owner, worldSegments);

                // The put overwrites the old mapping, so removing the old entry from byOwnerId
                // separately is not needed.
                byOwnerId.put(owner.getId(), updated);

                LongIterator chunkIterator = updated.chunkKeys.iterator();
                while (chunkIterator.hasNext()) {
                    long chunkKey = chunkIterator.nextLong();
                    byChunk.computeIfAbsent(chunkKey, k -> new ArrayList<>()).add(updated);
                }

                return updated;
            } finally {
                lock.writeLock().unlock();
            }
        }

        /**
         * Expects an entity-owned entry, since data.owner is dereferenced for its id.
         */
        void add(CollisionData data) {
            lock.writeLock().lock();
            try {
                byOwnerId.put(data.owner.getId(), data);
                LongIterator iterator = data.chunkKeys.iterator();
                while (iterator.hasNext()) {
                    long chunkKey = iterator.nextLong();
                    byChunk.computeIfAbsent(chunkKey, k -> new ArrayList<>()).add(data);
                }
            } finally {
                lock.writeLock().unlock();
            }
        }

        void removeByOwner(Entity owner) {
            lock.writeLock().lock();
            try {
                CollisionData removed = byOwnerId.remove(owner.getId());
                if (removed != null) {
                    remove(removed);
                }
            } finally {
                lock.writeLock().unlock();
            }
        }

        /**
         * List removal uses CollisionData's inherited identity equality. A list that becomes empty
         * is deleted so that byChunk keeps no empty keys. The owner and UUID maps are left to the
         * caller.
         */
        private void remove(CollisionData data) {
            LongIterator iterator = data.chunkKeys.iterator();
            while (iterator.hasNext()) {
                long chunkKey = iterator.nextLong();
                List<CollisionData> list = byChunk.get(chunkKey);
                // A chunk may already be gone from byChunk, for example after clearChunk, so a
                // missing list is skipped.
                if (list == null) {
                    continue;
                }

                list.remove(data);
                if (list.isEmpty()) {
                    byChunk.remove(chunkKey);
                }
            }
        }

        /**
         * For example, an entry spanning chunks (0,0) and (1,0) loses (0,0) from its chunkKeys and
         * stays findable through (1,0). An entry left with no chunks is also dropped from its id
         * or UUID map.
         */
        void clearChunk(ChunkPos pos) {
            lock.writeLock().lock();
            try {
                long chunkKey = pos.toLong();
                List<CollisionData> removed = byChunk.remove(chunkKey);

                // remove never leaves an empty list in byChunk, so in practice this is the
                // missing-chunk case.
                if (removed == null || removed.isEmpty()) {
                    return;
                }

                for (int i = 0; i < removed.size(); i++) {
                    CollisionData data = removed.get(i);

                    // удаляем chunk из набора chunkKeys
                    data.chunkKeys.remove(chunkKey);

                    // если объект больше нигде не присутствует
                    if (data.chunkKeys.isEmpty()) {
                        // Entity entries also carry a UUID but are stored by id, so checking the
                        // owner first makes each entry be removed from the map it actually lives
                        // in.
                        if (data.owner != null) {
                            byOwnerId.remove(data.owner.getId());
                        } else if (data.uuid != null) {
                            byUUID.remove(data.uuid);
                        }
                    }
                }

            } finally {
                lock.writeLock().unlock();
            }
        }

        /**
         * Inflates the query, maps it to a chunk range, collects unique candidates, then keeps
         * those whose total bounds strictly overlap, skipping entries owned by entity.
         */
        List<CollisionData> getNearbyData(Level level,
                                          AABB queryBox,
                                          Entity entity) {

            lock.readLock().lock();

            try {
                AABB expandedQuery = queryBox.inflate(QUERY_EPSILON);
                // A query from x = -1 to 17 covers chunks -1 through 1 in X, which is three
                // columns per Z row.
                ChunkRange range = ChunkRange.of(expandedQuery);

                List<CollisionData> candidates = getCandidates(level, range);

                List<CollisionData> result = new ArrayList<>(candidates.size());

                for (int i = 0; i < candidates.size(); i++) {
                    CollisionData data = candidates.get(i);

                    // Быстрый фильтр по owner
                    if (entity != null && data.owner != null) {
                        // Compared by reference and by equals, so the querying entity never
                        // collides with its own boxes.
                        if (data.owner == entity || data.owner.equals(entity)) {
                            continue;
                        }
                    }

                    AABB b = data.bounds;

                    // The same strict test as AABB.intersects, written out inline.
                    boolean intersects =
                            b.maxX > expandedQuery.minX &&
                                    b.minX < expandedQuery.maxX &&
                                    b.maxY > expandedQuery.minY &&
                                    b.minY < expandedQuery.maxY &&
                                    b.maxZ > expandedQuery.minZ &&
                                    b.minZ < expandedQuery.maxZ;

                    if (intersects) {
                        result.add(data);
                    }
                }

                return result;

            } finally {
                lock.readLock().unlock();
            }
        }

        /**
         * getNearbyData holds the read lock only while it runs. The segment walk below happens
         * outside the lock, reading groups and segment lists that are never modified after
         * construction.
         */
        List<AABB> getNearbyAabbs(Level level, AABB queryBox) {
            AABB expandedQuery = queryBox.inflate(QUERY_EPSILON);
            List<CollisionData> nearby = getNearbyData(level, queryBox, null);
            List<AABB> result = new ArrayList<>();
            for (int i = 0; i < nearby.size(); i++) {
                addIntersectingBoxes(nearby.get(i), expandedQuery, result);
            }
            return result;
        }

        /**
         * Stops at the first overlapping segment; candidate order cannot change a yes or no
         * answer.
         */
        boolean hasCollision(Level level, AABB queryBox) {

            AABB expandedQuery = queryBox.inflate(QUERY_EPSILON);

            List<CollisionData> nearby = getNearbyData(level, queryBox, null);

            for (int i = 0; i < nearby.size(); i++) {
                CollisionData data = nearby.get(i);

                // Быстрый отсев по общему bounds
                if (!data.bounds.intersects(expandedQuery)) {
                    continue;
                }

                // Проходим по группам
                for (int g = 0; g < data.groups.size(); g++) {
                    SegmentGroup group = data.groups.get(g);

                    if (!group.bounds.intersects(expandedQuery)) {
                        continue;
                    }

                    // Проверяем сегменты внутри группы
                    for (int s = 0; s < group.segments.size(); s++) {
                        SegmentData segment = group.segments.get(s);

                        if (segment.box.intersects(expandedQuery)) {
                            return true; // 🚀 мгновенный выход
                        }
                    }
                }
            }

            return false;
        }

        /**
         * Goes through the static getNearbyShapesList, so it queries whatever index DATA_BY_LEVEL
         * holds for the level at that moment.
         */
        Iterator<VoxelShape> nearbyShapeIterator(Level level, AABB queryBox, Entity entity) {
            return getNearbyShapesList(level, queryBox, entity).iterator();
        }

        /**
         * Appends the stored AABB objects themselves rather than copies.
         */
        private void addIntersectingBoxes(CollisionData data,
                                          AABB expandedQuery,
                                          List<AABB> result) {

            // Быстрый фильтр по общему bounds
            if (!data.bounds.intersects(expandedQuery)) {
                return;
            }

            // Проходим по группам
            for (int g = 0; g < data.groups.size(); g++) {

                SegmentGroup group = data.groups.get(g);

                // Фильтр по bounds группы
                if (!group.bounds.intersects(expandedQuery)) {
                    continue;
                }

                // Проверяем каждый сегмент
                for (int s = 0; s < group.segments.size(); s++) {

                    AABB box = group.segments.get(s).box;

                    // быстрый AABB intersect (без создания новых объектов)
                    if (box.maxX > expandedQuery.minX &&
                            box.minX < expandedQuery.maxX &&
                            box.maxY > expandedQuery.minY &&
                            box.minY < expandedQuery.maxY &&
                            box.maxZ > expandedQuery.minZ &&
                            box.minZ < expandedQuery.maxZ) {

                        result.add(box);
                    }
                }
            }
        }

        /**
         * Scans every chunk in the inclusive range, X outer and Z inner. The identity set makes an
         * entry listed under several chunks appear only once. Cost grows with the range area: a
         * box about 100 blocks wide on both axes spans about 7 by 7 chunks, which is 49 lookups.
         */
        private List<CollisionData> getCandidates(Level level, ChunkRange range) {
            Set<CollisionData> seen = Collections.newSetFromMap(new IdentityHashMap<>());
            List<CollisionData> result = new ArrayList<>();

            for (int chunkX = range.minChunkX; chunkX <= range.maxChunkX; chunkX++) {
                for (int chunkZ = range.minChunkZ; chunkZ <= range.maxChunkZ; chunkZ++) {
                    List<CollisionData> list = byChunk.get(chunkKey(chunkX, chunkZ));
                    if (list == null || list.isEmpty()) {
                        continue;
                    }

                    for (int i = 0; i < list.size(); i++) {
                        CollisionData data = list.get(i);
                        if (seen.add(data)) {
                            result.add(data);
                        }
                    }
                }
            }

            return result;
        }

        /**
         * instanceof is false for a null owner, so persistent entries and owners not implementing
         * IPowerProvider are ignored; only unpowered providers can match.
         */
        public boolean hasCollisionFence(Level level, AABB querybox) {
            AABB expandedQuery = querybox.inflate(QUERY_EPSILON);

            List<CollisionData> nearby = getNearbyData(level, querybox, null);

            for (int i = 0; i < nearby.size(); i++) {
                CollisionData data = nearby.get(i);

                if(data.owner instanceof IPowerProvider cable) {
                    if(!cable.isPowered()) {
                        // Быстрый отсев по общему bounds
                        if (!data.bounds.intersects(expandedQuery)) {
                            continue;
                        }

                        // Проходим по группам
                        for (int g = 0; g < data.groups.size(); g++) {
                            SegmentGroup group = data.groups.get(g);

                            if (!group.bounds.intersects(expandedQuery)) {
                                continue;
                            }

                            // Проверяем сегменты внутри группы
                            for (int s = 0; s < group.segments.size(); s++) {
                                SegmentData segment = group.segments.get(s);

                                if (segment.box.intersects(expandedQuery)) {
                                    return true; // 🚀 мгновенный выход
                                }
                            }
                        }
                    }
                }
            }

            return false;
        }

        /**
         * Mirror of hasCollisionFence, except that only powered providers can match.
         */
        boolean hasElectrifiedCollision(Level level, AABB querybox) {
            AABB expandedQuery = querybox.inflate(QUERY_EPSILON);

            List<CollisionData> nearby = getNearbyData(level, querybox, null);

            for (int i = 0; i < nearby.size(); i++) {
                CollisionData data = nearby.get(i);

                if(data.owner instanceof IPowerProvider cable) {
                    if(cable.isPowered()) {
                        // Быстрый отсев по общему bounds
                        if (!data.bounds.intersects(expandedQuery)) {
                            continue;
                        }

                        // Проходим по группам
                        for (int g = 0; g < data.groups.size(); g++) {
                            SegmentGroup group = data.groups.get(g);

                            if (!group.bounds.intersects(expandedQuery)) {
                                continue;
                            }

                            // Проверяем сегменты внутри группы
                            for (int s = 0; s < group.segments.size(); s++) {
                                SegmentData segment = group.segments.get(s);

                                if (segment.box.intersects(expandedQuery)) {
                                    return true; // 🚀 мгновенный выход
                                }
                            }
                        }
                    }
                }
            }

            return false;
        }

        /**
         * Everything runs under one write lock, so no query sees the owner with both the old and
         * the new boxes, or with none.
         */
        CollisionData registerAtomic(Entity owner, List<AABB> worldSegments) {
            lock.writeLock().lock();
            try {
                CollisionData existing = byOwnerId.get(owner.getId());
                if (existing != null) {
                    remove(existing);
                }

                // A persistent entry under the entity's UUID is removed from both byUUID and its
                // chunk lists, so the same boxes are never indexed twice.
                CollisionData persistentDuplicate = byUUID.remove(owner.getUUID());
                if (persistentDuplicate != null) {
                    remove(persistentDuplicate);
                }

                CollisionData data = CollisionData.create(owner, worldSegments);

                byOwnerId.put(owner.getId(), data);

                LongIterator chunkIterator = data.chunkKeys.iterator();
                while (chunkIterator.hasNext()) {
                    long chunkKey = chunkIterator.nextLong();
                    byChunk.computeIfAbsent(chunkKey, k -> new ArrayList<>()).add(data);
                }

                return data;

            } finally {
                lock.writeLock().unlock();
            }
        }
    }

    /**
     * One registered box set. owner is null for persistent entries, and uuid comes from the owner
     * for entity entries. bounds is the union of all segments. Only chunkKeys changes after
     * construction, trimmed by clearChunk.
     */
    public static final class CollisionData {

        @Nullable
        private final Entity owner;

        @Nullable
        private final UUID uuid;
        private final List<SegmentGroup> groups;
        private final AABB bounds;
        private final LongSet chunkKeys;

        private CollisionData(@Nullable Entity owner,
                              @Nullable UUID uuid,
                              List<SegmentGroup> groups,
                              AABB bounds,
                              LongSet chunkKeys) {
            this.owner = owner;
            this.uuid = uuid;
            this.groups = groups;
            this.bounds = bounds;
            this.chunkKeys = chunkKeys;
        }

        @Nullable
        public Entity owner() {
            return owner;
        }

        @Nullable
        public UUID uuid() {
            return uuid;
        }

        public AABB bounds() {
            return bounds;
        }

        /**
         * Groups are consecutive slices, so the boxes come back in their original registration
         * order, in a new list on every call.
         */
        public List<AABB> worldSegments() {
            List<AABB> result = new ArrayList<>();
            for (int g = 0; g < groups.size(); g++) {
                List<SegmentData> segments = groups.get(g).segments;
                for (int s = 0; s < segments.size(); s++) {
                    result.add(segments.get(s).box);
                }
            }
            return result;
        }

        /**
         * Records the owner's UUID as well, which registerAtomic uses to find a persistent
         * duplicate.
         */
        private static CollisionData create(Entity owner, List<AABB> worldSegments) {
            return createInternal(owner, owner.getUUID(), worldSegments);
        }

        static CollisionData createPersistent(UUID uuid, List<AABB> worldSegments) {
            return createInternal(null, uuid, worldSegments);
        }

        /**
         * Rejects an empty list because there would be no bounds to compute. Each box adds its
         * chunks and widens the running union via minmax.
         */
        private static CollisionData createInternal(@Nullable Entity owner,
                                                    @Nullable UUID uuid,
                                                    List<AABB> worldSegments) {
            if (worldSegments.isEmpty()) {
                throw new IllegalArgumentException("worldSegments cannot be empty");
            }

            List<SegmentData> flat = new ArrayList<>(worldSegments.size());
            AABB totalBounds = null;
            LongOpenHashSet chunks = new LongOpenHashSet();

            for (int i = 0; i < worldSegments.size(); i++) {
                AABB box = worldSegments.get(i);
                flat.add(new SegmentData(box));

                totalBounds = totalBounds == null ? box : totalBounds.minmax(box);
                addTouchedChunks(chunks, box);
            }

            // The capacity is a ceiling division: 25 boxes give (25 + 11) / 12 = 3 groups, sized
            // 12, 12 and 1.
            List<SegmentGroup> groups = new ArrayList<>((flat.size() + GROUP_SIZE - 1) / GROUP_SIZE);
            for (int start = 0; start < flat.size(); start += GROUP_SIZE) {
                int end = Math.min(start + GROUP_SIZE, flat.size());
                AABB bounds = flat.get(start).box;
                for (int i = start + 1; i < end; i++) {
                    bounds = bounds.minmax(flat.get(i).box);
                }

                // The subList is copied, so each group owns its list instead of viewing flat.
                groups.add(new SegmentGroup(new ArrayList<>(flat.subList(start, end)), bounds));
            }

            return new CollisionData(owner, uuid, groups, totalBounds, chunks);
        }

        /**
         * Y is ignored because the index is per chunk column. The floor before the shift keeps
         * negative coordinates correct: minX -0.5 floors to -1, which lands in chunk -1.
         */
        private static void addTouchedChunks(LongSet chunks, AABB box) {
            int minChunkX = SectionPos.blockToSectionCoord(Mth.floor(box.minX));
            int maxChunkX = SectionPos.blockToSectionCoord(Mth.floor(box.maxX - QUERY_EPSILON));
            int minChunkZ = SectionPos.blockToSectionCoord(Mth.floor(box.minZ));
            int maxChunkZ = SectionPos.blockToSectionCoord(Mth.floor(box.maxZ - QUERY_EPSILON));

            for (int chunkX = minChunkX; chunkX <= maxChunkX; chunkX++) {
                for (int chunkZ = minChunkZ; chunkZ <= maxChunkZ; chunkZ++) {
                    chunks.add(chunkKey(chunkX, chunkZ));
                }
            }
        }
    }

    /**
     * Up to GROUP_SIZE consecutive segments with the union of their boxes, letting a query skip
     * the whole group with one test.
     */
    private static final class SegmentGroup {
        private final List<SegmentData> segments;
        private final AABB bounds;

        private SegmentGroup(List<SegmentData> segments, AABB bounds) {
            this.segments = segments;
            this.bounds = bounds;
        }
    }

    /**
     * Wraps one box; shape() builds its VoxelShape on first call and reuses it afterwards.
     */
    private static final class SegmentData {
        private final AABB box;
        private VoxelShape cachedShape;

        private SegmentData(AABB box) {
            this.box = box;
        }

        private VoxelShape shape() {
            if (cachedShape == null) {
                cachedShape = Shapes.create(box);
            }
            return cachedShape;
        }
    }

    /**
     * An inclusive chunk range computed with the same rounding as addTouchedChunks, so a query
     * covers every column a touching box was indexed under.
     */
    private static final class ChunkRange {
        private final int minChunkX;
        private final int maxChunkX;
        private final int minChunkZ;
        private final int maxChunkZ;

        private ChunkRange(int minChunkX, int maxChunkX, int minChunkZ, int maxChunkZ) {
            this.minChunkX = minChunkX;
            this.maxChunkX = maxChunkX;
            this.minChunkZ = minChunkZ;
            this.maxChunkZ = maxChunkZ;
        }

        private static ChunkRange of(AABB box) {
            int minChunkX = SectionPos.blockToSectionCoord(Mth.floor(box.minX));
            int maxChunkX = SectionPos.blockToSectionCoord(Mth.floor(box.maxX - QUERY_EPSILON));
            int minChunkZ = SectionPos.blockToSectionCoord(Mth.floor(box.minZ));
            int maxChunkZ = SectionPos.blockToSectionCoord(Mth.floor(box.maxZ - QUERY_EPSILON));
            return new ChunkRange(minChunkX, maxChunkX, minChunkZ, maxChunkZ);
        }

        private long cacheKey() {
            long h = 1469598103934665603L;
            h = (h ^ minChunkX) * 0x100000001b3L;
            h = (h ^ maxChunkX) * 0x100000001b3L;
            h = (h ^ minChunkZ) * 0x100000001b3L;
            h = (h ^ maxChunkZ) * 0x100000001b3L;
            return h;
        }
    }
}
