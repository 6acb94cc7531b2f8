// Stand-in for support-v7 appcompat's AppCompatActivity (not served here): the app uses it only as the base of
// BaseActivity and reaches getSupportFragmentManager() through it, so it is support-v4 r7's FragmentActivity.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
