package dev.staticvar.nearleaf.ink

/**
 * Thrown while decoding a container that is not a valid, bounded version-1 ink bin. Carries no
 * bin id and no ink.
 */
class BinRejection(val problem: BinProblem) : Exception(problem.name)
