/*
 * Implements Controller with no effect. Future-returning methods give NULL_FUTURE, or an immediate
 * future of zero, an empty list, or a PreviewResult built with false. The void methods do nothing,
 * and getOptions returns null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;

public final class NoOpController implements Controller
{
	@Override
	public final PreviewFuture setRatio(final float ratio)
	{
		return FutureConstants.NULL_FUTURE;
	}
	
	@Override
	public final PreviewFuture setLevel(final int level)
	{
		return Futures.immediateFuture(0);
	}
	
	@Override
	public final PreviewFuture submitRequests(final ArrayList list, final int requestMode, final int requestType)
	{
		// The requests and both ints are ignored, and the result is the immutable empty list.
		return Futures.immediateFuture(Collections.EMPTY_LIST);
	}
	
	@Override
	public final PreviewFuture setEnabled(final boolean enabled)
	{
		return FutureConstants.NULL_FUTURE;
	}
	
	@Override
	public final PreviewFuture cancelRequest()
	{
		return FutureConstants.NULL_FUTURE;
	}
	
	@Override
	public final PreviewFuture startRequest(final PreviewRequest previewRequest)
	{
		return Futures.immediateFuture(new PreviewResult(false));
	}
	
	@Override
	public final void reset()
	{
	}
	
	@Override
	public final void addListener(final Listener listener)
	{
	}
	
	@Override
	public final OptionsHolder getOptions()
	{
		// Callers must cope with a null options holder here.
		return null;
	}
	
	@Override
	public final void addOptions(final OptionsHolder optionsHolder)
	{
	}
	
	@Override
	public final void clearOptions()
	{
	}
	
	@Override
	public final void setMode(final int mode)
	{
	}
}
