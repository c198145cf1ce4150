package dev.staticvar.nearleaf.designsystem.component

// The paper's dot columns align with the body's left inset (textLeft) and span left to right.
class PaperGrid(val spacing: Float, val textLeft: Float, val left: Float, val right: Float)
