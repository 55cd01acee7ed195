/*
 * Stand-in for AppIntro's intro activity (com.github.appintro.AppIntro), which is not served: the
 * class an app's intro screen extends; the host itself is AppIntroBase.
 */
package com.github.appintro;

public abstract class AppIntro extends AppIntroBase {
}
