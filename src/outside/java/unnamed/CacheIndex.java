/*
 * Declares position-keyed lookups of offsets, segments and span ends, a discard up to a position,
 * clearing, and a boolean tryAppend.
 */
package unnamed;

public interface CacheIndex {
   void clear();

   long getFloorOffset(long position);

   Segment getSegment(long position);

   long getSpanEnd(long position);

   void discardUntil(long position);

   boolean tryAppend(Cache cache, long position);
}
