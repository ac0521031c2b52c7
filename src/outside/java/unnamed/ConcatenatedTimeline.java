/*
 * Presents a list of child m63 objects as one, numbering windows and periods consecutively across
 * the children. The constructor records each child's starting window and period offset and sums
 * the totals. Lookups map a global index back to a child with pd3.e over those offsets, then shift
 * the child's answer by them. Uids become Pair(childUid, localUid), and childIndexByUid maps the
 * first element back to the child. Navigation walks the children in linear order or in
 * shuffleOrder's order, skipping any child whose p() is true.
 */
package unnamed;

import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;

public final class ConcatenatedTimeline extends m63 {
   public final int[] firstPeriodIndices;
   public final int[] firstWindowIndices;
   public final HashMap childIndexByUid;
   public final m63[] timelines;
   public final ju2 shuffleOrder;
   public final int periodCount;
   public final Object[] uids;
   public final int childCount;
   public final int windowCount;

   public ConcatenatedTimeline(ArrayList children, ju2 shuffleOrder) {
      this(timelinesOf(children), uidsOf(children), shuffleOrder);
   }

   public ConcatenatedTimeline(m63[] timelines, Object[] uids, ju2 shuffleOrder) {
      this.shuffleOrder = shuffleOrder;
      // The child count comes from shuffleOrder.b's length, not from timelines; the linear
      // navigation bounds use this count.
      this.childCount = shuffleOrder.b.length;
      int count = timelines.length;
      this.timelines = timelines;
      this.firstPeriodIndices = new int[count];
      this.firstWindowIndices = new int[count];
      this.uids = uids;
      this.childIndexByUid = new HashMap();
      int windows = 0;
      int periods = 0;
      int index = 0;

      // Example: two children with o() 2 and 3 and h() 3 and 4 give firstWindowIndices [0, 2],
      // firstPeriodIndices [0, 3], windowCount 5 and periodCount 7. A duplicate uid overwrites the
      // earlier map entry, so it resolves to the last child holding it.
      for(m63 timeline : timelines) {
         this.timelines[index] = timeline;
         this.firstWindowIndices[index] = windows;
         this.firstPeriodIndices[index] = periods;
         windows += timeline.o();
         periods += this.timelines[index].h();
         this.childIndexByUid.put(uids[index], index);
         ++index;
      }

      this.windowCount = windows;
      this.periodCount = periods;
   }

   private static m63[] timelinesOf(ArrayList children) {
      m63[] timelines = new m63[children.size()];
      int index = 0;

      for(Object child : children) {
         // Each child is cast to fv1; b() supplies its timeline and a() its uid, in list order.
         timelines[index] = ((fv1)child).b();
         ++index;
      }

      return timelines;
   }

   private static Object[] uidsOf(ArrayList children) {
      Object[] uids = new Object[children.size()];
      int index = 0;

      for(Object child : children) {
         uids[index] = ((fv1)child).a();
         ++index;
      }

      return uids;
   }

   @Override
   public final int a(boolean shuffled) {
      int count = this.childCount;
      if (count == 0) {
         return -1;
      } else {
         int index;
         if (shuffled) {
            int[] order = this.shuffleOrder.b;
            if (order.length > 0) {
               index = order[0];
            } else {
               index = -1;
            }
         } else {
            index = 0;
         }

         // Starting from the first child in the chosen order, this moves forward past children
         // whose p() is true and returns that child's own a(shuffled), shifted by the child's
         // window offset.
         while(true) {
            if (!this.timelines[index].p()) {
               return this.firstWindowIndices[index] + this.timelines[index].a(shuffled);
            }

            index = this.getNextChildIndex(index, shuffled);
            if (index == -1) {
               return -1;
            }
         }
      }
   }

   @Override
   public final int b(Object uid) {
      // With the example offsets, local period 2 of child 1 maps to 3 + 2 = 5; a non-Pair, an
      // unknown child or an unknown period gives -1.
      if (!(uid instanceof Pair)) {
         return -1;
      } else {
         Pair pair = (Pair)uid;
         Object childUid = pair.first;
         Object periodUid = pair.second;
         Integer boxedIndex = (Integer)this.childIndexByUid.get(childUid);
         int index;
         if (boxedIndex == null) {
            index = -1;
         } else {
            index = boxedIndex;
         }

         if (index != -1) {
            int periodIndex = this.timelines[index].b(periodUid);
            if (periodIndex != -1) {
               return this.firstPeriodIndices[index] + periodIndex;
            }
         }

         return -1;
      }
   }

   @Override
   public final int c(boolean shuffled) {
      int count = this.childCount;
      int index;
      if (count == 0) {
         return -1;
      } else if (shuffled) {
         int[] order = this.shuffleOrder.b;
         if (order.length > 0) {
            index = order[order.length - 1];
         } else {
            index = -1;
         }
      } else {
         index = count - 1;
      }

      // This is a() in reverse: it starts from the last child in the chosen order and walks
      // backward.
      while(true) {
         if (!this.timelines[index].p()) {
            return this.firstWindowIndices[index] + this.timelines[index].c(shuffled);
         }

         index = this.getPreviousChildIndex(index, shuffled);
         if (index == -1) {
            return -1;
         }
      }
   }

