package app.core;

//Pair manager to manage all of the pairs. When the broadphase tells the pair manager to update
//the pairs, the pair manager will look through the list of pairs to see if pairs have been
//added or removed, then notify whoever wants to be notified. The goal for pair management is to
//have O(1) insert, remove, find. Gotta love hash tables. The pair manager also buffers changes
//that were recorded by the broadphase. bufferMove() and unbufferMove() both record a change.
//bufferMove() indicates that the proxies have started overlapping, unbufferMove() indicates that
//the proxies have stopped overlapping.

// Pair flags: 1 = buffered in the move buffer, 2 = removed, 4 = user data created by the callback.
public class PairManager {
    /**
     * Pair slots, buckets and move entries share one capacity of 16384, which must stay a power of
     * two to match the 0x3fff hash mask.
     */
    public Pair pairs[] = new Pair[16384];
    public int hashHeads[] = new int[16384];

    public PairMove moveBuffer[] = new PairMove[16384];

    public int freeList;
    public int pairCount;
    public int moveCount;

    public BroadPhase broadPhase;
    public ContactCreatorBase callback;

    public PairManager() {
        for (int i = 0; i < 16384; ++i) {
            // Integer.MAX_VALUE is the null index: an empty bucket, the end of a chain or the free
            // list, or an unused pair's indices.
            hashHeads[i] = Integer.MAX_VALUE;
        }

        freeList = 0;

        for (int i = 0; i < 16384; ++i) {
            pairs[i] = new Pair();
            pairs[i].indexA = Integer.MAX_VALUE;
            pairs[i].indexB = Integer.MAX_VALUE;
            pairs[i].userData = null;
            pairs[i].flags = 0;
            // At first every slot is free, chained in order 0 -> 1 -> ... -> 16383.
            pairs[i].next = i + 1;

            moveBuffer[i] = new PairMove();
        }

        pairs[16383].next = Integer.MAX_VALUE;
        pairCount = 0;
        moveCount = 0;
    }

    // This will return an existing pair or insert a new pair.
    private Pair addPair(int indexA, int indexB) {
        // Ensure indexA is less than indexB
        int eff_indexA;
        int eff_indexB;
        // Ordering the indices makes (5, 2) and (2, 5) the same pair.
        if (indexA < indexB) {
            eff_indexA = indexA;
            eff_indexB = indexB;
        } else {
            eff_indexA = indexB;
            eff_indexB = indexA;
        }

        // The mask keeps the bucket in 0..16383 even when hashPair returns a negative value.
        int hash = hashPair(eff_indexA, eff_indexB) & 0x3fff;

        Pair p = findPair(eff_indexA, eff_indexB, hash);
        if (p != null) {
            return p;
        }

        // With assertions off, a full table leaves freeList at Integer.MAX_VALUE and the next line
        // throws ArrayIndexOutOfBoundsException.
        assert (pairCount < 16384) : ("Too many pairs (shape AABB overlaps) - this "
                + "usually means you have too many bodies, or you need to increase Settings.maxPairs.");
        assert (freeList != Integer.MAX_VALUE);

        // Peel a pair off the free list
        int index = freeList;
        p = pairs[index];
        freeList = p.next;

        p.indexA = eff_indexA;
        p.indexB = eff_indexB;
        p.flags = 0;
        p.userData = null;

        // Insert the pair in the bucket
        p.next = hashHeads[hash];
        hashHeads[hash] = index;

        pairCount += 1;

        return p;
    }

    // This will return the user data of the pair that got removed.
    private Object removePair(int indexA, int indexB) {
        assert (pairCount > 0);

        int eff_indexA;
        int eff_indexB;
        if (indexA < indexB) {
            eff_indexA = indexA;
            eff_indexB = indexB;
        } else {
            eff_indexA = indexB;
            eff_indexB = indexA;
        }

        int hash = hashPair(eff_indexA, eff_indexB) & 0x3fff;
        int node = hashHeads[hash];
        boolean first = true;
        int previous = 0;

        while (node != Integer.MAX_VALUE) {
            Pair pair = pairs[node];
            boolean equals = pair.indexA == eff_indexA && pair.indexB == eff_indexB;
            if (equals) {
                // Remove from the pair bucket
                if (first) {
                    // The match is the bucket head, so the head moves to its successor.
                    hashHeads[hash] = pairs[hashHeads[hash]].next;
                } else {
                    pairs[previous].next = pairs[node].next;
                }

                // Stuff the pair back on the free list
                Pair removed = pairs[node];
                Object removedUserData = removed.userData;
                removed.next = freeList;
                removed.indexA = Integer.MAX_VALUE;
                removed.indexB = Integer.MAX_VALUE;
                removed.userData = null;
                removed.flags = 0;

                freeList = node;

                --pairCount;

                return removedUserData;
            } else {
                previous = node;
                node = pairs[node].next;
                first = false;
            }
        }

        // Removing a missing pair changes nothing and returns null when assertions are off.
        assert (false) : "Attempted to remove a pair that does not exist";

        return null;
    }

