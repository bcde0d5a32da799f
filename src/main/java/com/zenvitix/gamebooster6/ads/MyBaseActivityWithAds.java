package com.zenvitix.gamebooster6.ads;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the screens that show ads.
 */
public class MyBaseActivityWithAds extends AppCompatActivity {
}
