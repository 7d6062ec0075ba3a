// Stand-in for the motion toast library's styles (see MotionToast.kt).
package www.sanju.motiontoast

enum class MotionToastStyle { SUCCESS, ERROR, WARNING }