    public final void bufferMove(int indexA, int indexB) {
        assert (indexA != Integer.MAX_VALUE && indexB != Integer.MAX_VALUE);
        assert (moveCount < 16384);

        Pair p = addPair(indexA, indexB);

        // Flag 1 keeps each pair in the move buffer at most once per updatePairs call, so
        // moveCount never exceeds pairCount.
        boolean notBuffered = (p.flags & 1) == 0;
        if (notBuffered) {
            assert ((p.flags & 4) == 0);
            p.flags |= 1;
            moveBuffer[moveCount].indexA = p.indexA;
            moveBuffer[moveCount].indexB = p.indexB;
            ++moveCount;
            assert (moveCount <= pairCount);
        }

        // A begin after an end in the same step cancels the pending removal.
        p.flags &= ~2;
    }

    public final void unbufferMove(int indexA, int indexB) {
        assert (indexA != Integer.MAX_VALUE && indexB != Integer.MAX_VALUE);
        assert (moveCount < 16384);

        // A pair never recorded has nothing to end, so the call is ignored.
        Pair p = findOrderedPair(indexA, indexB);
        if (p == null) {
            return;
        }

        boolean notBuffered = (p.flags & 1) == 0;
        if (notBuffered) {
            assert ((p.flags & 4) != 0);
            p.flags |= 1;
            moveBuffer[moveCount].indexA = p.indexA;
            moveBuffer[moveCount].indexB = p.indexB;
            ++moveCount;
            assert (moveCount <= pairCount);
        }

        // The pair stays in the table until updatePairs; flag 2 only marks it for removal.
        p.flags |= 2;
    }

    public final void updatePairs() {
        int toBeRemovedCount = 0;

        Proxy[] proxies = broadPhase.proxies;

        // Removals are packed into the front of moveBuffer; toBeRemovedCount never exceeds i, so
        // no unread entry is overwritten.
        for (int i = 0; i < moveCount; i++) {
            int indexA = moveBuffer[i].indexA;
            int indexB = moveBuffer[i].indexB;

            // Ensure indexA is less than indexB
            int eff_indexA;
            int eff_indexB;
            if (indexA < indexB) {
                eff_indexA = indexA;
                eff_indexB = indexB;
            } else {
                eff_indexA = indexB;
                eff_indexB = indexA;
            }

            Pair p = findPair(eff_indexA, eff_indexB,
                    hashPair(eff_indexA, eff_indexB) & 0x3fff);

            assert ((p.flags & 1) != 0);
            p.flags &= ~1;

            // Pair indices index proxies and must stay below 2048.
            assert (p.indexA < 2048 && p.indexB < 2048);

            Proxy proxyA = proxies[p.indexA];
            Proxy proxyB = proxies[p.indexB];

            assert (proxyA.minDistance != Integer.MAX_VALUE);
            assert (proxyB.minDistance != Integer.MAX_VALUE);

            boolean isRemoved = (p.flags & 2) != 0;

            if (isRemoved) {

                if ((p.flags & 4) != 0) {
                    callback.destroyContact(p.userData);
                }
                moveBuffer[toBeRemovedCount].indexA = p.indexA;
                moveBuffer[toBeRemovedCount].indexB = p.indexB;
                ++toBeRemovedCount;
            } else {
                assert (broadPhase.shouldCollide(proxyA, proxyB));

                // Flag 4 makes create run once per pair and destroy run only for pairs it created.
                if ((p.flags & 4) == 0) {
                    p.userData = callback.createContact(proxyA.extra, proxyB.extra);
                    p.flags |= 4;
                }
            }
        }

        // Deleting after the loop lets the first pass reuse moveBuffer as the removal list.
        for (int i = 0; i < toBeRemovedCount; ++i) {
            removePair(moveBuffer[i].indexA, moveBuffer[i].indexB);
        }

        // Reset move buffer
        moveCount = 0;
    }

    private Pair findPair(int indexA, int indexB, int hash) {
        int pairIndex = hashHeads[hash];

        while (pairIndex != Integer.MAX_VALUE) {
            Pair pair = pairs[pairIndex];
            if (pair.indexA == indexA && pair.indexB == indexB) {
                break;
            }
            pairIndex = pairs[pairIndex].next;
        }

        if (pairIndex == Integer.MAX_VALUE)
            return null;

        assert (pairIndex < 16384);

        return pairs[pairIndex];
    }

    private Pair findOrderedPair(int indexA, int indexB) {
        // Ensure indexA is less than indexB
        int eff_indexA;
        int eff_indexB;
        if (indexA < indexB) {
            eff_indexA = indexA;
            eff_indexB = indexB;
        } else {
            eff_indexA = indexB;
            eff_indexB = indexA;
        }

        int hash = hashPair(eff_indexA, eff_indexB) & 0x3fff;

        return findPair(eff_indexA, eff_indexB, hash);
    }

    private static int hashPair(int indexA, int indexB) {
        // indexB fills the upper 16 bits and indexA the lower; an indexA of 65536 or more spills
        // into indexB's bits.
        int key = ((indexB << 16) & 0xffff0000) | indexA;

        key = ~key + ((key << 15) & 0xFFFF8000);
        // Each mask after a right shift clears the sign-extended bits, so the shift acts as an
        // unsigned one.
        key = key ^ ((key >> 12) & 0x000FFFFF);
        key = key + ((key << 2) & 0xFFFFFFFC);
        key = key ^ ((key >> 4) & 0x0FFFFFFF);
        key = key * 2057;
        key = key ^ ((key >> 16) & 0x0000FFFF);
        return key;
    }
}
