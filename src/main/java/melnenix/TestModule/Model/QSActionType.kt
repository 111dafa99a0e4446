/*
 * Catalogues the kinds of test action, each with a numeric code, a wire name, a description and a
 * short name. Each constant also yields a traffic direction and a localized short label. The
 * companion lookups turn stored codes or names back into constants and return null when nothing
 * matches.
 */
package melnenix.TestModule.Model

import android.content.Context

/**
 * Codes are not unique: unhandled and request both use 26. Short names are shared too; for
 * example, stream and youtube both map to "stream".
 */
enum class QSActionType
    (val code: Int, val stringValue: String, val description: String, val shortName: String) {
    download(1, "DOWNLOAD", "Download test", "download"),
    uploadGenerated(2, "UPLOAD_GENERATED", "Upload test", "upload"),
    uploadEmbedded(18, "UPLOAD_EMBEDDED", "Upload test", "upload"),
    latency(3, "LATENCY", "Latency (http)", "latency"),
    web(4, "WEB", "Web test", "web"),
    wait(5, "WAIT", "Waiting...", "wait"),
    stream(6, "STREAM", "Stream test", "stream"),
    youtube(7, "YOUTUBE", "Youtube test", "stream"),
    twitterPost(20, "TWITTER_POST", "Twitter test", "twitter"),
    tvLive(21, "TV_LIVE", "TV live", "live tv"),
    audioLive(22, "AUDIO_LIVE", "Audio live", "live radio"),
    call(23, "CALL", "Phone Call", "call"),
    sms(24, "SMS", "sms", "sms"),
    ping(25, "PING", "Ping (icmp)", "ping"),
    unhandled(26, "unknown", "unhandled", "unhandled"),
    request(26, "REQUEST", "request", "request"),
    streaming(27, "STREAMING", "streaming", "streaming"),
    pingTCP(28, "PING_TCP", "Ping (TCP)", "pingTCP"),
    zoom(29, "ZOOM", "Zoom test", "ZOOM");

    // The when has no else branch, so a newly added constant will not compile until it is given a
    // direction here.
    fun getDirection(): QSTrafficDirection {
        return when (this) {

            QSActionType.download, QSActionType.stream, QSActionType.latency, QSActionType.youtube, QSActionType.tvLive, QSActionType.audioLive, QSActionType.web, QSActionType.call, QSActionType.sms, QSActionType.ping,
            QSActionType.pingTCP, QSActionType.request, QSActionType.streaming, QSActionType.zoom ->
                QSTrafficDirection.download

            QSActionType.uploadGenerated, QSActionType.uploadEmbedded, QSActionType.twitterPost ->
                QSTrafficDirection.upload

            QSActionType.wait, QSActionType.unhandled ->
                QSTrafficDirection.stationary
        }
    }

    fun getLocalizedShortName(_context: Context): String {
        val resources = _context.resources
        // Looks up string resources by name at runtime; if a name is missing, getIdentifier yields
        // 0 and getString then throws Resources.NotFoundException.
        val identifier: Int = when (this) {
            download -> resources.getIdentifier("QosiFmk.ActionType.Short.Download", "string", _context.packageName)
            stream, youtube, streaming -> resources.getIdentifier("QosiFmk.ActionType.Short.Stream", "string", _context.packageName)
            latency -> resources.getIdentifier("QosiFmk.ActionType.Short.Latency", "string", _context.packageName)
            web -> resources.getIdentifier("QosiFmk.ActionType.Short.Web", "string", _context.packageName)
            zoom -> resources.getIdentifier("QosiFmk.ActionType.Short.Zoom", "string", _context.packageName)
            uploadGenerated, uploadEmbedded -> resources.getIdentifier("QosiFmk.ActionType.Short.Upload", "string", _context.packageName)
            wait -> resources.getIdentifier("QosiFmk.ActionType.Short.Wait", "string", _context.packageName)

            // These constants skip the resource lookup and return their fixed shortName directly
            // from the function.
            twitterPost, tvLive, audioLive, call, sms, ping, pingTCP, request, unhandled -> return this.shortName
        }

        return resources.getString(identifier)
    }

    companion object {
        /**
         * Skips unhandled, so code 26 resolves to request; an unmatched code such as 99 gives
         * null.
         */
        @JvmStatic
        fun enumFromInt(code: Int): QSActionType? {
            for (type in QSActionType.values()) {
                if (type.code == code && type != unhandled) {
                    return type
                }
            }
            return null
        }

        /**
         * Requires an exact match on stringValue; "unknown" yields unhandled, which enumFromInt
         * never returns.
         */
        @JvmStatic
        fun enumFromString(stringValue: String): QSActionType? {
            for (type in QSActionType.values()) {
                if (type.stringValue == stringValue) {
                    return type
                }
            }
            return null
        }
    }
}
