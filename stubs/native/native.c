/* Stand-in for the app's own "native" library (its video renderer), which has no source here.
 * MainActivity's static block loads it with System.loadLibrary; no Java or Kotlin class declares a
 * native method, so it exports nothing. build/resources.sh builds it into target/native. */
