package dev.staticvar.nearleaf.appui

/** A shift, turn and scale; scale defaults to 1. */
internal class Pose(val x: Float, val y: Float, val turn: Float, val scale: Float = 1f)
