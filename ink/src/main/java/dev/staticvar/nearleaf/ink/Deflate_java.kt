package dev.staticvar.nearleaf.ink

import java.util.zip.DataFormatException
import java.util.zip.Deflater
import java.util.zip.Inflater

/** Raw DEFLATE (RFC 1951), no zlib wrapper. */
public suspend fun deflateRaw(input: ByteArray): ByteArray {
  // Level 6; nowrap true gives raw DEFLATE with no zlib header or checksum.
  val deflater = Deflater(6, true)
  try {
    deflater.setInput(input)
    deflater.finish()
    val output = java.io.ByteArrayOutputStream(input.size)
    val chunk = ByteArray(16 * 1024)
    // After finish(), deflate drains output until finished(), which may take several chunks.
    while (!deflater.finished()) output.write(chunk, 0, deflater.deflate(chunk))
    return output.toByteArray()
  } finally {
    deflater.end()
  }
}

/** Inflates raw DEFLATE, rejecting malformed streams and output of more than [limit] bytes. */
public suspend fun inflateRaw(input: ByteArray, limit: Int): ByteArray {
  // nowrap true matches deflateRaw's raw stream.
  val inflater = Inflater(true)
  try {
    inflater.setInput(input)
    val output = java.io.ByteArrayOutputStream(16 * 1024)
    val chunk = ByteArray(16 * 1024)
    while (!inflater.finished()) {
      val count = try {
        inflater.inflate(chunk)
      } catch (_: DataFormatException) {
        reject(BinProblem.COMPRESSION)
      }
      // A stream that neither finishes nor produces output would spin forever.
      rejectUnless(count > 0 || inflater.finished(), BinProblem.COMPRESSION)
      // Checked before writing, so output never exceeds limit; exactly limit bytes passes.
      rejectUnless(output.size() + count <= limit, BinProblem.TOO_LARGE)
      output.write(chunk, 0, count)
    }
    // Bytes after the DEFLATE stream are malformed input, not ignorable.
    rejectUnless(inflater.remaining == 0, BinProblem.COMPRESSION)
    return output.toByteArray()
  } finally {
    // end() frees the native zlib state, and finally covers rejections as well.
    inflater.end()
  }
}
