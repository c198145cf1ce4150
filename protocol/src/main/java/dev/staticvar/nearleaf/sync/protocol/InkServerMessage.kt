package dev.staticvar.nearleaf.sync.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Server -> client messages.
 * Variant names use lowerCamelCase wire values.
 */
@Serializable
public sealed interface InkServerMessage {

  /** The inclusive `[oldest, newest]` supported version range. */
  @Serializable
  @SerialName("versions")
  public data class Versions(
    val oldest: Int,
    val newest: Int,
  ) : InkServerMessage

  /** Pro entitlement status. */
  @Serializable
  @SerialName("pro")
  public data class Pro(
    val active: Boolean,
  ) : InkServerMessage

  /** Generic error, see [ProtocolErrorCode]. */
  @Serializable
  @SerialName("error")
  public data class Error(
    val code: ProtocolErrorCode,
  ) : InkServerMessage

  /** Ack for a submitted revision. */
  @Serializable
  @SerialName("accepted")
  public data class Accepted(
    val revisionId: RevisionId,
    val cursor: SyncCursor,
    val generation: GenerationId,
  ) : InkServerMessage

  /** Conflict; [currentHead] is the server's current head. */
  @Serializable
  @SerialName("conflict")
  public data class Conflict(
    val currentHead: CursorBin,
  ) : InkServerMessage

  /** The generation changed; [generation] is the current one. */
  @Serializable
  @SerialName("generationChanged")
  public data class GenerationChanged(
    val revisionId: RevisionId,
    val generation: InkGeneration,
  ) : InkServerMessage

  /** Compaction was refused for [revisionId]. */
  @Serializable
  @SerialName("compactRefused")
  public data class CompactRefused(
    val revisionId: RevisionId,
  ) : InkServerMessage

  /** The drawing for [revisionId] is full. */
  @Serializable
  @SerialName("drawingFull")
  public data class DrawingFull(
    val revisionId: RevisionId,
  ) : InkServerMessage

  /** Page of bins; [moreAvailable] tells whether more follow from [nextCursor]. */
  @Serializable
  @SerialName("bins")
  public data class Bins(
    val generation: InkGeneration,
    val bins: List<CursorBin>,
    val nextCursor: SyncCursor,
    val moreAvailable: Boolean,
  ) : InkServerMessage

  /** Latest entry of the generation. */
  @Serializable
  @SerialName("head")
  public data class Head(
    val generation: InkGeneration,
    val entry: CursorBin,
  ) : InkServerMessage

  /** A new generation has started. */
  @Serializable
  @SerialName("generationStarted")
  public data class GenerationStarted(
    val generation: InkGeneration,
  ) : InkServerMessage

  /** Used bytes against the byte cap. */
  @Serializable
  @SerialName("usage")
  public data class Usage(
    val usedBytes: Long,
    val capBytes: Long,
  ) : InkServerMessage
}
