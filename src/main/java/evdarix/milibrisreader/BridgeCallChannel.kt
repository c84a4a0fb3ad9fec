/*
 * Handles one JSON-encoded bridge call. It decodes the call with the host's codec, records it as
 * the last inbound call, and invokes the handler's function. The result is encoded to JSON with
 * the handler endpoint's codec. Suspending calls are started asynchronously: a call that is still
 * running returns an encoded pending marker, while one that has already finished returns its
 * encoded result right away.
 */
package evdarix.milibrisreader

import app.cash.zipline.internal.bridge.CallChannel
import kotlinx.serialization.KSerializer

class BridgeCallChannel(val host: JsonHolder) : CallChannel {
    override fun call(callJson: String): String {
        val inboundCodec = host.codec
        val inboundServiceNames = inboundCodec.decodedServiceNames as ArrayList<Any?>
        // Cleared before decoding so that the list holds only the service names met while decoding
        // this call.
        inboundServiceNames.clear()
        val decoded = JsonUtils.decodeFromString(
            (inboundCodec.owner as JsonHolder).json,
            inboundCodec.callSerializer as KSerializer<*>,
            callJson
        ) as DecodedCall
        val handler = decoded.handler
        val function = decoded.function
        val serviceName = decoded.serviceName
        // A call naming a service with no registered handler fails with IllegalStateException
        // before anything runs.
        if (handler == null) {
            throw IllegalStateException("no handler for $serviceName".toString())
        }
        // Recorded before the function runs, so the completion callback of a suspending call
        // receives this call's record.
        inboundCodec.lastInboundCall = InboundCall(serviceName, handler.service, function, decoded.args, callJson, inboundServiceNames)
        val callHandler = decoded.handler!!
        val endpoint = callHandler.endpoint
        val outboundCodec = endpoint.codec
        val inboundCall = inboundCodec.lastInboundCall as InboundCall
        val suspendCallback = decoded.suspendCallback
        if (suspendCallback != null) {
            val suspendFunction = function as SuspendCallable
            val scope = endpoint.scope
            val deferred = HtmlTextHelper.startAsync(scope, null, SuspendCallTask(decoded, suspendFunction, callHandler, null, 3), 1)
            // A task still running is wrapped as a pending call, and its completion callback
            // delivers the result later through suspendCallback.
            if (deferred.isActive) {
                val pendingCall = PendingSuspendCall(deferred, decoded)
                deferred.invokeOnCompletion(SuspendCallCompletion(pendingCall, callHandler, deferred, suspendCallback, inboundCall))
                return outboundCodec.encodeResult(suspendFunction, ResultEnvelope(null, pendingCall, 1)).second as String
            }
            // The task already finished, either by failing or by returning, so its outcome is
            // encoded right away.
            val completionExceptionOrNull = deferred.getCompletionExceptionOrNull()
            val result = if (completionExceptionOrNull != null) ResultUtils.createFailure(completionExceptionOrNull) else (deferred.completedValue() as ResultBox).value
            val encoded = outboundCodec.encodeResult(suspendFunction, ResultEnvelope(ResultBox(result), null, 2))
            val encodedJson = encoded.second as String
            val encodedResult = (encoded.first as ResultEnvelope).result
            val outboundCall = if (encodedResult != null) {
                OutboundCall(encodedResult.value, encodedJson, encoded.third as List<*>)
            } else {
                null
            }
            outboundCall!!
            return encodedJson
        } else {
            val returningFunction = function as ReturningCallable
            // The service is removed from the endpoint before its close() is invoked, so it is
            // unregistered even if close throws.
            if (returningFunction.signature == "fun close(): kotlin.Unit") {
                endpoint.remove(serviceName)
            }
            // Any throwable from the function becomes a failure result that is encoded and
            // returned, so it does not propagate to the caller.
            val result: Any? = try {
                returningFunction.call(callHandler.service, decoded.args)
            } catch (e: Throwable) {
                ResultUtils.createFailure(e)
            }
            // Cleared so that, after encoding, the list holds only the service names written for
            // this result.
            val outboundServiceNames = outboundCodec.encodedServiceNames as ArrayList<Any?>
            outboundServiceNames.clear()
            val json = (outboundCodec.owner as JsonHolder).json
            @Suppress("UNCHECKED_CAST")
            val serializer = returningFunction.resultSerializer as KSerializer<Any?>
            val envelope = ResultEnvelope(ResultBox(result), null, 2)
            val resultJson = json.encodeToString(serializer, envelope)
            IterableUtils.toList(outboundServiceNames)
            return resultJson
        }
    }

    /**
     * Returns true only when the host had an entry under that instance name.
     */
    override fun disconnect(instanceName: String): Boolean = host.remove(instanceName) != null
}
