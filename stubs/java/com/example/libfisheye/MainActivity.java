package com.example.libfisheye;

import android.app.Activity;

/**
 * Stand-in for the fisheye library's own activity, which is not served; callers only compare
 * their activity's name with it.
 */
public class MainActivity extends Activity {
}
