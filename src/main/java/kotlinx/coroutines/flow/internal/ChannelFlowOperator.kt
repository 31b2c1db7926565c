package kotlinx.coroutines.flow.internal

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.newCoroutineContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

/*
 * Shared base for flow operators that collect an upstream [flow] through [flowCollect].
 *
 * When no channel is needed and only the context changes, collection runs without a channel;
 * otherwise it goes through the channel producer in [collectTo].
 */
public abstract class ChannelFlowOperator<S, T>(
    @JvmField protected val flow: Flow<S>,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {

    /**
     * Only OPTIONAL_CHANNEL may skip the channel; any explicit capacity or overflow setting always
     * takes the producer path below.
     */
    override suspend fun collect(collector: FlowCollector<T>) {
        // Fast path when channel creation is optional
        if (capacity == Channel.OPTIONAL_CHANNEL) {
            // Merges this operator's context into the caller's, so an empty operator context
            // yields a context equal to the caller's.
            val collectContext = coroutineContext.newCoroutineContext(context)
            // Same resulting context -- collect directly
            if (collectContext == coroutineContext) {
                return flowCollect(collector)
            }
            // Same dispatcher -- collect in the new context without a channel
            if (collectContext[ContinuationInterceptor] == coroutineContext[ContinuationInterceptor]) {
                // An equal interceptor means no thread switch is needed, so upstream runs in place
                // with only the other context elements replaced.
                return collectWithContextUndispatched(collector, collectContext)
            }
        }
        // Otherwise go through the channel
        return super.collect(collector)
    }

    private suspend fun collectWithContextUndispatched(collector: FlowCollector<T>, newContext: CoroutineContext) {
        // Runs flowCollect in newContext without dispatching
        val originalContextCollector = collector.withUndispatchedContextCollector(coroutineContext)
        return withContextUndispatched(newContext, originalContextCollector, block = { flowCollect(it) })
    }

    // Slow path: the upstream is collected into the producer's channel.
    override suspend fun collectTo(scope: ProducerScope<T>) = flowCollect(SendingCollector(scope))

    // Collects the upstream into the given collector
    protected abstract suspend fun flowCollect(collector: FlowCollector<T>)

    /**
     * Prints the upstream first, then the channel settings.
     */
    override fun toString(): String = "$flow -> ${super.toString()}"
}
