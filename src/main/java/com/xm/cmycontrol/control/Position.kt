package com.xm.cmycontrol.control

/**
 * 广告容器的四个边距(px)
 */
class Position(val marginLeft: Int = 0, val marginTop: Int = 0, val marginRight: Int = 0, val marginBottom: Int = 0)
