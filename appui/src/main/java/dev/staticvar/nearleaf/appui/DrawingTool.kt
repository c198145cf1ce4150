package dev.staticvar.nearleaf.appui

/** What a line drawn on the board does: lays down ink, or erases the strokes it crosses. */
enum class DrawingTool { Pen, Eraser }