   @Override
   public final int e(int windowIndex, int repeatMode, boolean shuffled) {
      int[] windowStarts = this.firstWindowIndices;
      int child = pd3.e(windowStarts, windowIndex + 1, false, false);
      int start = windowStarts[child];
      int childRepeatMode;
      // Repeat mode 2 reaches the child as 0, so the child stops at its own end; wrapping back to
      // the first window is done below, across all children. Other modes pass through unchanged.
      if (repeatMode == 2) {
         childRepeatMode = 0;
      } else {
         childRepeatMode = repeatMode;
      }

      int next = this.timelines[child].e(windowIndex - start, childRepeatMode, shuffled);
      if (next != -1) {
         return start + next;
      } else {
         int nextChild;
         // The next child whose p() is false supplies the following window, its first one.
         for(nextChild = this.getNextChildIndex(child, shuffled); nextChild != -1 && this.timelines[nextChild].p(); nextChild = this.getNextChildIndex(nextChild, shuffled)) {
         }

         if (nextChild != -1) {
            int nextStart = this.firstWindowIndices[nextChild];
            return this.timelines[nextChild].a(shuffled) + nextStart;
         } else if (repeatMode == 2) {
            return this.a(shuffled);
         } else {
            return -1;
         }
      }
   }

   @Override
   public final k63 f(int periodIndex, k63 period, boolean setIds) {
      int[] periodStarts = this.firstPeriodIndices;
      int child = pd3.e(periodStarts, periodIndex + 1, false, false);
      int windowOffset = this.firstWindowIndices[child];
      int periodOffset = periodStarts[child];
      this.timelines[child].f(periodIndex - periodOffset, period, setIds);
      // period.c is shifted by the child's window offset, not its period offset.
      period.c += windowOffset;
      if (setIds) {
         Object childUid = this.uids[child];
         Object uid = period.b;
         // getClass() makes a null child uid fail with NullPointerException before wrapping.
         uid.getClass();
         period.b = Pair.create(childUid, uid);
      }

      return period;
   }

   @Override
   public final k63 g(Object uid, k63 period) {
      // The first element of the Pair must be a known child uid; otherwise index stays -1 and the
      // offset lookup throws ArrayIndexOutOfBoundsException. period.b gets the composite uid
      // passed in.
      Pair pair = (Pair)uid;
      Object childUid = pair.first;
      Object periodUid = pair.second;
      Integer boxedIndex = (Integer)this.childIndexByUid.get(childUid);
      int index;
      if (boxedIndex == null) {
         index = -1;
      } else {
         index = boxedIndex;
      }

      int windowOffset = this.firstWindowIndices[index];
      this.timelines[index].g(periodUid, period);
      period.c += windowOffset;
      period.b = uid;
      return period;
   }

   @Override
   public final int h() {
      return this.periodCount;
   }

   @Override
   public final int k(int windowIndex, int repeatMode) {
      int[] windowStarts = this.firstWindowIndices;
      int child = pd3.e(windowStarts, windowIndex + 1, false, false);
      int start = windowStarts[child];
      int childRepeatMode;
      if (repeatMode == 2) {
         childRepeatMode = 0;
      } else {
         childRepeatMode = repeatMode;
      }

      int previous = this.timelines[child].k(windowIndex - start, childRepeatMode);
      if (previous != -1) {
         return start + previous;
      } else {
         int previousChild;
         // Unlike e, the backward walk always uses linear order.
         for(previousChild = this.getPreviousChildIndex(child, false); previousChild != -1 && this.timelines[previousChild].p(); previousChild = this.getPreviousChildIndex(previousChild, false)) {
         }

         if (previousChild != -1) {
            int previousStart = this.firstWindowIndices[previousChild];
            return this.timelines[previousChild].c(false) + previousStart;
         } else if (repeatMode == 2) {
            return this.c(false);
         } else {
            return -1;
         }
      }
   }

   @Override
   public final Object l(int periodIndex) {
      int[] periodStarts = this.firstPeriodIndices;
      int child = pd3.e(periodStarts, periodIndex + 1, false, false);
      int periodOffset = periodStarts[child];
      Object periodUid = this.timelines[child].l(periodIndex - periodOffset);
      return Pair.create(this.uids[child], periodUid);
   }

   @Override
   public final l63 m(int windowIndex, l63 window, long positionProjectionUs) {
      int[] windowStarts = this.firstWindowIndices;
      int child = pd3.e(windowStarts, windowIndex + 1, false, false);
      int windowOffset = windowStarts[child];
      int periodOffset = this.firstPeriodIndices[child];
      this.timelines[child].m(windowIndex - windowOffset, window, positionProjectionUs);
      Object childUid = this.uids[child];
      Object placeholder = l63.p;
      Object uid = window.a;
      // The placeholder uid is replaced by the child uid instead of being wrapped.
      window.a = placeholder != uid ? Pair.create(childUid, uid) : childUid;
      // Both window.m and window.n are shifted by the child's period offset.
      window.m += periodOffset;
      window.n += periodOffset;
      return window;
   }

   @Override
   public final int o() {
      return this.windowCount;
   }

   public final int getNextChildIndex(int index, boolean shuffled) {
      if (shuffled) {
         ju2 order = this.shuffleOrder;
         // c gives a child's position in the shuffled list b. Example: b = [2, 0, 1] goes with c =
         // [1, 2, 0]; after child 0 (position 1) comes b[2] = 1, and after child 1 (position 2)
         // comes -1.
         int position = order.c[index] + 1;
         int[] shuffledIndices = order.b;
         if (position < shuffledIndices.length) {
            return shuffledIndices[position];
         } else {
            return -1;
         }
      } else {
         // Linear order stops at the last child; wrapping for repeat mode 2 is done in e and k.
         return index < this.childCount - 1 ? index + 1 : -1;
      }
   }

   public final int getPreviousChildIndex(int index, boolean shuffled) {
      if (shuffled) {
         ju2 order = this.shuffleOrder;
         int position = order.c[index] - 1;
         return position >= 0 ? order.b[position] : -1;
      } else {
         return index > 0 ? index - 1 : -1;
      }
   }
}
