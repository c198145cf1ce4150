/*
 * Declares an empty marker interface with no members to implement.
 */
package dev.staticvar.nearleaf.appui

interface MotionSensor
