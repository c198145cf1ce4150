package dev.staticvar.nearleaf.designsystem.component

// Where the sheet's rows fall: the paper, between `top` and `bottom`.
class PaperRows(val paper: Paper, val top: Float, val bottom: Float)
