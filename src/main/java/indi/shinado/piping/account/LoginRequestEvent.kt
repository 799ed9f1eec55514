package indi.shinado.piping.account

/** A screen asks for sign-in; flag and from tell why. */
class LoginRequestEvent(val flag: Int, val from: Int)
