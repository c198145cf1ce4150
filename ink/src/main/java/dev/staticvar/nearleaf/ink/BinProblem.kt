package dev.staticvar.nearleaf.ink

/** Why a bin cannot be read. */
enum class BinProblem {
    TOO_LARGE,
    TRUNCATED,
    UNKNOWN_FORMAT,
    CHECKSUM,
    STROKE_COUNT,
    UNKNOWN_CHANNEL,
    UNKNOWN_TOOL,
    DUPLICATE_ID,
    POINT_COUNT,
    COORDINATE_RANGE,
    PRESSURE_RANGE,
    VARINT_TOO_LONG,
    TRAILING_BYTES,
    COMPRESSION,
    /** The stored body could not be opened, so it was never decoded. */
    SEALED,
}
