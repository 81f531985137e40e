package cn.briletia.gumpert.common.base

import androidx.appcompat.app.AppCompatActivity

/** A trampoline page: it hands its intent on and finishes, so coming back to it is no return to the app. */
abstract class BaseRedirectActivity : AppCompatActivity()
