/*
 * Resumption state for FetchStore.fetch. Its fields keep fetch's locals across a suspension, and
 * invokeSuspend stores the result, sets labelBits' sign bit and calls fetch again with this.
 */
package unnamed;

public final class FetchContinuation extends r80 {
   public Object result;
   public int labelBits;
   public na2 stateHolder;
   public String key;
   public String[] keys;
   public int count;
   public int position;
   public final FetchStore owner;

   public FetchContinuation(FetchStore owner, r80 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public Object invokeSuspend(Object result) {
      this.result = result;
      this.labelBits |= Integer.MIN_VALUE;
      return FetchStore.fetch(this.owner, null, 0, this);
   }
}
